// Stand-in for Minecraft's in-game HUD (intermediary class_329): holds the boss bar HUD.
package net.minecraft;

public class class_329 {
    public final class_337 bosses = new class_337();
}
