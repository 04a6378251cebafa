// Stand-in for Minecraft's resource manager: assets/<namespace>/<path> on the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    /** Finds the resource; each lookup is printed, so what was asked for shows. */
    public Optional<URL> m_213713_(ResourceLocation id) {
        URL url = ResourceManager.class.getResource("/assets/" + id.m_135827_() + "/" + id.m_135815_());
        System.out.println("resource " + id + (url == null ? " missing" : " found"));
        return Optional.ofNullable(url);
    }
}
