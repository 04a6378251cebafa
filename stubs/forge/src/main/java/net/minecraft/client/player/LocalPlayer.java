// Stand-in for Minecraft's local player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final ClientPacketListener f_108617_;

    /**
     * Takes only a level and a connection, far fewer arguments than Minecraft's LocalPlayer
     * constructor, which also needs the client instance among others.
     */
    public LocalPlayer(Level level, ClientPacketListener connection) {
        super(level);
        f_108617_ = connection;
    }
}
