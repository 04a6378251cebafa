// Stand-in for Minecraft's loading terrain screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() { super(Component.m_237113_("Loading terrain")); }
}
