// Stand-in for Minecraft's integrated server: holds the player list. (Not named after the real class: no Mojang name on Fabric.)
package game.fabric;

import net.minecraft.class_3324;

public class Server {
    private final class_3324 players;

    public Server(class_3324 players) { this.players = players; }

    public class_3324 method_3760() { return players; }
}
