/*
 * Runs the Forge jobs through the one game in Play, and each test feeds host lines and then checks
 * captured output, canvas pixels or player tags. leave() runs after every test: it closes screens,
 * clears bars 1 to 3 and returns to the overworld, so no test depends on the order JUnit picks.
 * Two nested classes build a server whose player-list getter returns a subclass, so that
 * ExitBridge.tick can be driven directly.
 */
package example;

import static example.Play.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lantazo.ExitBridge;

/** Jobs 2, 3, 5, 6, 7 and 8 on Forge, each started through ForgeHook as the loader constructs it. */
class ForgeJobsTest {
    /**
     * Full ARGB value, alpha included.
     */
    private static int pixel(int x, int y) { return Play.GAME.canvas.image.getRGB(x, y); }

    @AfterEach
    void leave() { lines("close", "unbar 1", "unbar 2", "unbar 3", "dimension minecraft:overworld", "wait 250", "frame"); }

    @Test
    void sessionTags() {
        String out = lines("join alice ath.owner at.disconnect", "join bob att.track", "join carol", "tick", "players",
                "tag alice at.disconnect", "tick", "players");
        // The listing after the second tick must equal the first, so re-adding at.disconnect is
        // handled the same way again.
        String expected = "alice: ath.owner att.session ath.recover\nbob: att.track att.session att.recover\ncarol: att.session\n";
        assertEquals(expected + expected, out);
    }

    /** A dedicated server: its player-list getter returns its own subclass. */
    public static class DedicatedServer extends MinecraftServer {
        public DedicatedServer(DedicatedPlayerList players) { super(players); }

        /**
         * Narrows the return type of m_6846_; the cast holds because the constructor passes a
         * DedicatedPlayerList.
         */
        @Override public DedicatedPlayerList m_6846_() { return (DedicatedPlayerList) super.m_6846_(); }
    }

    public static class DedicatedPlayerList extends PlayerList {
        public DedicatedPlayerList(List<ServerPlayer> players) { super(players); }
    }

    /** The game's own server is not dedicated, so this ticks the bridge as ForgeHook does on a server tick. */
    @Test
    void sessionTagsOnADedicatedServer() {
        ServerPlayer dave = new ServerPlayer(null);
        ExitBridge.tick(new DedicatedServer(new DedicatedPlayerList(List.of(dave))));
        // After one bridge tick the player's tag set holds att.session alone.
        assertEquals(Set.of("att.session"), dave.m_19880_());
    }

    @Test
    void vhsOverlayOnlyInSchoolUnderTheRecBar() {
        lines("dimension lantazo:school", "wait 250", "frame");
        // Rows 100 and 101 match on a plain frame; scanlines make them differ.
        assertEquals(pixel(400, 100), pixel(400, 101), "no bar, no scanlines");
        lines("bar 1 0.5 REC • 00:00", "wait 250", "frame");
        assertNotEquals(pixel(400, 100), pixel(400, 101), "scanlines");
        lines("dimension minecraft:overworld", "wait 250", "frame");
        // The REC bar stays up here, so only the level turns the scanlines off.
        assertEquals(pixel(400, 100), pixel(400, 101), "another level");
        lines("dimension lantazo:afterglitch", "wait 250", "frame");
        // The REC bar is still shown; in afterglitch, rows 99 and 100 at x 600 differ.
        assertNotEquals(pixel(600, 99), pixel(600, 100), "noise");
    }

    @Test
    void languageMenu() {
        for (String screen : new String[] {"pause", "chat"})
            assertTrue(lines(screen, "screen").contains("⚙ [826 8 20 20]"), screen);
        String open = lines("click 836 18", "screen");
        for (String label : new String[] {"العربية", "English", "Русский", "Türkçe"}) assertTrue(open.contains(label));
        // 780 88 lands in the third language button, which sends 3.
        assertEquals("command: trigger at.language set 3\n", lines("click 780 88"));
        assertFalse(lines("screen").contains("Русский"), "hidden after the choice");
        assertEquals("", lines("click 780 88"), "hidden buttons take no clicks");
    }

    @Test
    void afterglitchMenu() {
        String menu = lines("bar 1 0.456 AFTERGLITCH MENU 2 ", "wait 250", "frame", "screen");
        // The bar-opened menu is a ChatScreen, and 0.456 is shown as 46%.
        assertTrue(menu.contains("ChatScreen") && menu.contains("AFTERGLITCH — 46%")
                && menu.contains("Начать / Продолжить") && menu.contains("Закрыть"), menu);
        // 400 236 is inside the second button, which sends ag.start and closes the screen.
        assertEquals("command: trigger ag.start set 1\nscreen: none\n", lines("click 400 236", "screen"));
        assertEquals("screen: none\n", lines("wait 250", "frame", "screen"), "not again for the same bar");
    }

    @Test
    void clockPuzzle() {
        assertTrue(lines("bar 2 0 CLOCK 2 EN V195 R4 S0 D1 C-1", "tick", "screen").contains("ForgeClockScreen"));
        lines("frame");
        int neutral = pixel(427, 107);
        // the minute hand points at 3; dragged to the bottom it reads 3:30
        assertEquals("command: trigger atq.submit set 211\n", lines("click 487 222", "drag 427 290", "release 427 290", "key 257"));
        // While the submit awaits a reply, a second key 257 and a click print nothing.
        assertEquals("", lines("key 257", "click 360 340"), "nothing while the reply is pending");
        lines("wait 5100", "frame");
        // With no answering bar after 5100 ms, the pixel at 427 107 differs from the one read
        // before any input.
        assertNotEquals(neutral, pixel(427, 107), "no reply shows");
        // A new CLOCK bar with changed values answers the submit, and its next frame shows the
        // solved colour at the same pixel.
        lines("bar 2 0 CLOCK 2 EN V210 R5 S1 D2 C-1", "tick", "frame");
        // Compared with alpha, because pixel() does not mask it.
        assertEquals(0xFF87D79D, pixel(427, 107), "solved");
        assertEquals("command: trigger atq.close set 1\nscreen: none\n", lines("key 256", "screen"));
    }

    @Test
    void treeInput() throws Exception {
        lines("bar 3 0 LANTAZO · F", "tick");
        // xdotool presses the real key in the window titled Minecraft, so the input goes through
        // the game's own key handling.
        Play.key("keydown", "f");
        assertEquals("command: trigger att.press set 1\n", lines("tick"));
        Play.key("keyup", "f");
        // An open pause screen must swallow the same F press.
        lines("pause", "tick");
        Play.key("keydown", "f");
        assertEquals("", lines("tick"), "nothing with a screen open");
        Play.key("keyup", "f");
    }
}
