/*
 * Checks on real OpenGL that frames in the farm level pass through a shader and that the frame
 * pass puts back every piece of GL state read by state(). It also checks that the shader program
 * is released when the player leaves the farm and is built again on return. The test first sets
 * non-default state (its own vertex array and texture, unit 3 active, blend, cull and depth test
 * on), so a reset to defaults would still fail the comparison.
 */
package example;

import static example.Play.lines;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL30C;

/** Job 4: the farm shader on real GL. */
class FarmTest {
    /** The GL state FarmEffects saves: program, vertex array, units 0 and 1, active unit, read framebuffer, switches. */
    private static int[] state() {
        // The active unit is read first and put back at the end, so reading the two unit bindings
        // does not change the value reported.
        int active = GL30C.glGetInteger(GL30C.GL_ACTIVE_TEXTURE);
        GL30C.glActiveTexture(GL30C.GL_TEXTURE0);
        int unit0 = GL30C.glGetInteger(GL30C.GL_TEXTURE_BINDING_2D);
        GL30C.glActiveTexture(GL30C.GL_TEXTURE1);
        int unit1 = GL30C.glGetInteger(GL30C.GL_TEXTURE_BINDING_2D);
        GL30C.glActiveTexture(active);
        // glGetInteger returns each enable switch as 0 or 1; the array order is the one the
        // assertions compare.
        return new int[] {GL30C.glGetInteger(GL30C.GL_CURRENT_PROGRAM), GL30C.glGetInteger(GL30C.GL_VERTEX_ARRAY_BINDING),
                unit0, unit1, active, GL30C.glGetInteger(GL30C.GL_READ_FRAMEBUFFER_BINDING),
                GL30C.glGetInteger(GL30C.GL_DEPTH_TEST), GL30C.glGetInteger(GL30C.GL_BLEND),
                GL30C.glGetInteger(GL30C.GL_CULL_FACE), GL30C.glGetInteger(GL30C.GL_SCISSOR_TEST),
                GL30C.glGetInteger(GL30C.GL_DEPTH_WRITEMASK)};
    }

    /**
     * Only program names 1 to 31 are probed, so this relies on the game's programs falling in that
     * range.
     */
    private static boolean anyProgram() { return IntStream.range(1, 32).anyMatch(GL30C::glIsProgram); }

    @Test
    void farmFramesGoThroughTheShaderAndLeaveGlAsTheyFoundIt() {
        lines("frame");
        // A frame in the starting level gives the unshaded colour at the centre.
        int plain = Play.GAME.canvas.image.getRGB(400, 300);
        int texture = GL30C.glGenTextures();
        GL30C.glBindVertexArray(GL30C.glGenVertexArrays());
        GL30C.glActiveTexture(GL30C.GL_TEXTURE0);
        GL30C.glBindTexture(GL30C.GL_TEXTURE_2D, texture);
        GL30C.glActiveTexture(GL30C.GL_TEXTURE3);
        GL30C.glEnable(GL30C.GL_BLEND);
        GL30C.glEnable(GL30C.GL_CULL_FACE);
        GL30C.glEnable(GL30C.GL_DEPTH_TEST);
        int[] before = state();

        String out = lines("dimension lantazo:farm", "frame");
        // The captured output includes System.err, so the message is caught from either stream.
        assertFalse(out.contains("Farm screen effect unavailable"), out);
        assertNotEquals(plain, Play.GAME.canvas.image.getRGB(400, 300), "the shader changed the frame");
        assertArrayEquals(before, state(), "GL state restored");
        assertTrue(anyProgram());

        lines("dimension lantazo:trees", "frame");
        assertArrayEquals(before, state(), "GL state restored in the tree realm");
        lines("dimension minecraft:overworld", "wait 250", "frame");
        // Only the overworld frame is checked for release; the tree realm is checked for restored
        // state alone.
        assertFalse(anyProgram(), "leaving the farm releases the program");
        assertEquals(plain, Play.GAME.canvas.image.getRGB(400, 300), "the plain level");
        lines("dimension lantazo:farm", "frame");
        assertTrue(anyProgram(), "built again");
    }
}
