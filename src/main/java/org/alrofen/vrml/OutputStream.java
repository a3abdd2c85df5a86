/*
 * Every byte written or flushed goes to native code, with separate native entries for one byte, a
 * whole array and a slice.
 */
package org.alrofen.vrml;

import java.io.IOException;

public class OutputStream extends java.io.OutputStream
{
    public native void write(int b) throws IOException;
    public native void write(byte b[]) throws IOException;
    public native void write(byte b[], int off, int len) throws IOException;
    public native void flush() throws IOException;
}
