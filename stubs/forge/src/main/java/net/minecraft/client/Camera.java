// Stand-in for Minecraft's camera: a position and a rotation.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float yRot, xRot;

    /** Puts the camera at the entity's eyes, looking its way. */
    public void m_90575_(Entity entity, float eyeHeight) {
        m_90584_(entity.m_20185_(), entity.m_20186_() + eyeHeight, entity.m_20189_());
        m_90572_(entity.m_146908_(), entity.m_146909_());
    }

    public Vec3 m_90583_() { return position; }
    protected void m_90584_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public float m_90590_() { return yRot; }
    public float m_90589_() { return xRot; }
    public void m_90572_(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
}
