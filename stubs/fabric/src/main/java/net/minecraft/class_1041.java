// Stand-in for Minecraft's window (intermediary class_1041): the GLFW handle and the GUI size (scale 1).
package net.minecraft;

public class class_1041 {
    private final long handle;
    private final int w, h;

    public class_1041(long handle, int w, int h) { this.handle = handle; this.w = w; this.h = h; }

    public int method_4486() { return w; }

    public int method_4502() { return h; }

    public long method_4490() { return handle; }
}
