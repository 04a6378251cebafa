// Stand-in for Minecraft's text renderer (intermediary class_327); the frame image draws the glyphs.
package net.minecraft;

public class class_327 {
}
