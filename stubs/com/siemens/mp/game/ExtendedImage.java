/*
 * Stand-in for the Siemens game API's ExtendedImage, written from the game's calls: an off-screen
 * image that blitToScreen copies onto the phone's screen, here MicroEmulator's display. The copy
 * reaches the screen from any thread; when it is made inside a paint, the paint that runs shows
 * it. As the phone's display did, a blit returns no sooner than 50 ms after the previous one.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class ExtendedImage {
    private static final long FRAME_MILLIS = 50;
    private static long lastBlit;
    /* Set while blitToScreen has the display repainted, which may call a paint that blits again. */
    private static boolean repainting;

    private Image image;

    public ExtendedImage(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public void clear(byte colour) {
        Graphics g = image.getGraphics();
        g.setColor(colour == 0 ? 0xffffff : 0);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    public void blitToScreen(int x, int y) {
        DeviceDisplay display = DeviceFactory.getDevice().getDeviceDisplay();
        Image screen = display.getDisplayImage();
        if (screen != null) {
            // Outside full screen mode the canvas lies in the display's paintable area.
            Rectangle canvas = display.isFullScreenMode() ? new Rectangle() : ((J2SEDeviceDisplay) display).getDisplayPaintable();
            synchronized (screen) {
                screen.getGraphics().drawImage(image, canvas.x + x, canvas.y + y, Graphics.TOP | Graphics.LEFT);
            }
            if (repainting) {
                return;
            }
            repainting = true;
            try {
                display.repaint(x, y, image.getWidth(), image.getHeight());
            } finally {
                repainting = false;
            }
        }
        long wait = lastBlit + FRAME_MILLIS - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException ex) {
            }
        }
        lastBlit = System.currentTimeMillis();
    }
}
