// Stand-in for Minecraft's registry key (intermediary class_5321): a registry and an id.
package net.minecraft;

public final class class_5321 {
    private final String registry, id;

    public class_5321(String registry, String id) { this.registry = registry; this.id = id; }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + id + "]"; }
}
