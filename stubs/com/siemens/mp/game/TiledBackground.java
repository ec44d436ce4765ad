/*
 * Stand-in for the Siemens game API's TiledBackground, written from the game's calls: a map of
 * 8x8 tiles, one byte a tile. Tile 0 is transparent, 1 white, 2 black; tile n from 3 on is the
 * (n-3)th 8-row tile of the tile pixels. setPositionInMap names the map pixel drawn at the top left.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

public class TiledBackground extends GraphicObject {
    private byte[] tilePixels;
    private byte[] tileMask;
    private byte[] map;
    private int widthInTiles, heightInTiles;
    private int mapX, mapY;

    public TiledBackground(byte[] tilePixels, byte[] tileMask, byte[] map, int widthInTiles, int heightInTiles) {
        this.tilePixels = tilePixels;
        this.tileMask = tileMask;
        this.map = map;
        this.widthInTiles = widthInTiles;
        this.heightInTiles = heightInTiles;
    }

    public void setPositionInMap(int x, int y) {
        mapX = x;
        mapY = y;
    }

    /* Tiles outside the image are clipped by fillRect and drawBitmap. */
    void paint(Graphics g, int x, int y) {
        for (int row = 0; row < heightInTiles; row++) {
            int tileY = y + (row << 3) - mapY;
            for (int column = 0; column < widthInTiles; column++) {
                int tileX = x + (column << 3) - mapX;
                int tile = map[row * widthInTiles + column] & 0xff;
                if (tile == 1 || tile == 2) {
                    g.setColor(tile == 1 ? 0xffffff : 0);
                    g.fillRect(tileX, tileY, 8, 8);
                } else if (tile >= 3) {
                    drawBitmap(g, tilePixels, (tile - 3) << 3, tileMask, (tile - 3) << 3, 8, 8, tileX, tileY);
                }
            }
        }
    }
}
