// Stand-in for Minecraft's boss bar HUD (intermediary class_337): the bars the server shows, drawn at the top centre.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_337 {
    public final Map<Integer, class_345> bars = new LinkedHashMap<>();

    /** Each bar: its title, then a dark box filled to its progress, one under another. */
    public void draw(class_332 graphics, class_327 font, int screenWidth) {
        int y = 12, x = screenWidth / 2 - 91;
        for (class_345 bar : bars.values()) {
            graphics.method_25294(x, y, x + 182, y + 5, 0xFF202020);
            graphics.method_25294(x, y, x + Math.round(182 * bar.method_5412()), y + 5, 0xFFB050D0);
            graphics.method_51433(font, bar.method_5414().getString(), x, y - 10, 0xFFFFFFFF, true);
            y += 19;
        }
    }
}
