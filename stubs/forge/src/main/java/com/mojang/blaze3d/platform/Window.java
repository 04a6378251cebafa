// Stand-in for Minecraft's window: the GLFW window at GUI scale 1.
package com.mojang.blaze3d.platform;

import game.Display;

public class Window {
    private final long handle;

    public Window(long handle) { this.handle = handle; }

    public int m_85445_() { return Display.WIDTH; }
    public int m_85446_() { return Display.HEIGHT; }
    public long m_85439_() { return handle; }
}
