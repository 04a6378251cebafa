/*
 * Measures the scare and cutscene effects from the canvas and from the camera line the game
 * prints. Colour checks sample grids of pixels. camera() returns yaw, pitch, roll and FOV, and x()
 * the first camera coordinate. reset() after each test removes both bars, leaves spectator mode
 * and draws frames 300 ms and then 100 ms apart, so both effects have faded before the next test.
 */
package example;

import static example.Play.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 11 and 12 (scare, cutscene camera), and AutoShot off without its property. */
class ScareCineTest {
    /**
     * Resting camera: yaw, pitch and roll zero, FOV 70.
     */
    private static final String STILL = "[0.0, 0.0, 0.0, 70.0]";

    private static int px(int x, int y) { return Play.GAME.canvas.image.getRGB(x, y); }

    private static Set<Integer> colours(int x1, int y1, int x2, int y2) {
        Set<Integer> set = new HashSet<>();
        // Every second pixel in each direction over the half-open box.
        for (int y = y1; y < y2; y += 2) for (int x = x1; x < x2; x += 2) set.add(px(x, y));
        return set;
    }

    /** Mean of a channel (shift 16 red, 8 green, 0 blue) inside the edges. */
    private static double mean(int shift) {
        double sum = 0;
        // `>>` binds tighter than `&`, so each pixel is shifted and then masked to one channel.
        for (int y = 100; y < 380; y += 4) for (int x = 100; x < 750; x += 4) sum += px(x, y) >> shift & 255;
        // 70 rows (100 to 376) times 163 columns (100 to 748) is the sample count.
        return sum / (70 * 163);
    }

    /** Yaw, pitch, roll and FOV of the last frame after the lines. */
    private static double[] camera(String... before) {
        lines(before);
        // The first five words are skipped and lowercase labels dropped, leaving yaw, pitch, roll
        // and FOV in that order.
        return Arrays.stream(lines("camera").trim().split(" ")).skip(5).filter(w -> !w.matches("[a-z]+"))
                .mapToDouble(Double::parseDouble).toArray();
    }

    /** The camera's x in the last frame. */
    private static double x() { return Double.parseDouble(lines("camera").trim().split(" ")[1]); }

    /**
     * Counts the opaque black rows from the top at x 400, which is the letterbox height.
     */
    private static int blackRows() { int y = 0; while (px(400, y) == 0xFF000000) y++; return y; }

    @AfterEach
    void reset() { lines("unbar 3", "unbar 4", "spectator false", "wait 300", "frame", "wait 100", "frame", "wait 100", "frame"); }

    @Test
    void scare() {
        // Warmed up, a short scare included, so a slow first overlay frame in a fresh JVM falls
        // before the measured ones: the FOV ramp takes 140 ms.
        camera("frame 20", "bar 3 1 AT_SCARE", "frame", "unbar 3", "wait 200", "frame");
        // Green channel of the clear frame, the baseline for flash and mist.
        int clear = px(400, 300), green = clear >> 8 & 255;
        mean(8);
        lines("bar 3 1 AT_SCARE", "frame");
        assertTrue(mean(8) > green, "flash");
        double[][] c = new double[8][];
        for (int i = 0; i < 8; i++) {
            c[i] = camera("wait 20", "frame");
            // Yaw within 1.6, roll within 4, and yaw must change between any two frames 20 ms
            // apart.
            assertTrue(Math.abs(c[i][0]) <= 1.6 && Math.abs(c[i][2]) <= 4 && (i == 0 || c[i][0] != c[i - 1][0]), "jitter");
        }
        // The first FOV lies between 48 and 69; none drops below 44.9, and at least one is within
        // 1.3 of 46.2.
        assertTrue(c[0][3] > 48 && c[0][3] < 69 && Arrays.stream(c).allMatch(f -> f[3] > 44.9)
                && Arrays.stream(c).anyMatch(f -> Math.abs(f[3] - 46.2) < 1.3), "FOV falls toward 46");
        // Green falls below the clear level, while the red-to-blue ratio climbs more than 0.01
        // above the clear frame's.
        assertTrue(mean(8) < green && mean(16) / mean(0) > (clear >> 16 & 255) / (double) (clear & 255) + 0.01, "red mist");
        // x 2 sits in the vignette, whose green stays under half the centre mean.
        assertTrue((px(2, 240) >> 8 & 255) < mean(8) / 2, "vignette");
        assertTrue(colours(100, 100, 750, 380).size() > 3, "smears");
        Set<Integer> bar = colours(345, 14, 511, 15), beside = colours(120, 14, 331, 15);
        beside.addAll(colours(525, 14, 736, 15));
        // Row 14 over the bar's span shares colours with the same row beside it only if no bar
        // covers it.
        bar.retainAll(beside);
        assertFalse(bar.isEmpty(), "the AT_SCARE bar is not drawn");
        assertEquals(STILL, Arrays.toString(camera("unbar 3", "wait 200", "frame")));
        // The whole frame, sampled every two pixels, must be the single clear colour.
        assertEquals(Set.of(clear), colours(0, 0, 854, 480), "overlay gone");
    }

