// Stand-in for the game's GUI drawing: rectangles and text painted on the frame image.
package game;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public final class Canvas {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    public BufferedImage image = new BufferedImage(Display.WIDTH, Display.HEIGHT, BufferedImage.TYPE_INT_ARGB);

    private Graphics2D graphics(int argb) {
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(new Color(argb, true));
        return g;
    }

    /** Fills the rectangle between two corners with an ARGB colour, blended over the frame. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D g = graphics(argb);
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    /** Draws a line of text with its top left corner at x, y. */
    public void text(String text, int x, int y, int argb) {
        Graphics2D g = graphics(argb | (argb >>> 24 == 0 ? 0xFF000000 : 0));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(FONT);
        g.drawString(text, x, y + 8);
        g.dispose();
    }

    public void save(File file) {
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
