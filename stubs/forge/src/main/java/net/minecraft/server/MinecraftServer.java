// Stand-in for Minecraft's server: its player list.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList players;

    public MinecraftServer(PlayerList players) { this.players = players; }

    public PlayerList m_6846_() { return players; }
}
