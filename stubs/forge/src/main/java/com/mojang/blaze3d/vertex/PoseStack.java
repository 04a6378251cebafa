// Stand-in for Minecraft's pose stack: the scale and turn applied to a model.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public float scale = 1, yaw;

    public void m_85841_(float x, float y, float z) { scale *= y; }
}
