/*
 * Packs an image into a single set-value record for a browser field. The method first checks the
 * size, the component count and the pixel array. It then writes a header of width, height, frame
 * count and component count, followed by each pixel's components as bytes. Every check runs before
 * the shared request is locked, so a rejected image adds no record.
 */
package org.alrofen.vrml.eai.net.field;

import java.io.DataOutputStream;
import java.io.IOException;

import org.alrofen.AEI.SetValueRequest;
import org.alrofen.vrml.eai.net.Browser;

import vrml.eai.ConnectionException;

public final class EventInSFImage extends vrml.eai.field.EventInSFImage {
    private Object _userData = null;
    private Browser _browser = null;
    private int _handle = 0;

    public EventInSFImage(Browser browser, int handle) {
        _browser = browser;
        _handle = handle;
    }

    public final void setValue(int width, int height,
                               int numComponents,
                               int[] pixel) throws IllegalArgumentException, ArrayIndexOutOfBoundsException {
        try {
            // Kept as an int for the length and loop bound; the guard below repeats the product in
            // long.
            int numPixel = width * height;
            // An image whose record would pass the 16-bit length is refused as well.
            if (width < 0 || height < 0 || numComponents < 1 || numComponents > 4
                    || 8 + (long) width * height * numComponents > 0xFFFF) {
                throw new IllegalArgumentException();
            }
            // Only the first width*height entries are read, and any extra entries are ignored.
            if (pixel.length < numPixel) throw new ArrayIndexOutOfBoundsException();

            SetValueRequest r = _browser.getSetValueRequest();
            synchronized (r) {
                DataOutputStream out = r.addValue(_handle);

                // The header is 8 bytes, three shorts and two bytes, so a 2x2 image with 3
                // components gives 8 + 4*3 = 20.
                out.writeShort(8 + numPixel * numComponents);
                out.writeShort(width);
                out.writeShort(height);
                out.writeShort(1);      // numFrames
                out.writeByte(numComponents);
                out.writeByte(0);       // off for SFImage

                // write pixel in big endian
                int shift = (((numComponents - 1) << 3));
                // shift points at the highest byte used: 3 components give 16, so the pixel
                // 0x112233 is written as 0x11, 0x22, 0x33 and any higher bits are dropped.
                for (int i = 0; i < numPixel; i++) {
                    int v = pixel[i];
                    // Reset for each pixel, because the inner loop moves it down by 8 per
                    // component.
                    int lshift = shift;
                    for (int k = 0; k < numComponents; k++, lshift -= 8) {
                        out.writeByte((v >> lshift) & 0xFF);
                    }
                }
                _browser.sendFieldValues();
            }
        } catch (IOException e) {
            // I/O failure becomes the unchecked ConnectionException.
            throw new ConnectionException(e.getMessage());
        }
    }

    public final synchronized Object getUserData() {
        return _userData;
    }

    public final synchronized void setUserData(Object data) {
        _userData = data;
    }

    public final boolean equals(Object f) {
        if (!EventInSFImage.class.isInstance(f)) {
            return false;
        }
        return _handle == ((EventInSFImage) f)._handle;
    }

    public final int hashCode() {
        return _handle;
    }

    public final void finalize() {
        try {
            _browser.unregisterField(_handle);
            super.finalize();
        } catch (Throwable t) { }
    }
}
