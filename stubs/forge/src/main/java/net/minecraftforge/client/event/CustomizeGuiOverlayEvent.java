// Stand-in for Forge's HUD element events.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraftforge.eventbus.api.Event;

public class CustomizeGuiOverlayEvent extends Event {
    /** Posted before a boss bar is drawn; cancelling it hides the bar. */
    public static class BossEventProgress extends CustomizeGuiOverlayEvent {
        private final LerpingBossEvent bossEvent;

        public BossEventProgress(LerpingBossEvent bossEvent) { this.bossEvent = bossEvent; }

        public LerpingBossEvent getBossEvent() { return bossEvent; }
    }
}
