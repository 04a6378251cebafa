package example;

import java.io.IOException;

import game.Host;
import game.fabric.FabricGame;

/** Starts the stand-in game with the mod on Fabric and feeds it host events from standard input. */
public final class FabricExample {
    public static void main(String[] args) throws IOException {
        Host.start(new FabricGame());
    }
}
