package example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import game.fabric.FabricGame;

/** One Fabric game per test JVM (surefire forks each test class), fed host lines while its output is captured. */
final class Play {
    static final FabricGame GAME = new FabricGame();

    /** Carries out the lines and returns what they printed. */
    static String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try { for (String line : lines) GAME.line(line); }
        finally { System.setOut(out); }
        String printed = bytes.toString(StandardCharsets.UTF_8);
        out.print(printed);
        return printed;
    }

    /** How many of the rows 300, 300 + step, … below 400 differ from the row under them, at x = 600. */
    static int lines(int step) {
        int count = 0;
        for (int y = 300; y < 400; y += step)
            if (GAME.canvas.image.getRGB(600, y) != GAME.canvas.image.getRGB(600, y + 1)) count++;
        return count;
    }

    /** Runs xdotool on the game window, as a player's key would. */
    static void xdotool(String... action) throws Exception {
        String[] command = {"xdotool", "search", "--sync", "--name", "^Minecraft$", "windowfocus", "--sync"};
        String[] all = java.util.Arrays.copyOf(command, command.length + action.length);
        System.arraycopy(action, 0, all, command.length, action.length);
        if (new ProcessBuilder(all).inheritIO().start().waitFor() != 0) throw new IllegalStateException("xdotool failed");
        Thread.sleep(100);
    }
}
