/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI MFImage type. */
public interface MFImage extends MField
{
    int getComponents(int index);
    int getHeight(int index);
    java.awt.image.WritableRenderedImage getImage(int index);
    void getPixels(int index, int[] dest);
    int getWidth(int index);
    void set1Value(int index, int value);
    void set1Value(int index, int width, int height, int components, int[] pixels);
    void setImage(java.awt.image.RenderedImage[] images);
    void setImage(int index, java.awt.image.RenderedImage image);
    void setSubImage(int index, java.awt.image.RenderedImage image, int x, int y, int width, int height, int format, int depth);
    void setValue(int[] pixels);
}
