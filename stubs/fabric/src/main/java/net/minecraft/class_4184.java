// Stand-in for Minecraft's camera (intermediary class_4184): its yaw and pitch in degrees.
package net.minecraft;

public class class_4184 {
    private final float yaw, pitch;

    public class_4184(float yaw, float pitch) { this.yaw = yaw; this.pitch = pitch; }

    public float method_19330() { return yaw; }

    public float method_19329() { return pitch; }
}
