/*
 * Backs a single node field of the vrml.field API, reading and writing a BaseNode through native
 * methods; Java only stores the two handles from the constructor.
 */
package org.alrofen.vrml.field;

import vrml.BaseNode;

public class SFNode extends vrml.field.SFNode
{
    public SFNode(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }

    public native BaseNode getValue();
    public native void setValue(BaseNode x);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
