// Stand-in for Minecraft's mob.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    protected int f_21364_ = 5;
    private boolean persistent;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // This hook runs on both sides here, while Minecraft's Mob constructor calls it only when
        // the level is not client side.
        m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { return new AttributeSupplier.Builder(); }

    public void m_21530_() { persistent = true; }
    protected void m_8099_() {}
    protected void m_8024_() {}
    public boolean m_6573_(Player player) { return true; }
    public boolean m_6785_(double distance) { return !persistent; }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) m_8024_();
    }
}
