// Stand-in for Minecraft's client boss bar: a title and a progress.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class LerpingBossEvent {
    private Component name;
    private float progress;

    public LerpingBossEvent(Component name, float progress) { this.name = name; this.progress = progress; }

    public Component m_18861_() { return name; }
    public void m_6456_(Component name) { this.name = name; }
    public float m_142717_() { return progress; }
    public void m_142711_(float progress) { this.progress = progress; }
}
