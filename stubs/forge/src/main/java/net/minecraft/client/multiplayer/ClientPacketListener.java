// Stand-in for Minecraft's connection to the server: prints each command it sends.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    public void m_246623_(String command) { System.out.println("command: " + command); }
}
