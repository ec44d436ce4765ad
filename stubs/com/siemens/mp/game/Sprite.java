/*
 * Stand-in for the Siemens game API's Sprite, written from the game's calls: frames of width x
 * height pixels lie one below the other in the pixel array (and the mask, when there is one). It
 * draws from the very arrays it was given, so later changes to them show; a frame outside
 * 0..frames-1 draws nothing.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

public class Sprite extends GraphicObject {
    private byte[] pixels;
    private int pixelOffset;
    private byte[] mask;
    private int maskOffset;
    private int width, height, frames;
    private int frame;
    private int positionX, positionY;

    public Sprite(byte[] pixels, int pixelOffset, int width, int height, byte[] mask, int maskOffset, int frames) {
        this.pixels = pixels;
        this.pixelOffset = pixelOffset;
        this.mask = mask;
        this.maskOffset = maskOffset;
        this.width = width;
        this.height = height;
        this.frames = frames;
    }

    public void setPosition(int x, int y) {
        positionX = x;
        positionY = y;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    void paint(Graphics g, int x, int y) {
        if (frame < 0 || frame >= frames) {
            return;
        }
        int frameBytes = (width >> 3) * height * frame;
        drawBitmap(g, pixels, pixelOffset + frameBytes, mask, maskOffset + frameBytes, width, height, x + positionX, y + positionY);
    }
}
