// Stand-in for Forge's level render stage event.
package net.minecraftforge.client.event;

import org.joml.Matrix4f;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final Camera camera;
    private final Matrix4f projection;

    public RenderLevelStageEvent(Stage stage, Camera camera, Matrix4f projection) {
        this.stage = stage; this.camera = camera; this.projection = projection;
    }

    public Stage getStage() { return stage; }
    public Camera getCamera() { return camera; }
    public Matrix4f getProjectionMatrix() { return projection; }

    public static final class Stage {
        /**
         * Only this one stage exists in the stub, while Forge defines many.
         */
        public static final Stage AFTER_LEVEL = new Stage();
    }
}
