// Stand-in for Minecraft's key binding: counts its presses until they are used.
package net.minecraft.client;

public class KeyMapping {
    private int clicks;

    public void m_90865_() { clicks++; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
