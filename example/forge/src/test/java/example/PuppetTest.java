/*
 * Summons puppets through host lines and reads them back from the puppets listing, which gives two
 * lines per puppet: its type and saved values, then its render state. The first test checks how
 * saved values are cleaned, how facing turns toward a watched player or along small moves, and
 * which damage lands. The second checks art, scale, light, render yaw and animations. Each test
 * kills its puppets at the end, so later listings do not see them.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Jobs 9 and 10: puppets summoned, turned, hurt and killed; then rendered and animated. */
class PuppetTest {
    /**
     * Expected art prefix; the crawler-model actor also shows it, since the crawler resources are
     * reported missing.
     */
    private static final String EXAMINER_ART = "model=lantazo:geo/examiner.geo.json texture=lantazo:textures/entity/"
            + "examiner.png animation=lantazo:animations/examiner.animation.json ";

    /** Summons a puppet; its number. */
    private static int summon(String args) {
        Matcher m = Pattern.compile("summoned (\\d+)").matcher(Play.lines("summon " + args));
        assertTrue(m.find(), args);
        return Integer.parseInt(m.group(1));
    }

    /** Runs the lines, then what `puppets` shows for puppet n (its two lines joined), or "gone". */
    private static String show(int n, String... lines) {
        Play.lines(lines);
        // Multiline mode: group 1 is the rest of the line starting with n, and group 2 is the
        // indented line after it.
        Matcher m = Pattern.compile("(?m)^" + n + " (lantazo:.*)\\R\\s+(.*)$").matcher(Play.lines("puppets"));
        return m.find() ? m.group(1) + " | " + m.group(2) : "gone";
    }

    /** What puppet n shows after each of the ticks, as far as the pattern's group 1 goes. */
    private static List<String> each(int n, int ticks, String pattern, String... lines) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            // show runs the lines again on each pass, so sample i follows i + 1 runs of them.
            Matcher m = Pattern.compile(pattern).matcher(show(n, lines));
            out.add(m.find() ? m.group(1) : "none");
        }
        return out;
    }

    private static void killAll(int... puppets) {
        // Kills in reverse order of summoning and checks each removal line.
        for (int i = puppets.length - 1; i >= 0; i--)
            assertTrue(Play.lines("kill " + puppets[i]).contains("removed " + puppets[i]));
    }

    @Test
    void puppetsSaveCleanValuesTurnByTheRulesTakeOnlyBypassingDamageAndDie() {
        Play.lines("spectator false");
        int a = summon("actor 5 64 0 A2Model=Keeper! A2Scale=20 A2Look=true A2Anim=idle");
        // Keeper! is saved as keeper, and scale 20 as 8.0.
        assertTrue(show(a).contains("nbt {A2Anim=idle, A2Look=true, A2Model=keeper, A2Scale=8.0}"), show(a));
        // toward the player at 0 64 0 (yaw 90), at most 30° a tick, until it faces it
        assertEquals(List.of("0.0", "30.0", "60.0", "90.0", "90.0"), each(a, 5, "facing (\\S+)", "tick"));

        Play.lines("spectator true");
        int b = summon("actor 0 64 5 A2Look=true A2Scale=0");
        // Scale 0 is saved as 0.1.
        assertTrue(show(b).contains("A2Scale=0.1}"), show(b));
        // In spectator mode the player is not looked at, so the facing stays 0.
        assertEquals(List.of("0.0", "0.0", "0.0"), each(b, 3, "facing (\\S+)", "tick"));
        Play.lines("spectator false");
        // From 0 64 5 the player lies the other way, so the turn runs negative, 30° a tick.
        assertEquals(List.of("-30.0", "-60.0"), each(b, 2, "facing (\\S+)", "tick"));

        // without A2Look: small moves (north, away from the player) turn it 25° a tick, 1.5 blocks don't
        int c = summon("examiner 5 64 0");
        Play.lines("tick");
        List<String> facings = new ArrayList<>();
        for (String to : new String[] {"5 64 -0.5", "5 64 -1", "5 64 -3", "5 64 -3"})
            facings.add(show(c, "move " + c + " " + to, "tick").replaceAll(".* facing (\\S+) .*", "$1"));
        // Each half-block step north turns it 25°; the jump from -1 to -3 and the repeated
        // position leave it at -50.
        assertEquals(List.of("-25.0", "-50.0", "-50.0", "-50.0"), facings);

        // A hurt without bypass reports false; with bypass it reports true.
        assertTrue(Play.lines("hurt " + c + " 5").contains("hurt " + c + ": false"));
        assertTrue(Play.lines("hurt " + c + " 5 bypass").contains("hurt " + c + ": true"));
        killAll(a, b, c);
        assertEquals("gone", show(a));
    }

    @Test
    void puppetsRenderTheirArtScaleLightFacingAndAnimations() {
        Play.lines("spectator false");
        int e = summon("examiner 3 64 0 Rotation=135");
        int k = summon("keeper 0 64 3");
        int c = summon("actor 0 64 -3 A2Model=crawler A2Scale=2");
        int w = summon("examiner -3 64 0 A2Anim=wave A2Scale=0.5");
        int p = summon("examiner 0 64 6 A2Anim=ambient");
        // After the tick, wait and frame, the missing crawler resources have been printed.
        String asked = Play.lines("tick", "wait 60", "frame");
        for (String dir : new String[] {"geo/crawler.geo.json", "textures/entity/crawler.png", "animations/crawler.animation.json"})
            assertTrue(asked.contains("resource lantazo:" + dir + " missing"), dir);

        // Rotation=135 is synced, but the render yaw starts at 0.0.
        assertTrue(show(e).endsWith(EXAMINER_ART + "scale=0.85 light=7 yaw=0.0 layers=[glow] main=idle ambient=ambient/loop"), show(e));
        assertTrue(show(k).endsWith(EXAMINER_ART + "scale=0.9375 light=5 yaw=0.0 layers=[] main=stop ambient=stop"), show(k));
        assertTrue(show(c).contains("A2Model=crawler") && show(c).contains(EXAMINER_ART + "scale=2.0 light=6 "), show(c));
        // 0.425 is the examiner's 0.85 times A2Scale 0.5; with the wave animation, main reads
        // stop.
        assertTrue(show(w).endsWith("scale=0.425 light=7 yaw=0.0 layers=[glow] main=stop ambient=ambient/loop"), show(w));
        assertTrue(show(p).endsWith("main=ambient ambient=ambient/loop"), show(p));
        // the synced facing jumps to 135; the render yaw follows at most 45° a tick
        assertEquals(List.of("45.0", "90.0", "135.0", "135.0"), each(e, 4, " yaw=(\\S+)", "tick", "wait 60", "frame"));
        killAll(e, k, c, w, p);
    }
}
