// Stand-in for Minecraft's client-side level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(String dimension) { super(true, dimension); }
}
