/*
 * Checks the Fabric gear menu on the pause screen and the menu that a bar opens, by clicking at
 * screen coordinates and comparing the printed screen dumps. Each dump line gives a button label
 * and its [x y width height] box, so each click aims inside a box. All steps share one game, so
 * each assertion starts from the state the previous one left.
 */
package example;

import static example.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Jobs 5 and 6 on Fabric: the language menu, then the Afterglitch menu. */
class FabricMenuTest {
    /**
     * The gear button's dump line; it is expected on every dumped screen, the bar-opened one
     * included.
     */
    static final String GEAR = "  ⚙ [826 8 20 20]\n";

    @Test void languageThenAfterglitch() {
        assertEquals("screen: net.minecraft.class_433\n" + GEAR, run("pause", "screen"));
        // 836 18 is the middle of the gear box (826 + 10, 8 + 10); the click adds four language
        // buttons, 23 pixels apart.
        assertEquals("screen: net.minecraft.class_433\n" + GEAR + """
                  العربية [712 32 134 20]
                  English [712 55 134 20]
                  Русский [712 78 134 20]
                  Türkçe [712 101 134 20]
                """, run("click 836 18", "screen"));
        // y 88 falls in the third button's box (78 to 98), which sends 3, so the value counts
        // buttons from 1 at the top.
        assertEquals("command: trigger at.language set 3\nscreen: net.minecraft.class_433\n" + GEAR,
                run("click 780 88", "screen"));
        assertEquals("", run("click 780 88"), "hidden buttons take no clicks");

        // "close" drops the pause screen first; the bar's 0.456 shows as 46%, and the screen is
        // dumped after a wait and a frame.
        assertEquals("screen: net.minecraft.class_408\n" + """
                  AFTERGLITCH — 46% [312 202 230 20]
                  Начать / Продолжить [312 226 230 20]
                  Закрыть [312 250 230 20]
                """ + GEAR, run("close", "bar 1 0.456 AFTERGLITCH MENU 2 ", "wait 250", "frame", "screen"));
        // 400 236 lies inside the second button's box (x 312 to 542, y 226 to 246).
        assertEquals("command: trigger ag.start set 1\nscreen: none\n", run("click 400 236", "screen"));
        assertEquals("screen: none\n", run("wait 250", "frame", "screen"), "not reopened for the same bar");
    }
}
