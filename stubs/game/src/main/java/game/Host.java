// Stand-in for the game's main loop: one game per JVM, driven by host events read one a line.
package game;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joml.Matrix4f;

/** P is the server's player class. */
public abstract class Host<P> {
    public final Display display = new Display(this::keyPressed);
    public final Canvas canvas = new Canvas();
    /** The server's player list. */
    public final List<P> players = new ArrayList<>();
    private final Map<String, P> named = new LinkedHashMap<>();
    public boolean running = true;
    protected long lastTick = System.currentTimeMillis();

    /** Reads standard input (UTF-8) until quit or its end; output is UTF-8 too. */
    public static void start(Host<?> host) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; host.running && (line = in.readLine()) != null; ) host.line(line);
    }

    /** Carries out one host event. */
    public void line(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                case "dimension" -> dimension(w[1]);
                case "bar" -> {
                    // the title is everything after the progress, spaces kept
                    String rest = line.stripLeading().substring(4).stripLeading();
                    rest = rest.substring(rest.indexOf(' ') + 1).stripLeading();
                    int cut = rest.indexOf(' ');
                    bar(Integer.parseInt(w[1]), Float.parseFloat(w[2]), cut < 0 ? "" : rest.substring(cut + 1));
                }
                case "unbar" -> unbar(Integer.parseInt(w[1]));
                // Ticks run only when the host asks, never on a timer as in the game, so
                // partialTick clamps at 1 once 50 ms pass without one; 25 ms after a tick it gives
                // 0.5.
                case "tick" -> { for (int i = count(w); i > 0 && running; i--) { display.poll(); tick(); lastTick = System.currentTimeMillis(); } }
                case "frame" -> { for (int i = count(w); i > 0 && running; i--) frame(); }
                case "wait" -> Thread.sleep(Long.parseLong(w[1]));
                case "shot" -> canvas.save(new java.io.File(w[1]));
                case "quit" -> running = false;
                case "join" -> {
                    P player = newPlayer(w[1]);
                    tags(player).addAll(Arrays.asList(w).subList(2, w.length));
                    named.put(w[1], player);
                    players.add(player);
                }
                case "leave" -> players.remove(named.remove(w[1]));
                case "tag" -> tags(named.get(w[1])).add(w[2]);
                case "players" -> named.forEach((name, player) ->
                        System.out.println(name + ": " + String.join(" ", tags(player))));
                case "pause" -> pause();
                case "chat" -> chat();
                case "close" -> close();
                case "screen" -> screen();
                case "click", "drag", "release" -> pointer(w[0], Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                case "key" -> key(Integer.parseInt(w[1]));
                default -> { if (!extra(w)) System.out.println("unknown line: " + line); }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            System.out.println("bad line: " + line + " (" + e + ")");
        }
    }

    private static int count(String[] w) { return w.length > 1 ? Integer.parseInt(w[1]) : 1; }

    /** How far the frame is between the last tick and the next, 0 to 1. */
    protected float partialTick() { return Math.min(1f, (System.currentTimeMillis() - lastTick) / 50f); }

    protected static Matrix4f projection(double fov) {
        // The far plane is fixed at 1024, whereas the game's projection takes its far distance
        // from the render distance.
        return new Matrix4f().setPerspective((float) Math.toRadians(fov),
                (float) Display.WIDTH / Display.HEIGHT, 0.05f, 1024f);
    }

    /** Prints a screen's class and each visible button as {@code label [x y w h]}. */
    protected static void printScreen(Object screen, List<String> buttons) {
        System.out.println(screen == null ? "screen: none" : "screen: " + screen.getClass().getName());
        buttons.forEach(b -> System.out.println("  " + b));
    }

    protected abstract P newPlayer(String name);
    protected abstract Set<String> tags(P player);
    protected abstract void keyPressed(int key);
    protected abstract void dimension(String id);
    protected abstract void bar(int n, float progress, String title);
    protected abstract void unbar(int n);
    protected abstract void tick();
    protected abstract void frame();
    protected abstract void pause();
    protected abstract void chat();
    protected abstract void close();
    protected abstract void screen();
    protected abstract void pointer(String action, double x, double y);
    protected abstract void key(int code);
    /** Lines one loader's game adds; false when the line is unknown. */
    protected boolean extra(String[] words) { return false; }
}
