/*
 * Screen whose drawing, pointer and key overrides forward to static LanguageMenu methods, passing
 * itself along when drawing; it has no fields of its own.
 */
package org.lantazo;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Screen that hands rendering and input to LanguageMenu's clock. */
public final class ForgeClockScreen extends Screen {
    public ForgeClockScreen(Component title) { super(title); }
    /**
     * Mouse position and frame delta are not passed on; only the graphics context and this screen
     * are.
     */
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        LanguageMenu.renderClockScreen(graphics, this);
    }
    @Override public boolean m_7043_() { return false; }
    // Pointer phase: 0 press, 1 drag, 2 release.
    @Override public boolean m_6375_(double x, double y, int button) {
        return LanguageMenu.clockPointer(x, y, button, 0);
    }
    @Override public boolean m_7979_(double x, double y, int button, double dragX, double dragY) {
        return LanguageMenu.clockPointer(x, y, button, 1);
    }
    @Override public boolean m_6348_(double x, double y, int button) {
        return LanguageMenu.clockPointer(x, y, button, 2);
    }
    /**
     * Only the key code is forwarded; scan code and modifiers are dropped.
     */
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        return LanguageMenu.clockKey(key);
    }
}
