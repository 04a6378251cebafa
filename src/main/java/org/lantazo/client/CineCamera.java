package org.lantazo.client;

import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/** Cutscene camera, driven by an {@code AT_CINE} boss bar: eased chase cam, slight hand-held sway,
 *  a small zoom and letterbox bars.
 */
public final class CineCamera {
    private CineCamera() {}

    // A cutscene runs while the player is a spectator viewing from their own entity and an AT_CINE
    // bar was seen within the last 250 ms.
    static boolean inCutscene() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ != null && mc.f_91074_.m_5833_()
                && mc.m_91288_() == mc.f_91074_
                && System.currentTimeMillis() - seen < 250;
    }

    /**
     * These are rates per second. At 60 fps they close about 31% of the position gap and 23% of
     * the angle gap each frame.
     */
    private static final double POSITION_RATE = 22.0;
    private static final double ANGLE_RATE = 16.0;
    /**
     * Each letterbox bar is 12% of the scaled height, 29 px at h = 240.
     */
    private static final double BAR_HEIGHT = 0.12;
    /**
     * At full blend the FOV is scaled by 0.94, so 70 becomes 65.8.
     */
    private static final double ZOOM = 0.06;
    private static final Method SET_POSITION = ObfuscationReflectionHelper.findMethod(
            Camera.class, "m_90584_", double.class, double.class, double.class);

    private static boolean tracking;
    private static double x, y, z, yaw, pitch;
    private static float blend;
    private static long lastFrame;
    private static long seen;

    // A boss bar titled AT_CINE marks a running cutscene; the bar itself is hidden.
    @SubscribeEvent
    public static void markerBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        // Only bars whose name contains AT_CINE are hidden; all others render normally.
        if (!event.getBossEvent().m_18861_().getString().contains("AT_CINE")) return;
        seen = System.currentTimeMillis();
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void angles(ViewportEvent.ComputeCameraAngles event) {
        long now = System.nanoTime();
        // Capped at 0.1 s, so the first frame (lastFrame is 0) or a stall cannot make blend or the
        // easing jump.
        double dt = Math.min(0.1, (now - lastFrame) / 1e9);
        lastFrame = now;

        // Fade the effects in and out instead of switching them at once.
        boolean active = inCutscene();
        // Updated before the inactive return so zoom and bars keep fading: in over 0.4 s, out over
        // about 0.29 s. Position and angles stop being adjusted at once.
        blend = Mth.m_14036_(blend + (float) dt * (active ? 2.5f : -3.5f), 0f, 1f);
        if (!active) {
            // Cleared so the next cutscene starts with a cut instead of easing from a stale
            // position.
            tracking = false;
            return;
        }

        Camera camera = event.getCamera();
        Vec3 want = camera.m_90583_();
        double wantYaw = event.getYaw(), wantPitch = event.getPitch();

        // Jump straight to the target after a move of more than 3 blocks or a turn of more than 50 degrees.
        boolean cut = !tracking || want.m_82531_(x, y, z) > 9.0
                || Math.abs(Mth.m_14175_(wantYaw - yaw)) > 50;
        if (cut) {
            x = want.f_82479_; y = want.f_82480_; z = want.f_82481_;
            yaw = wantYaw; pitch = wantPitch;
            tracking = true;
        } else {
            // Ease toward the target, independent of frame rate.
            double p = 1 - Math.exp(-dt * POSITION_RATE);
            double a = 1 - Math.exp(-dt * ANGLE_RATE);
            x += (want.f_82479_ - x) * p;
            y += (want.f_82480_ - y) * p;
            z += (want.f_82481_ - z) * p;
            yaw += Mth.m_14175_(wantYaw - yaw) * a;
            pitch += (wantPitch - pitch) * a;
        }

        try {
            SET_POSITION.invoke(camera, x, y, z);
        } catch (ReflectiveOperationException ignored) {
            // the camera keeps its vanilla position
        }
        // Slow hand-held sway.
        double t = now / 1e9;
        // The sway stays within 0.25 degrees per axis and follows absolute time, not blend.
        event.setYaw((float) (yaw + 0.18 * Math.sin(t * 0.8) + 0.07 * Math.sin(t * 2.1)));
        event.setPitch((float) (pitch + 0.14 * Math.sin(t * 1.1 + 1.0)));
        event.setRoll(event.getRoll() + (float) (0.25 * Math.sin(t * 0.6 + 2.0)));
    }

    @SubscribeEvent
    public static void fov(ViewportEvent.ComputeFov event) {
        if (blend > 0f) event.setFOV(event.getFOV() * (1.0 - ZOOM * blend));
    }

    @SubscribeEvent
    public static void bars(RenderGuiEvent.Pre event) {
        // Drawn from blend, so the bars remain during the fade-out after the cutscene ends.
        if (blend <= 0f) return;
        int w = event.getWindow().m_85445_(), h = event.getWindow().m_85446_();
        float eased = blend * blend * (3 - 2 * blend); // smoothstep
        int bar = Math.round(h * (float) BAR_HEIGHT * eased);
        if (bar <= 0) return;
        event.getGuiGraphics().m_280509_(0, 0, w, bar, 0xFF000000);
        event.getGuiGraphics().m_280509_(0, h - bar, w, h, 0xFF000000);
    }
}
