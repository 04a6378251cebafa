// Stand-in for Minecraft's screen: its buttons take clicks, Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Escape closes any screen here, without Minecraft's close-on-Escape check.
 */
public class Screen {
    public int f_96543_, f_96544_;
    public final List<Button> f_169369_ = new ArrayList<>();
    protected final Component f_96539_;

    protected Screen(Component title) { f_96539_ = title; }

    /** Lays the screen out at this size; its init event then adds what mods add. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        // No init() runs, unlike Minecraft, so the screen adds no widgets of its own; the caller
        // posts the init event.
        f_169369_.clear();
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        for (Button button : f_169369_) if (button.f_93624_) button.m_88315_(graphics);
    }

    public boolean m_7043_() { return true; }

    public boolean m_6375_(double x, double y, int button) {
        for (Button widget : List.copyOf(f_169369_))
            if (widget.m_5953_(x, y)) { widget.m_5691_(); return true; }
        return false;
    }

    public boolean m_7979_(double x, double y, int button, double dragX, double dragY) { return false; }

    public boolean m_6348_(double x, double y, int button) { return false; }

    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key != 256) return false;
        Minecraft.m_91087_().m_91152_(null);
        return true;
    }
}
