// Stand-in for the game's window: a real GLFW window with an OpenGL 3.2 core context.
package game;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.function.IntConsumer;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11C;

public final class Display {
    public static final int WIDTH = 854, HEIGHT = 480;
    public final long handle;

    /** Opens the window; each key press is handed to {@code pressed}. */
    public Display(IntConsumer pressed) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (no display?)");
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        // The size is fixed at 854 by 480 here, while the game's window can be resized.
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft", 0, 0);
        if (handle == 0) throw new IllegalStateException("No OpenGL 3.2 core window");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        GLFW.glfwSetKeyCallback(handle, (window, key, scan, action, mods) -> {
            if (action == GLFW.GLFW_PRESS) pressed.accept(key);
        });
    }

    public void poll() { GLFW.glfwPollEvents(); }

    /** The level: a plain clear of colour and depth. */
    public void clear() {
        // No level is drawn: only a fixed sky-blue clear and a depth reset stand where the game
        // renders the world.
        GL11C.glViewport(0, 0, WIDTH, HEIGHT);
        GL11C.glClearColor(0.47f, 0.65f, 1f, 1f);
        GL11C.glClearDepth(1);
        GL11C.glClear(GL11C.GL_COLOR_BUFFER_BIT | GL11C.GL_DEPTH_BUFFER_BIT);
    }

    /** Reads the framebuffer back into an image, top row first. */
    public BufferedImage read() {
        ByteBuffer pixels = BufferUtils.createByteBuffer(WIDTH * HEIGHT * 4);
        GL11C.glReadBuffer(GL11C.GL_BACK);
        GL11C.glReadPixels(0, 0, WIDTH, HEIGHT, GL11C.GL_RGBA, GL11C.GL_UNSIGNED_BYTE, pixels);
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < HEIGHT; y++)
            for (int x = 0; x < WIDTH; x++) {
                int i = ((HEIGHT - 1 - y) * WIDTH + x) * 4;
                image.setRGB(x, y, 0xFF000000 | (pixels.get(i) & 255) << 16
                        | (pixels.get(i + 1) & 255) << 8 | pixels.get(i + 2) & 255);
            }
        GLFW.glfwSwapBuffers(handle);
        return image;
    }
}
