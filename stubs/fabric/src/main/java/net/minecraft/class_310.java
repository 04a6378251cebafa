// Stand-in for Minecraft's client (intermediary class_310): level, HUD, screen, options, font, window, connection.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687 = new class_638("minecraft:overworld");
    public final class_329 field_1705 = new class_329();
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window;
    private final class_634 connection = new class_634();

    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    public class_634 method_1562() { return connection; }

    /** Opens a screen (null closes it): the screen takes the window's size, then AFTER_INIT runs. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) return;
        screen.buttons.clear();
        screen.field_22789 = window.method_4486();
        screen.field_22790 = window.method_4502();
        for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners())
            listener.afterInit(this, screen, screen.field_22789, screen.field_22790);
    }
}
