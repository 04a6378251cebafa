// Stand-in for Minecraft's screen (intermediary class_437): its buttons get clicks and are drawn; Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public int field_22789, field_22790;
    public final List<class_4185> buttons = new ArrayList<>();
    protected final class_2561 title;

    protected class_437(class_2561 title) { this.title = title; }

    /** Draws each visible button: a box and its label. */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (class_4185 b : buttons) if (b.field_22764) {
            graphics.method_25294(b.x, b.y, b.x + b.w, b.y + b.h, b.contains(mouseX, mouseY) ? 0xE0606070 : 0xE0303038);
            graphics.method_51433(class_310.method_1551().field_1772, b.label.getString(), b.x + 4, b.y + 6, 0xFFFFFFFF, true);
        }
    }

    public boolean method_25421() { return true; }

    /** Button 0 presses the first visible button under the pointer. */
    public boolean method_25402(double x, double y, int button) {
        if (button == 0) for (class_4185 b : List.copyOf(buttons)) if (b.field_22764 && b.contains(x, y)) {
            b.press.method_25345(b);
            return true;
        }
        return false;
    }

    public boolean method_25403(double x, double y, int button, double dragX, double dragY) { return false; }

    public boolean method_25406(double x, double y, int button) { return false; }

    /** Escape (256) closes the screen. */
    public boolean method_25404(int key, int scanCode, int modifiers) {
        if (key != 256) return false;
        class_310.method_1551().method_1507(null);
        return true;
    }
}
