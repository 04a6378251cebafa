// Stand-in for Minecraft's client: the state the stand-in game drives.
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import game.Canvas;
import game.Display;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Gui f_91065_ = new Gui();
    public final Font f_91062_ = new Font();
    public final File f_91069_ = new File(".");
    private final Window window;
    private final RenderTarget mainTarget;
    private final ResourceManager resources = new ResourceManager();
    private final Runnable stop;

    public Minecraft(Display display, Canvas frame, Runnable stop) {
        instance = this;
        window = new Window(display.handle);
        mainTarget = new RenderTarget(frame);
        this.stop = stop;
    }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }
    public RenderTarget m_91385_() { return mainTarget; }
    public ResourceManager m_91098_() { return resources; }
    public Entity m_91288_() { return f_91074_; }
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }

    public void m_91395_() { stop.run(); }

    /** Opens the screen, laid out at the window's size, after its init event; null closes it. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen == null) return;
        // Null only clears the field, with no title screen and no removed() call on the old
        // screen; Forge's init also fires Init.Pre, this stub only Init.Post.
        screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
    }
}
