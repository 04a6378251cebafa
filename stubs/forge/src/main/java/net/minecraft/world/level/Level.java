// Stand-in for Minecraft's level: its dimension, side, players and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Level {
    public final boolean f_46443_;
    public ResourceKey f_46421_;
    public final List<Player> players = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();

    public Level(boolean clientSide, String dimension) {
        f_46443_ = clientSide;
        f_46421_ = new ResourceKey(dimension);
    }

    public ResourceKey m_46472_() { return f_46421_; }

    /** The nearest player within the range that is not a spectator, or null. */
    public Player m_45930_(Entity entity, double range) {
        Player nearest = null;
        // A negative range is squared here and so still limits the search, while Minecraft treats
        // a negative range as no limit.
        double best = range * range;
        for (Player player : players) {
            double dx = player.m_20185_() - entity.m_20185_(), dy = player.m_20186_() - entity.m_20186_(),
                    dz = player.m_20189_() - entity.m_20189_(), distance = dx * dx + dy * dy + dz * dz;
            if (!player.m_5833_() && distance < best) { best = distance; nearest = player; }
        }
        return nearest;
    }
}
