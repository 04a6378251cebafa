// Stand-in for Minecraft's GUI drawing context (intermediary class_332): paints on the frame image.
package net.minecraft;

import game.Canvas;

public class class_332 {
    private final Canvas canvas;

    public class_332(Canvas canvas) { this.canvas = canvas; }

    /** Fills between two corners with an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { canvas.fill(x1, y1, x2, y2, color); }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) canvas.text(text, x + 1, y + 1, color & 0xFF000000 | (color & 0xFCFCFC) >> 2);
        canvas.text(text, x, y, color);
    }
}
