// Stand-in for Minecraft's registry key, here of a dimension.
package net.minecraft.resources;

public final class ResourceKey {
    private final String location;

    public ResourceKey(String location) { this.location = location; }

    @Override public String toString() { return "ResourceKey[minecraft:dimension / " + location + "]"; }
}
