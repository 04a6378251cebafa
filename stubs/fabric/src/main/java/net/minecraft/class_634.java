// Stand-in for Minecraft's client connection (intermediary class_634): prints each command it sends.
package net.minecraft;

public class class_634 {
    public void method_45730(String command) { System.out.println("command: " + command); }
}
