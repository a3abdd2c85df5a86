/*
 * Backs a single image field of the vrml.field API; width, height, depth, component count and
 * pixel bytes are read and set through native methods, and Java stores only the two handles.
 */
package org.alrofen.vrml.field;

public class SFImage extends vrml.field.SFImage
{
    public SFImage(int scriptHandle, int fieldHandle)
    {
        _scriptHandle = scriptHandle;
        _fieldHandle = fieldHandle;
    }
    
    public native int getWidth();
    public native int getHeight();
    public native int getDepth();
    public native int getComponents();

    public native void getPixels(byte[] pixels);

    public native void setValue(int width, int height, int depth, 
                         int components, byte[] pixels);

    public native String toString();

    public native Object clone()
        throws CloneNotSupportedException;
    
    public native void finalize();
    
    private int _scriptHandle, _fieldHandle;
}
