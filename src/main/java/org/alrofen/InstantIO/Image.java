package org.alrofen.InstantIO;

import java.util.Arrays;

/**
 * The type Image is used by the InstantIO system to store images.
 *
 * <p>The format is the number of components of a pixel, one byte each:
 * 1 grey, 2 grey and alpha, 3 RGB, 4 RGBA. Pixels are stored row by row.</p>
 */
public class Image {

    /** Creates an empty image. */
    public Image() {
    }

    /** Sets width, height and format and allocates the pixel buffer. */
    public void setParameters(int width, int height, int format) {
        width_ = width;
        height_ = height;
        format_ = format;
        // The product is computed in int, so width, height and format must keep it within int
        // range; the old pixels are dropped. Example: 640 by 480 RGB gives 640 * 480 * 3 = 921600
        // bytes.
        buffer_ = new byte[width * height * format];
    }

    public int getWidth() {
        return width_;
    }

    public int getHeight() {
        return height_;
    }

    public int getFormat() {
        return format_;
    }

    /** Returns the number of bytes of pixel data. */
    public int getSize() {
        return buffer_.length;
    }

    /** Returns the pixel buffer itself, not a copy, so it can be filled in place. */
    public byte[] getBuffer() {
        return buffer_;
    }

    /** Compares size, format and pixels. */
    public boolean equals(Object object) {
        if (!(object instanceof Image)) {
            return false;
        }
        Image image = (Image) object;
        return width_ == image.width_ && height_ == image.height_ && format_ == image.format_
            && Arrays.equals(buffer_, image.buffer_);
    }

    public int hashCode() {
        // Only the pixels are hashed; images that are equal have equal buffers, so their hashes
        // agree.
        return Arrays.hashCode(buffer_);
    }

    private int width_ = 0;
    private int height_ = 0;
    private int format_ = 0;
    private byte buffer_[] = new byte[0];
}
