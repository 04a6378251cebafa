// Stand-in for Minecraft's living entity.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float f_20883_, f_20885_;
    private float health = 20;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (amount <= 0) return false;
        // Health just drops here, with no armour, death or hurt cooldown as in Minecraft.
        health -= amount;
        return true;
    }

    protected void m_6138_() {}
    protected SoundEvent m_7515_() { return null; }
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
}
