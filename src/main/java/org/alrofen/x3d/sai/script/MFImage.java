/*
 * Script-side multi-valued image field whose every accessor is native. Most methods take the image
 * index as their first argument, while setValue(int[]) and setImage(RenderedImage[]) take none and
 * address the field as a whole.
 */
package org.alrofen.x3d.sai.script;

import java.awt.image.RenderedImage;
import java.awt.image.WritableRenderedImage;

import org.web3d.x3d.sai.InvalidFieldException;
import org.web3d.x3d.sai.InvalidFieldValueException;
import org.web3d.x3d.sai.InvalidOperationTimingException;
import org.web3d.x3d.sai.InvalidWritableFieldException;

public class MFImage extends MField implements org.web3d.x3d.sai.MFImage {

    public MFImage(int scriptHandle, int handle) {

        super(scriptHandle, handle);
    }

    public native int getWidth(int index);

    public native int getHeight(int index);

    public native int getComponents(int index);

    public native void getPixels(int index, int[] array);

    public native WritableRenderedImage getImage(int index);

    /**
     * The image-writing methods declare the SAI exceptions for bad timing, bad values,
     * non-writable fields and invalid fields. Nothing in Java checks these beforehand, so they can
     * only arise in native code.
     */
    public native void setImage(int index, RenderedImage image)
        throws InvalidOperationTimingException, InvalidFieldValueException,
               InvalidWritableFieldException, InvalidFieldException;

    public native void setSubImage(int index, RenderedImage value, int width, int height, int srcX, int srcY, int destX, int destY)
        throws InvalidOperationTimingException, InvalidFieldValueException,   
               InvalidWritableFieldException, InvalidFieldException;

    public native void set1Value(int index, int value);

    public native void set1Value(int index, int x, int y, int width, int[] array);

    public native void setValue(int[] array);

    public native void setImage(RenderedImage[] images)
        throws InvalidOperationTimingException, InvalidFieldValueException,
               InvalidWritableFieldException, InvalidFieldException;

}
