// Stand-in for Minecraft's synced value type.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {}
