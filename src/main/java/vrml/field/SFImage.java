package vrml.field;

import vrml.Field;

/**
 * SFImage field class. An image is width x height x depth pixels of 1 to 4 components, one
 * byte each, stored pixel by pixel.
 *
 */
public class SFImage extends Field {

    /**
     * Every method here sets the four dimensions together with _pixels, so the pixel array length
     * equals width * height * depth * components.
     */
    protected int _width;
    protected int _height;
    protected int _depth;
    protected int _components;

    /**
     * The pixel bytes, width * height * depth * components of them.
     */
    protected byte _pixels[] = null;


    /**
     * Public constructor: an empty image.
     */
    public SFImage() {
	// Width, height and components stay 0, so the product is 0 and matches the empty pixel array.
	_depth = 1;
	_pixels = new byte[0];
    }


    /**
     * Constructor.
     * @param width The width in pixels.
     * @param height The height in pixels.
     * @param depth The depth in pixels, 1 for a 2D image.
     * @param components The number of components of a pixel, 1 to 4.
     * @param pixels The pixel bytes.
     * @exception ArrayIndexOutOfBoundsException thrown when pixels holds fewer bytes than the image
     */
    public SFImage(int width, int height, int depth, int components, byte pixels[])
	throws ArrayIndexOutOfBoundsException {
	_width = width;
	_height = height;
	_depth = depth;
	_components = components;
	// No limits are checked. A negative product throws NegativeArraySizeException, and very large
	// dimensions can overflow int.
	_pixels = new byte[width * height * depth * components];
	// The bytes are copied, so later changes to pixels do not affect this image. Bytes past the
	// image size are ignored.
	System.arraycopy(pixels, 0, _pixels, 0, _pixels.length);
    }


    public int getWidth() {
	return _width;
    }

    public int getHeight() {
	return _height;
    }

    public int getDepth() {
	return _depth;
    }

    public int getComponents() {
	return _components;
    }


    /**
     * Get the pixel bytes.
     * @param dest The array that the bytes are copied into.
     * @exception ArrayIndexOutOfBoundsException thrown when dest is shorter than the image
     */
    public void getPixels(byte dest[]) throws ArrayIndexOutOfBoundsException {
	// Bytes of dest past the image size are left unchanged.
	System.arraycopy(_pixels, 0, dest, 0, _pixels.length);
    }


    /**
     * Set the image.
     * @param width The width in pixels.
     * @param height The height in pixels.
     * @param depth The depth in pixels, 1 for a 2D image.
     * @param components The number of components of a pixel, 1 to 4.
     * @param pixels The pixel bytes.
     * @exception ArrayIndexOutOfBoundsException thrown when pixels holds fewer bytes than the image
     */
    public void setValue(int width, int height, int depth, int components, byte pixels[])
	throws ArrayIndexOutOfBoundsException {
	// The copy is made before any field changes, so a short pixels array throws and leaves the old
	// image intact.
	byte copy[] = new byte[width * height * depth * components];
	System.arraycopy(pixels, 0, copy, 0, copy.length);
	_width = width;
	_height = height;
	_depth = depth;
	_components = components;
	_pixels = copy;
    }


    /**
     * To string method.
     */
    public String toString() {
	// Prints "width height depth components" and then each pixel as one hexadecimal number, for
	// example "2 1 1 3 0xFF0000 0x00FF00".
	StringBuffer sb = new StringBuffer();
	sb.append(getWidth()).append(' ').append(getHeight()).append(' ');
	sb.append(getDepth()).append(' ').append(getComponents());
	byte pixels[] = new byte[getWidth() * getHeight() * getDepth() * getComponents()];
	getPixels(pixels);
	for (int i = 0; i < pixels.length; i++) {
	    // A new hex number starts every components bytes, so a pixel's components join into one
	    // value with the first component highest.
	    if (i % getComponents() == 0)
		sb.append(" 0x");
	    // The shift sign-extends, but the mask keeps only the high nibble, so byte -1 prints as
	    // FF.
	    sb.append(Character.toUpperCase(Character.forDigit((pixels[i] >> 4) & 15, 16)));
	    sb.append(Character.toUpperCase(Character.forDigit(pixels[i] & 15, 16)));
	}
	return sb.toString();
    }


    /**
     * Clones the SFImage.
     *
     * @return the object reference of the copy
     * @exception CloneNotSupportedException not thrown
     */
    public Object clone() throws CloneNotSupportedException {
	byte pixels[] = new byte[getWidth() * getHeight() * getDepth() * getComponents()];
	getPixels(pixels);
	return new SFImage(getWidth(), getHeight(), getDepth(), getComponents(), pixels);
    }
}
