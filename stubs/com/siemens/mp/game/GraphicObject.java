/*
 * Stand-in for the Siemens game API's GraphicObject, written from the game's calls: the base of
 * Sprite and TiledBackground, which a GraphicObjectManager paints while it is visible. Bitmaps are
 * 1 bit a pixel, rows of width/8 bytes with the most significant bit leftmost; a set bit is black,
 * a clear one white, and a clear mask bit leaves the pixel undrawn.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

public abstract class GraphicObject {
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;

    private boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    boolean isVisible() {
        return visible;
    }

    /* Draws the object with the map or screen origin at x, y. */
    abstract void paint(Graphics g, int x, int y);

    static void drawBitmap(Graphics g, byte[] pixels, int pixelOffset, byte[] mask, int maskOffset, int width, int height, int x, int y) {
        int rowBytes = width >> 3;
        int[] rgb = mask == null ? new int[width * height] : null;
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int index = row * rowBytes + (column >> 3);
                int bit = 0x80 >> (column & 7);
                int colour = ((pixels[pixelOffset + index] & bit) != 0) ? BLACK : WHITE;
                if (mask == null) {
                    rgb[row * width + column] = colour;
                } else if ((mask[maskOffset + index] & bit) != 0) {
                    // The display's drawRGB replaces pixels instead of blending them, so a masked
                    // bitmap is drawn pixel by pixel.
                    g.setColor(colour);
                    g.fillRect(x + column, y + row, 1, 1);
                }
            }
        }
        if (mask != null) {
            return;
        }
        // Only the part inside the clip is drawn: the display refuses pixels outside the image.
        int left = Math.max(x, g.getClipX());
        int top = Math.max(y, g.getClipY());
        int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
        int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
        if (left < right && top < bottom) {
            g.drawRGB(rgb, (top - y) * width + left - x, width, left, top, right - left, bottom - top, true);
        }
    }
}
