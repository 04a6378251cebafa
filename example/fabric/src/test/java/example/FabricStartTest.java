/*
 * Checks three things against the one Fabric game in Play. Building it must leave exactly one
 * named listener on each of five Fabric events. Ticks must turn join tags into session tags. The
 * VHS overlay must draw scanlines or noise depending on the level and the REC bar, measured with
 * Play.lines, which counts sampled rows that differ from the row below.
 */
package example;

import static example.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import org.junit.jupiter.api.Test;

/** Jobs 1-3 on Fabric: loading, session tags, VHS overlay. */
class FabricStartTest {
    @Test void entryPointsLeaveTheirListeners() {
        // Touching Play.GAME runs Play's static initialiser, so the game and its entry points
        // exist before the listener lists are read.
        Play.GAME.getClass();
        List<Event<?>> events = List.of(ServerTickEvents.END_SERVER_TICK, ClientTickEvents.START_CLIENT_TICK,
                WorldRenderEvents.END, ScreenEvents.AFTER_INIT, HudRenderCallback.EVENT);
        List<String> expected = List.of("[LantazoEndTick]", "[LantazoTreeInput]", "[LantazoFarmFrame]",
                "[LantazoLanguageMenu]", "[LantazoVHS]");
        // Comparing the whole list string means each event holds exactly the one listener named at
        // the same index.
        for (int i = 0; i < events.size(); i++) assertEquals(expected.get(i), events.get(i).listeners().toString());
        // The class named net.minecraft.client.Minecraft must not be loadable on this test's class
        // path.
        assertThrows(ClassNotFoundException.class, () -> Class.forName("net.minecraft.client.Minecraft"));
    }

    @Test void sessionTags() {
        // From the expected output, a player joining with ath.owner and at.disconnect loses
        // at.disconnect and gains att.session and ath.recover. att.track gains att.session and
        // att.recover, and an untagged player gains only att.session.
        assertEquals("""
                alice: ath.owner att.session ath.recover
                bob: att.track att.session att.recover
                carol: att.session
                """, run("join alice ath.owner at.disconnect", "join bob att.track", "join carol", "tick", "players"));
        // Giving at.disconnect back and ticking again yields the same first line, so the tick
        // handles the tag each time it appears.
        assertTrue(run("tag alice at.disconnect", "tick", "players")
                .startsWith("alice: ath.owner att.session ath.recover\n"));
    }

    @Test void vhsOverlay() {
        run("dimension lantazo:school", "bar 0 0.5 REC • 00:00", "wait 250", "frame");
        // lines(4) samples 25 rows (300 to 396), so at least 20 of them must change colour just
        // below.
        assertTrue(Play.lines(4) >= 20, "scanlines with the REC bar");
        run("unbar 0", "wait 250", "frame");
        // Both step sizes must count zero once the bar is gone in the school level.
        assertEquals(0, Play.lines(4) + Play.lines(3), "nothing without the bar");
        run("dimension lantazo:afterglitch", "wait 250", "frame");
        // lines(3) samples 34 rows (300 to 399); the bar was removed above, so this noise comes
        // from the level alone.
        assertTrue(Play.lines(3) >= 25, "noise lines in the afterglitch level");
    }
}
