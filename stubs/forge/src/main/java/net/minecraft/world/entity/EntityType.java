// Stand-in for Minecraft's entity type: makes entities of one kind.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final String name;
    private final float width, height;

    private EntityType(EntityFactory<T> factory, String name, float width, float height) {
        this.factory = factory;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /** Makes an entity of this type in the level. */
    public T m_20615_(Level level) { return factory.create(this, level); }

    @Override public String toString() { return name + " " + width + "x" + height; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The mob category is ignored in this stub, while Minecraft's builder keeps it for the
         * type it builds.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        /**
         * These three return the builder without storing anything, unlike Minecraft's builder,
         * which keeps each setting for the built type.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public Builder<T> m_20719_() { return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, name, width, height); }
    }
}
