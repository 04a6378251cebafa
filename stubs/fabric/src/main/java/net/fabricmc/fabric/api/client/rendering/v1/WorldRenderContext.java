// Stand-in for Fabric API's world render context: the camera and projection of the frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import org.joml.Matrix4f;

public interface WorldRenderContext {
    class_4184 camera();

    Matrix4f projectionMatrix();
}
