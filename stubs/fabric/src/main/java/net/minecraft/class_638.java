// Stand-in for Minecraft's client level (intermediary class_638): knows which dimension it is.
package net.minecraft;

public class class_638 {
    private final class_5321 key;

    public class_638(String dimension) { key = new class_5321("minecraft:dimension", dimension); }

    public class_5321 method_27983() { return key; }
}
