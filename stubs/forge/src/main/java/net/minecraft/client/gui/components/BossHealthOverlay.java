// Stand-in for Minecraft's boss bar overlay: the bars the server shows.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;

public class BossHealthOverlay {
    public final Map<Integer, LerpingBossEvent> f_93699_ = new LinkedHashMap<>();
}
