/*
 * Drives the Fabric clock puzzle with host lines and checks what they print plus one canvas pixel.
 * A CLOCK bar opens FabricClockScreen on the next tick, and a press, drag, release and key then
 * send one submit trigger.
 */
package example;

import static example.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Job 7 on Fabric: the clock puzzle in FabricClockScreen. */
class FabricClockTest {
    @Test void clock() {
        assertEquals("screen: org.lantazo.FabricClockScreen\n",
                run("bar 2 0 CLOCK 2 EN V195 R4 S0 D1 C-1", "tick", "screen", "frame"));
        assertEquals(0xD7D0B8, Play.GAME.canvas.image.getRGB(407, 252) & 0xFFFFFF, "the dial is drawn");
        // Only one submit is printed, so the second key 257 adds nothing.
        assertEquals("command: trigger atq.submit set 211\n",
                run("click 487 222", "drag 427 280", "release 427 280", "key 257", "key 257"));
        assertEquals("command: trigger atq.close set 1\nscreen: none\n", run("key 256", "screen"));
    }
}
