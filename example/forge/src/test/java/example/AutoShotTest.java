/*
 * Runs an AutoShot script in a fresh game and checks its log, the two screenshots it saves and
 * that it ends the game. The script path goes into the lantazo.autoshot property before Play is
 * first touched, because Play builds the game in its static initialiser. One hundred ticks and one
 * hundred frames give the script time to run. The screenshots land in a screenshots folder of the
 * working directory and are moved under target/autoshot.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Job 13, in its own JVM: the property is set before the game starts. */
class AutoShotTest {
    @Test
    void runsTheScriptAndEndsTheGame() throws Exception {
        Path keep = Files.createDirectories(Path.of("target/autoshot")), shots = Path.of("screenshots");
        // Files.writeString returns the written path, so its string is what the property carries.
        System.setProperty("lantazo.autoshot", Files.writeString(keep.resolve("script.txt"),
                "wait 5\ncmd say hi\nshot one\ngui off\nshot two\nquit\n").toString());
        String[] play = new String[201];
        // Index 0 shows a HUD bar; after it, odd indexes tick and even ones draw a frame, 100 of
        // each.
        for (int i = 0; i < play.length; i++) play[i] = i == 0 ? "bar 1 1 HUD" : i % 2 == 1 ? "tick" : "frame";
        String out = Play.lines(play);
        boolean[] hud = new boolean[2];
        for (int i = 0; i < 2; i++) { // moved under target/, out of the working directory
            String name = i == 0 ? "one.png" : "two.png";
            Path shot = Files.move(shots.resolve(name), keep.resolve(name), StandardCopyOption.REPLACE_EXISTING);
            BufferedImage image = ImageIO.read(shot.toFile());
            // Row 14 holds the bar's HUD; if it matches the image's middle at 400 300, nothing was
            // drawn there.
            hud[i] = image.getRGB(400, 14) != image.getRGB(400, 300);
        }
        // File.delete removes only an empty directory, so this clears the folder once both shots
        // have moved.
        shots.toFile().delete();
        assertEquals("[AutoShot] wait 5\n[AutoShot] cmd say hi\ncommand: say hi\n[AutoShot] shot one\n"
                + "[AutoShot] Saved screenshot as one.png\n[AutoShot] gui off\n[AutoShot] shot two\n"
                + "[AutoShot] Saved screenshot as two.png\n[AutoShot] quit\n", out);
        // The script's quit line is what sets this to false.
        assertFalse(Play.GAME.running, "the game ended");
        assertEquals("[true, false]", java.util.Arrays.toString(hud), "HUD in one.png, not in two.png");
    }
}
