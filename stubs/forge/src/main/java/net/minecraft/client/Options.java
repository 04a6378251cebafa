// Stand-in for Minecraft's options.
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92093_ = new KeyMapping();
    public boolean f_92126_ = true;
    public boolean f_92062_;
}
