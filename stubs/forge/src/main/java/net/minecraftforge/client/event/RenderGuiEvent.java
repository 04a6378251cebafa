// Stand-in for Forge's HUD render events.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    private final Window window;
    private final GuiGraphics graphics;

    /**
     * Unlike Forge's event, this carries no partial tick and has no getPartialTick.
     */
    protected RenderGuiEvent(Window window, GuiGraphics graphics) { this.window = window; this.graphics = graphics; }

    public Window getWindow() { return window; }

    public GuiGraphics getGuiGraphics() { return graphics; }

    public static class Pre extends RenderGuiEvent {
        public Pre(Window window, GuiGraphics graphics) { super(window, graphics); }
    }

    public static class Post extends RenderGuiEvent {
        public Post(Window window, GuiGraphics graphics) { super(window, graphics); }
    }
}
