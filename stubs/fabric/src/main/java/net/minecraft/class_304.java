// Stand-in for Minecraft's key binding (intermediary class_304): counts presses until they are used.
package net.minecraft;

public class class_304 {
    private int clicks;

    /** A press of the bound key. */
    public void click() { clicks++; }

    /** Uses up one press; false once none is left. */
    public boolean method_1436() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
