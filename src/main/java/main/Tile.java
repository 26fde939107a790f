package main;

import javax.microedition.lcdui.Graphics;

/**
 * The tile the boards are drawn with: a bevelled square, height pixels each way. getSprite picks
 * the colour to draw it in, the way a sprite picks its frame.
 */
public final class Tile {

    public Tile(int size) {
        height = size;
    }

    public final Tile getSprite(int i) {
        color = i;
        return this;
    }

    public final void draw(Graphics g, int x, int y) {
        g.setColor(color);
        g.fillRect(x, y, height, height);
        g.setColor(0xffffff);
        g.drawLine(x, y, x + height - 2, y);
        g.drawLine(x, y, x, y + height - 2);
        g.setColor(0);
        g.drawLine(x + height - 1, y, x + height - 1, y + height - 1);
        g.drawLine(x, y + height - 1, x + height - 1, y + height - 1);
    }

    public int height;
    private int color;
}
