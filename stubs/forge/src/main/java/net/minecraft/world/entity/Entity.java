// Stand-in for Minecraft's entity base class.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Ticking does nothing here, so motion and no-gravity never move the entity, unlike Minecraft.
 */
public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final Set<String> tags = new LinkedHashSet<>();
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed, noGravity;
    private Vec3 motion = Vec3.f_82478_;
    public final SynchedEntityData f_19804_ = new SynchedEntityData();
    public boolean f_19794_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected void m_8097_() {}

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    /** The scoreboard tags. */
    public Set<String> m_19880_() { return tags; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }

    public void m_8119_() {}
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public void m_6074_() { m_146870_(); }
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }

    public void m_7380_(CompoundTag tag) {}
    public void m_7378_(CompoundTag tag) {}
    /** Saves the entity as /data would show it. */
    public CompoundTag m_20240_(CompoundTag tag) { m_7380_(tag); return tag; }
    /** Loads the entity from NBT, as /summon does; Rotation here holds the yaw alone. */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("Rotation")) yRot = tag.m_128457_("Rotation");
        m_7378_(tag);
    }

    public boolean m_6094_() { return true; }
    protected void m_7324_(Entity other) {}
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return true; }
    public boolean m_5825_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_6087_() { return true; }
}
