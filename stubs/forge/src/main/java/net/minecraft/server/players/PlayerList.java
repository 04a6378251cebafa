// Stand-in for Minecraft's server player list.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Shares the list passed in.
 */
public class PlayerList {
    private final List<ServerPlayer> players;

    public PlayerList(List<ServerPlayer> players) { this.players = players; }

    public List<ServerPlayer> m_11314_() { return players; }
}
