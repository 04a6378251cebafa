// Stand-in for Minecraft's player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /** The game mode, as far as the mod asks for it. */
    public boolean spectator;

    public Player(Level level) { super(null, level); }

    public boolean m_5833_() { return spectator; }
}
