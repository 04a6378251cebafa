// Stand-in for Minecraft's game options (intermediary class_315): the swap-hands key.
package net.minecraft;

public class class_315 {
    public final class_304 field_1831 = new class_304();
}
