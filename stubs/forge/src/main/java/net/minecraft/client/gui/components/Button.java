// Stand-in for Minecraft's button.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Hit testing here checks visibility alone, unlike Minecraft, which also needs the widget to be
 * active, and a press plays no click sound.
 */
public class Button {
    public boolean f_93624_ = true;
    public int f_93620_, f_93621_, f_93618_ = 150, f_93619_ = 20;
    private final Component message;
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(new Button(message, onPress)); }

    public boolean m_5953_(double x, double y) {
        return f_93624_ && x >= f_93620_ && y >= f_93621_ && x < f_93620_ + f_93618_ && y < f_93621_ + f_93619_;
    }

    public void m_5691_() { onPress.m_93750_(this); }

    public void m_88315_(GuiGraphics graphics) {
        graphics.m_280509_(f_93620_, f_93621_, f_93620_ + f_93618_, f_93621_ + f_93619_, 0xFF6F6F6F);
        graphics.m_280056_(null, message.getString(), f_93620_ + 4, f_93621_ + 6, 0xFFFFFFFF, true);
    }

    @Override public String toString() {
        return message.getString() + " [" + f_93620_ + " " + f_93621_ + " " + f_93618_ + " " + f_93619_ + "]";
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public static final class Builder {
        private final Button button;

        private Builder(Button button) { this.button = button; }

        public Builder m_252987_(int x, int y, int width, int height) {
            button.f_93620_ = x; button.f_93621_ = y; button.f_93618_ = width; button.f_93619_ = height;
            return this;
        }

        public Button m_253136_() { return button; }
    }
}
