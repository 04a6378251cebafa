/*
 * Minecraft screen that paints nothing of its own and passes each frame, pointer press, drag and
 * release, and key press to LanguageMenu's static clock methods, whose results report whether the
 * event was handled.
 */
package org.lantazo;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Screen that hands rendering and input to LanguageMenu's clock. */
public final class FabricClockScreen extends class_437 {
    public FabricClockScreen(class_2561 title) { super(title); }
    /**
     * super is not called, so the base screen's own drawing is skipped and only the clock paints.
     */
    @Override public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        LanguageMenu.renderClockScreen(graphics, this);
    }
    @Override public boolean method_25421() { return false; }
    // Pointer phase: 0 press, 1 drag, 2 release.
    @Override public boolean method_25402(double x, double y, int button) {
        return LanguageMenu.clockPointer(x, y, button, 0);
    }
    /**
     * The drag deltas are dropped; clockPointer gets only the current position.
     */
    @Override public boolean method_25403(double x, double y, int button, double dragX, double dragY) {
        return LanguageMenu.clockPointer(x, y, button, 1);
    }
    @Override public boolean method_25406(double x, double y, int button) {
        return LanguageMenu.clockPointer(x, y, button, 2);
    }
    /**
     * super is not called, so every key, Escape included, goes to clockKey alone.
     */
    @Override public boolean method_25404(int key, int scanCode, int modifiers) {
        return LanguageMenu.clockKey(key);
    }
}
