// Stand-in for Minecraft's entity renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    /** The block light at the entity: the stand-in level is dark. */
    protected int m_6086_(T entity, BlockPos pos) { return 0; }

    /** Renders the entity; the stand-in describes what it chose. */
    public abstract String render(T entity, float partialTick);
}
