// Stand-in for Minecraft's synced entity value key.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    final int id;

    EntityDataAccessor(int id) { this.id = id; }
}
