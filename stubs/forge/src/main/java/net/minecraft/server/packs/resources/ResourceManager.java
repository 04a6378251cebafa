// Stand-in for Minecraft's resource manager: assets/<namespace>/<path> on the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public Optional<URL> m_213713_(ResourceLocation id) {
        return Optional.ofNullable(ResourceManager.class.getResource("/assets/" + id.m_135827_() + "/" + id.m_135815_()));
    }
}
