// Stand-in for Minecraft's GUI drawing: paints on the frame image.
package net.minecraft.client.gui;

import game.Canvas;

public class GuiGraphics {
    private final Canvas canvas;

    public GuiGraphics(Canvas canvas) { this.canvas = canvas; }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) { canvas.fill(x1, y1, x2, y2, colour); }

    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        canvas.text(text, x, y, colour);
        return x + text.length() * 6;
    }
}
