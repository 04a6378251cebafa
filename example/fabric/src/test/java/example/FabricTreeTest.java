package example;

import static example.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Job 8 on Fabric: an F press while the tree bar shows (pressed with xdotool, as a player would). */
class FabricTreeTest {
    @Test void treeInput() throws Exception {
        run("bar 3 1 LANTAZO · F", "tick");
        Play.xdotool("keydown", "f");
        assertEquals("command: trigger att.press set 1\n", run("tick"));
        Play.xdotool("keyup", "f");
        run("unbar 3", "tick");
        Play.xdotool("key", "f");
        assertEquals("swap hands\n", run("tick"), "without the bar F is the swap-hands key");
    }
}
