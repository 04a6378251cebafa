// Stand-in for a Forge registry: ids and the values registered under them.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    /**
     * An id registered twice is overwritten here, while Forge's registry rejects it.
     */
    public void register(ResourceLocation id, V value) { values.put(id, value); }

    public V getValue(ResourceLocation id) { return values.get(id); }

    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : values.entrySet())
            if (entry.getValue() == value) return entry.getKey();
        return null;
    }

    public Map<ResourceLocation, V> entries() { return values; }
}
