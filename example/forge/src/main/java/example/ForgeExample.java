package example;

import java.io.IOException;

import game.Host;
import game.forge.ForgeGame;

/** Starts the stand-in game with the mod on Forge and feeds it host events from standard input. */
public final class ForgeExample {
    public static void main(String[] args) throws IOException {
        Host.start(new ForgeGame());
    }
}
