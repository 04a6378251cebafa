// Stand-in for Minecraft's screenshot writer.
package net.minecraft.client;

import java.io.File;
import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

/**
 * A null name throws here; Minecraft picks a dated name.
 */
public class Screenshot {
    public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> messages) {
        File file = new File(new File(gameDirectory, "screenshots"), name);
        target.frame.save(file);
        messages.accept(Component.m_237113_("Saved screenshot as " + file.getName()));
    }
}
