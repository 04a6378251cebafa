// Stand-in for Minecraft's HUD.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.BossHealthOverlay;

/**
 * Holds only the boss bar overlay.
 */
public class Gui {
    public final BossHealthOverlay f_93058_ = new BossHealthOverlay();
}
