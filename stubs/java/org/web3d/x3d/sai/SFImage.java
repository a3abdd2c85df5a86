/*
 * Stand-in for the X3D SAI Java API (org.web3d.x3d.sai), which no registry serves:
 * written from this project's implementers and callers, nothing more.
 */
package org.web3d.x3d.sai;

/** The SAI SFImage type. */
public interface SFImage extends X3DField
{
    int getComponents();
    int getHeight();
    java.awt.image.WritableRenderedImage getImage();
    void getPixels(int[] pixels);
    int getWidth();
    void setImage(java.awt.image.RenderedImage image);
    void setSubImage(java.awt.image.RenderedImage image, int x1, int y1, int x2, int y2, int x3, int y3);
    void setValue(int width, int height, int components, int[] pixels);
}
