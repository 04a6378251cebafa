// Stand-in for Minecraft's button (intermediary class_4185), its press action and its builder.
package net.minecraft;

public class class_4185 {
    public final class_2561 label;
    public final class_4241 press;
    public int x, y, w = 150, h = 20;
    public boolean field_22764 = true;

    protected class_4185(class_2561 label, class_4241 press) { this.label = label; this.press = press; }

    public static class_7840 method_46430(class_2561 label, class_4241 press) { return new class_7840(new class_4185(label, press)); }

    /**
     * This tests the bounds only, while Minecraft's isMouseOver also needs the widget to be active
     * and visible.
     */
    public boolean contains(double px, double py) { return px >= x && py >= y && px < x + w && py < y + h; }

    public interface class_4241 {
        void method_25345(class_4185 button);
    }

    public static class class_7840 {
        private final class_4185 button;

        class_7840(class_4185 button) { this.button = button; }

        public class_7840 method_46434(int x, int y, int w, int h) {
            button.x = x; button.y = y; button.w = w; button.h = h;
            return this;
        }

        public class_4185 method_46431() { return button; }
    }
}