    @Test
    void cutscene() {
        // Outside spectator mode, the AT_CINE bar leaves the camera still.
        assertEquals(STILL, Arrays.toString(camera("bar 4 1 AT_CINE", "frame", "wait 50", "frame")), "not a spectator");
        int clear = px(400, 300);
        assertEquals(clear, px(400, 14), "bar hidden, no letterbox");
        lines("spectator true");
        double[] mid = null;
        // 50 frames 20 ms apart, with a sample halfway to prove that the sway moves.
        for (int i = 0; i < 50; i++) {
            if (i == 25) mid = camera();
            lines("wait 20", "frame");
        }
        double[] c = camera();
        // The cutscene FOV is 94% of 70, that is 65.8.
        assertEquals(0.94 * 70, c[3], 1e-3);
        assertTrue(Math.abs(c[0]) <= 0.25 && Math.abs(c[1]) <= 0.14 && Math.abs(c[2]) <= 0.25
                && !Arrays.equals(c, mid), "sway");
        // 12% of 480 is 57.6, drawn as 58 rows.
        assertEquals(58, blackRows(), "12% letterbox, bar hidden");
        // The bottom band starts 58 rows from the end: row 422 is black and row 421 has the clear
        // colour.
        assertTrue(px(400, 480 - 58) == 0xFF000000 && px(400, 480 - 59) == clear, "bottom bar");
        double[] step = camera("player 1 64 0 10 5", "wait 20", "frame");
        // One frame after the player moves to x 1 with yaw 10 and pitch 5, the camera is only
        // partway there.
        assertTrue(x() > 0 && x() < 1 && step[0] > 0.25 && step[0] < 9.75, "eased toward the player");
        for (int i = 0; i < 25; i++) lines("wait 20", "frame");
        c = camera();
        assertTrue(Math.abs(x() - 1) < 1e-3 && Math.abs(c[0] - 10) < 0.26 && Math.abs(c[1] - 5) < 0.15, "caught up");
        c = camera("player 10 64 0 90 0", "wait 20", "frame");
        // A 9-block move snaps x exactly to 10 instead of easing.
        assertTrue(x() == 10 && Math.abs(c[0] - 90) < 0.26, "a cut");
        lines("player 0 64 0 0 0", "unbar 4", "wait 300", "frame");
        // 300 ms after the bar goes, the letterbox is shrinking and the FOV sits between 65.9 and
        // 70.
        assertTrue(blackRows() > 0 && blackRows() < 58 && camera()[3] > 65.9 && camera()[3] < 70, "fading");
        assertEquals(STILL, Arrays.toString(camera("wait 100", "frame", "wait 100", "frame", "wait 100", "frame")));
        assertEquals(0, blackRows());
    }

    @Test
    void autoShotOffWithoutItsProperty() { assertFalse(lines("tick 3").contains("[AutoShot]")); }
}
