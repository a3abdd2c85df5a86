/*
 * Hands exit checks to native code; every other check keeps the inherited behaviour.
 */
package org.alrofen.vrml;

public class SecurityManager extends java.lang.SecurityManager
{
    public native void checkExit(int status);
}
