// Stand-in for Minecraft's maths helpers.
package net.minecraft.util;

public final class Mth {
    /** Interpolates between two angles the short way round. */
    public static float m_14189_(float delta, float start, float end) { return start + delta * (float) m_14175_(end - start); }

    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    /** Wraps an angle into [-180, 180). */
    public static double m_14175_(double degrees) {
        double wrapped = degrees % 360;
        if (wrapped >= 180) wrapped -= 360;
        if (wrapped < -180) wrapped += 360;
        return wrapped;
    }

    /** Turns from one angle toward another by at most the step, the short way round. */
    public static float m_14148_(float from, float to, float step) {
        float delta = (float) m_14175_(to - from);
        return from + Math.max(-step, Math.min(step, delta));
    }

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
}
