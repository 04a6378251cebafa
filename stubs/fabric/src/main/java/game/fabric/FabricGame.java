// Stand-in for Minecraft under Fabric Loader: starts the mod's entry points and plays the host events through Fabric API.
package game.fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import game.Display;
import game.Host;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_332;
import net.minecraft.class_345;
import net.minecraft.class_408;
import net.minecraft.class_4184;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_638;
import org.joml.Matrix4f;

public final class FabricGame extends Host<class_3222> {
    public final class_310 client = new class_310(new class_1041(display.handle, Display.WIDTH, Display.HEIGHT));
    public final Server server = new Server(new class_3324(players));
    private double mouseX, mouseY;

    /** The frame's view, as Fabric API hands it to WorldRenderEvents listeners. */
    public record Context(class_4184 camera, Matrix4f projectionMatrix) implements WorldRenderContext { }

    /** As Fabric Loader does: the "main" entry point, then the "client" one. */
    public FabricGame() {
        try {
            ((ModInitializer) entry("org.lantazo.FabricHook")).onInitialize();
            ((ClientModInitializer) entry("org.lantazo.FabricClient")).onInitializeClient();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("mod entry point: " + e, e);
        }
    }

    private static Object entry(String name) throws ReflectiveOperationException {
        return Class.forName(name).getConstructor().newInstance();
    }

    @Override protected class_3222 newPlayer(String name) { return new class_3222(); }

    @Override protected Set<String> tags(class_3222 player) { return player.method_5752(); }

    /** GLFW key presses: keys go to an open screen; otherwise F is the swap-hands key. */
    @Override protected void keyPressed(int key) {
        // Swap hands is fixed at F (GLFW 70) here, while in Minecraft the key follows the player's
        // binding in the options.
        if (client.field_1755 != null) client.field_1755.method_25404(key, 0, 0);
        else if (key == 70) client.field_1690.field_1831.click();
    }

    @Override protected void dimension(String id) { client.field_1687 = new class_638(id); }

    @Override protected void bar(int n, float progress, String title) {
        class_345 bar = client.field_1705.bosses.bars.computeIfAbsent(n, k -> new class_345());
        bar.title = class_2561.method_43470(title);
        bar.progress = progress;
    }

    @Override protected void unbar(int n) { client.field_1705.bosses.bars.remove(n); }

    @Override protected void tick() {
        // Client and server ticks run one after the other on this thread here, while in Minecraft
        // the integrated server ticks on its own thread, so the two events do not keep this order.
        for (ClientTickEvents.StartTick l : ClientTickEvents.START_CLIENT_TICK.listeners()) l.onStartTick(client);
        while (client.field_1690.field_1831.method_1436()) System.out.println("swap hands");
        for (ServerTickEvents.EndTick l : ServerTickEvents.END_SERVER_TICK.listeners()) l.onEndTick(server);
    }

    @Override protected void frame() {
        display.clear();
        // The camera is fixed at yaw 0 and pitch 0 with a 70 degree projection, while in Minecraft
        // it follows the player and the FOV option.
        Context view = new Context(new class_4184(0, 0), projection(70));
        for (WorldRenderEvents.End l : WorldRenderEvents.END.listeners()) l.onEnd(view);
        canvas.image = display.read();
        class_332 graphics = new class_332(canvas);
        float delta = partialTick();
        client.field_1705.bosses.draw(graphics, client.field_1772, Display.WIDTH);
        for (HudRenderCallback l : HudRenderCallback.EVENT.listeners()) l.onHudRender(graphics, delta);
        if (client.field_1755 != null) client.field_1755.method_25394(graphics, (int) mouseX, (int) mouseY, delta);
    }

    @Override protected void pause() { client.method_1507(new class_433()); }

    @Override protected void chat() { client.method_1507(new class_408("")); }

    @Override protected void close() { client.method_1507(null); }

    @Override protected void screen() {
        class_437 screen = client.field_1755;
        List<String> lines = new ArrayList<>();
        if (screen != null) for (class_4185 b : screen.buttons) if (b.field_22764)
            lines.add(b.label.getString() + " [" + b.x + " " + b.y + " " + b.w + " " + b.h + "]");
        printScreen(screen, lines);
    }

    @Override protected void pointer(String action, double x, double y) {
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        class_437 screen = client.field_1755;
        if (screen == null) return;
        switch (action) {
            case "click" -> screen.method_25402(x, y, 0);
            case "drag" -> screen.method_25403(x, y, 0, dx, dy);
            default -> screen.method_25406(x, y, 0);
        }
    }

    @Override protected void key(int code) {
        if (client.field_1755 != null) client.field_1755.method_25404(code, 0, 0);
    }
}
