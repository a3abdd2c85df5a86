package org.alrofen.x3d.sai.script;

import java.awt.image.RenderedImage;
import java.awt.image.WritableRenderedImage;

import org.web3d.x3d.sai.InvalidFieldException;
import org.web3d.x3d.sai.InvalidFieldValueException;
import org.web3d.x3d.sai.InvalidOperationTimingException;
import org.web3d.x3d.sai.InvalidWritableFieldException;

/**
 * Corresponds to an XML SFImage value.
 */
public class SFImage extends X3DField implements org.web3d.x3d.sai.SFImage {

	/**
	* Constructor for an image
	*/
	public SFImage(int scriptHandle, int fieldHandle) {
		super(scriptHandle, fieldHandle);
	}

	/**
	 * Width, height and component count are read from the native image on each call.
	 */
	public native int getWidth();
	public native int getHeight();
	public native int getComponents();

	/**
	 * Get the pixels for this image.
	 * @param pixels an array of pixel values to copy
	 * the current pixels into
	 */
	public native void getPixels(int[] pixels);

	/**
	 * Get a WritableRenderedImage for this field.
	 * @return the WritableRenderedImage for this SFImage
	 */
	public native WritableRenderedImage getImage();

	/**
	 * Width, height and components describe how pixels is laid out; they are passed together so
	 * the native side can read the array.
	 */
	public native void setValue(int width, int height, int components,
						 int[] pixels);

	/**
	 * Only these two image setters declare checked exceptions here, so callers must handle them.
	 */
	public native void setImage(RenderedImage image)
           throws InvalidOperationTimingException,
			  InvalidFieldValueException,
			  InvalidWritableFieldException,
			  InvalidFieldException;
	public native void setSubImage(RenderedImage image,
							int newWidth, int newHeight,
							int sourceX, int sourceY,
							int newX, int newY)
           throws InvalidOperationTimingException,
			  InvalidFieldValueException,
			  InvalidWritableFieldException,
			  InvalidFieldException;
}
