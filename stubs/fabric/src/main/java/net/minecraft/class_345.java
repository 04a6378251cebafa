// Stand-in for Minecraft's client boss bar (intermediary class_345): a title and a progress.
package net.minecraft;

public class class_345 {
    public class_2561 title;
    public float progress;

    public class_2561 method_5414() { return title; }

    public float method_5412() { return progress; }
}
