package example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import game.forge.ForgeGame;

/** The Forge game of this test JVM, fed host lines as the example feeds them. */
final class Play {
    static final ForgeGame GAME = new ForgeGame();

    /** Runs the lines and returns what the game and the mod printed meanwhile. */
    static String lines(String... lines) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            for (String line : lines) GAME.line(line);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        out.print(text);
        return text;
    }

    /** Presses or lets go of a key in the game window, as a person would. */
    static void key(String action, String key) throws Exception {
        new ProcessBuilder("xdotool", "search", "--name", "^Minecraft$", "windowfocus", "--sync", action, key)
                .inheritIO().start().waitFor();
        Thread.sleep(100);
    }
}
