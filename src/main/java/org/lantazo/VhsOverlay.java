/*
 * Draws translucent full-screen overlays on the in-game HUD, finding every game class, field and
 * method by reflection and trying several alternative names for each. installForge or
 * installFabric registers render as a per-frame HUD callback. render refreshes the static flags
 * farm, glitch and active from the current level and boss bars at most every 200 ms, then draws
 * with drawFarm or draw according to those flags. Every reflective failure ends in warn, which
 * prints only the first one; later frames simply try again. Both drawing methods go through fill,
 * which caches the rectangle method per graphics class in FILL.
 */
package org.lantazo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/** VHS-style overlay in the story level while a boss bar titled {@code REC • 00:00} is shown, and a noise
 *  overlay in the farm and afterglitch levels. */
public final class VhsOverlay {
    /**
     * Set by the first warn, so failures that recur on every frame print nothing after the first.
     */
    private static boolean warned;
    /**
     * The three level flags are refreshed by render only when nextPoll has passed, and are read on
     * every frame in between.
     */
    private static boolean active;
    private static boolean farm;
    private static boolean glitch;
    /**
     * Wall-clock time in milliseconds at which render next polls; it starts at 0, so the first
     * frame always polls.
     */
    private static long nextPoll;
    /**
     * Maps each runtime graphics class to the five-int fill method found for it, so the name
     * search runs once per class.
     */
    private static final Map<Class<?>, Method> FILL = new HashMap<>();

    private static void warn(Throwable e) {
        if (!warned) {
            warned = true;
            System.err.println("[LANTAZO] VHS overlay unavailable: " + e);
        }
    }

    /**
     * Returns the first of the given names that loads, so callers can list every alternative
     * spelling of one class; throws, naming all of them, when none loads.
     */
    private static Class<?> cls(String... names) throws ClassNotFoundException {
        for (String n : names) try {return Class.forName(n);} catch (ClassNotFoundException ignored) {}
        throw new ClassNotFoundException(Arrays.toString(names));
    }

    /**
     * Walks up from the object's class through each superclass and returns the value of a declared
     * field, static or not, whose type name is in names. A field is matched by its type, not by
     * its own name. The value may be null; the method throws only when no such field exists.
     */
    static Object fieldType(Object o, String... names) throws ReflectiveOperationException {
        Set<String> wanted = Set.of(names);
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) if (wanted.contains(f.getType().getName())) {
                f.setAccessible(true);
                return f.get(o);
            }
        throw new NoSuchFieldException(Arrays.toString(names));
    }

    /**
     * Calls the first name for which the runtime class has a public no-argument method. If the
     * invoked method itself throws, that surfaces as InvocationTargetException and no further
     * names are tried.
     */
    static Object call(Object o, String... names) throws ReflectiveOperationException {
        for (String n : names) try {
            return o.getClass().getMethod(n).invoke(o);
        } catch (NoSuchMethodException ignored) {}
        throw new NoSuchMethodException(Arrays.toString(names));
    }

    /**
     * Loads the client class under any of three names and returns the result of one of its public
     * static no-argument methods whose return type is that same class.
     */
    static Object client() throws ReflectiveOperationException {
        Class<?> c = cls("net.minecraft.client.Minecraft", "net.minecraft.client.MinecraftClient",
                "net.minecraft.class_310");
        for (Method m : c.getMethods())
            if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0
                    && m.getReturnType() == c) return m.invoke(null);
        throw new NoSuchMethodException("Minecraft singleton");
    }

    /**
     * Reaches the boss-bar holder through two type-matched fields: client to HUD, then HUD to
     * boss-bar object. It then scans each non-static Map field on that object and every bar in the
     * map's values. A bar matches when any public no-argument method returning one of the text
     * types yields a string that contains needle. With no bars shown the loops find nothing and
     * the method returns false.
     */
    static boolean signal(Object mc, String needle) throws ReflectiveOperationException {
        Object gui = fieldType(mc, "net.minecraft.client.gui.Gui",
                "net.minecraft.client.gui.hud.InGameHud", "net.minecraft.class_329");
        Object boss = fieldType(gui, "net.minecraft.client.gui.components.BossHealthOverlay",
                "net.minecraft.client.gui.hud.BossBarHud", "net.minecraft.class_337");
        for (Class<?> c = boss.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                if (!Map.class.isAssignableFrom(f.getType()) || Modifier.isStatic(f.getModifiers()))
                    continue;
                f.setAccessible(true);
                Object value = f.get(boss);
                // The pattern test also skips a Map field whose value is null.
                if (!(value instanceof Map<?, ?> bars)) continue;
                for (Object bar : bars.values())
                    for (Method m : bar.getClass().getMethods())
                        if (m.getParameterCount() == 0 && Set.of(
                                "net.minecraft.network.chat.Component", "net.minecraft.text.Text",
                                "net.minecraft.class_2561").contains(m.getReturnType().getName()))
                            if (String.valueOf(m.invoke(bar)).contains(needle)) return true;
            }
        return false;
    }

    /**
     * farmLevel, storyLevel and glitchLevel differ only in the id fragment they look for in the
     * string form of the level's dimension key. level is null only when the field exists but is
     * empty; in that case the result is false instead of an exception.
     */
    public static boolean farmLevel(Object mc) throws ReflectiveOperationException {
        Object level = fieldType(mc, "net.minecraft.client.multiplayer.ClientLevel",
                "net.minecraft.client.world.ClientWorld", "net.minecraft.class_638");
        return level != null && String.valueOf(call(level,
                "dimension", "getRegistryKey", "m_46472_", "method_27983"))
                .contains("lantazo:farm");
    }

    public static boolean storyLevel(Object mc) throws ReflectiveOperationException {
        Object level = fieldType(mc, "net.minecraft.client.multiplayer.ClientLevel",
                "net.minecraft.client.world.ClientWorld", "net.minecraft.class_638");
        return level != null && String.valueOf(call(level,
                "dimension", "getRegistryKey", "m_46472_", "method_27983"))
                .contains("lantazo:school");
    }

    public static boolean glitchLevel(Object mc) throws ReflectiveOperationException {
        Object level = fieldType(mc, "net.minecraft.client.multiplayer.ClientLevel",
                "net.minecraft.client.world.ClientWorld", "net.minecraft.class_638");
        return level != null && String.valueOf(call(level,
                "dimension", "getRegistryKey", "m_46472_", "method_27983"))
                .contains("lantazo:afterglitch");
    }

    private static void render(Object graphics) {
        try {
            long now = System.currentTimeMillis();
            Object mc = client();
            // Polling limits the reflective scans to once per 200 ms. At 60 fps, for example,
            // about twelve frames reuse each poll.
            if (now >= nextPoll) {
                LanguageMenu.pollAfterglitch(mc);
                farm = farmLevel(mc);
                glitch = glitchLevel(mc);
                // The VHS overlay needs the school dimension and a boss bar containing the exact
                // title, and is never on in the farm level.
                active = !farm && storyLevel(mc) && signal(mc, "REC • 00:00");
                nextPoll = now + 200;
            }
            // With no flag set, nothing is drawn and the window lookup is skipped.
            if (!active && !farm && !glitch) return;
            Object window = null;
            // The window is whatever public no-argument client method returns one of the three
            // window types; if there is none, the frame fails into warn.
            for (Method m : mc.getClass().getMethods())
                if (m.getParameterCount() == 0 && Set.of("com.mojang.blaze3d.platform.Window",
                        "net.minecraft.client.util.Window", "net.minecraft.class_1041")
                        .contains(m.getReturnType().getName())) { window = m.invoke(mc); break; }
            if (window == null) throw new NoSuchMethodException("Window");
            int w = ((Number) call(window, "getGuiScaledWidth", "getScaledWidth",
                    "m_85445_", "method_4486")).intValue();
            int h = ((Number) call(window, "getGuiScaledHeight", "getScaledHeight",
                    "m_85446_", "method_4502")).intValue();
            // Afterglitch always gets the noise overlay, farm gets it only while
            // FarmEffects.recent() is false, and the VHS overlay comes last. now / 50 is a frame
            // counter that advances 20 times per second; 1000 ms, for example, gives frame 20.
            if (glitch) { drawFarm(graphics, w, h, now / 50); return; }
            if (farm) {
                if (!FarmEffects.recent()) drawFarm(graphics, w, h, now / 50);
                return;
            }
            if (active) draw(graphics, w, h, now / 50);
        } catch (ReflectiveOperationException | RuntimeException e) { warn(e); }
    }

    /**
     * Throws when none of the three names has a method taking five ints on this class; the method
     * is only cached once it is found.
     */
    static void fill(Object g, int x, int y, int x2, int y2, int color)
            throws ReflectiveOperationException {
        Method m = FILL.get(g.getClass());
        if (m == null) {
            for (String n : List.of("fill", "m_280509_", "method_25294")) try {
                m = g.getClass().getMethod(n, int.class, int.class, int.class, int.class,
                        int.class);
                break;
            } catch (NoSuchMethodException ignored) {}
            if (m == null) throw new NoSuchMethodException("Gui fill rectangle");
            FILL.put(g.getClass(), m);
        }
        m.invoke(g, x, y, x2, y2, color);
    }

    public static void draw(Object g, int w, int h, long frame)
            throws ReflectiveOperationException {
        // Returning on zero or negative sizes also keeps the later % w and % h from dividing by
        // zero.
        if (w <= 0 || h <= 0) return;
        fill(g, 0, 0, w, h, 0x08102016);
        // A dark one-pixel line every 4 rows, at rows 0, 4, 8 and so on.
        for (int y = 0; y < h; y += 4) fill(g, 0, y, w, y + 1, 0x18000000);
        // The roll line moves down one row every 2 frames and wraps at h. For example, frame 500
        // with h 240 puts it at row 250 % 240 = 10, and Math.min clips it at the bottom edge.
        int roll = (int) ((frame / 2) % h);
        fill(g, 0, roll, w, Math.min(h, roll + 2), 0x12FFFFFF);
        // Draws 48 one-pixel specks whose positions come from frame / 3 and the index, so the
        // pattern changes every 3 frames and holds still in between. The mask applies to the whole
        // sum, because + binds tighter than &, which keeps n non-negative before % w and % h.
        for (int i = 0; i < 48; i++) {
            long n = (frame / 3) * 1103515245L + i * 1234567L & 0x7FFFFFFF;
            int x = (int) (n % w);
            int y = (int) ((n / w) % h);
            fill(g, x, y, x + 1, y + 1, 0x24CCCCCC);
        }
        fill(g, 8, 8, 11, 11, 0x40963939);
    }


    public static void drawFarm(Object g, int w, int h, long frame)
            throws ReflectiveOperationException {
        if (w <= 0 || h <= 0) return;
        fill(g, 0, 0, w, h, 0x06182726);
        // Line spacing grows with height but is never below 3; h 540 gives 3 and h 900 gives 5.
        for (int y = 0; y < h; y += Math.max(3, h / 180))
            fill(g, 0, y, w, y + 1, 0x17060810);
        int roll = (int) ((frame / 2) % h);
        fill(g, 0, roll, w, Math.min(h, roll + 1), 0x0CBBCCCD);
        // Draws 100 specks that alternate between two colours by even and odd index; the Math.min
        // clamps keep them inside the screen.
        for (int i = 0; i < 100; i++) {
            long n = (frame / 3) * 1103515245L + i * 134775813L & 0x7FFFFFFF;
            int x = (int) (n % w), y = (int) ((n / w) % h);
            fill(g, x, y, Math.min(w, x + 1), Math.min(h, y + 1),
                    i % 2 == 0 ? 0x207CBEBC : 0x209D78A5);
        }
        // A burst of 4 streaks appears during the first 12 of every 100 frames, which is 0.6 s out
        // of each 5 s. Each streak is at least 4 wide, or w / 14 if that is larger, and is clamped
        // to the right edge.
        if (frame % 100 < 12)
            for (int i = 0; i < 4; i++) {
                int y = (int) (((frame / 4) * 73 + i * 139) % h);
                int x = (i * w / 4 + (int) (frame % 17)) % w;
                fill(g, x, y, Math.min(w, x + Math.max(4, w / 14)), Math.min(h, y + 1),
                        0x269CAEAE);
            }
    }

    /**
     * Returns at once unless FMLEnvironment.dist prints as CLIENT. It registers the three
     * companion classes first, so they stay installed even if the render event lookup fails
     * afterwards. It then adds a NORMAL-priority listener for RenderGuiEvent.Post through the
     * bus's addListener(priority, boolean, Class, Consumer). LinkageError is caught as well, so
     * classes absent at runtime only warn.
     */
    public static void installForge(Object bus, Class<?> busType, Class<? extends Enum> priority) {
        try {
            Object dist = Class.forName("net.minecraftforge.fml.loading.FMLEnvironment")
                    .getField("dist").get(null);
            if (!dist.toString().equals("CLIENT")) return;
            FarmEffects.installForge(bus, busType, priority);
            LanguageMenu.installForge(bus, busType, priority);
            TreeInput.installForge(bus, busType, priority);
            Class<?> event = Class.forName(
                    "net.minecraftforge.client.event.RenderGuiEvent$Post");
            // Only getGuiGraphics failures reach this catch; render handles its own exceptions.
            Consumer<Object> listener = renderEvent -> {
                try {
                    render(renderEvent.getClass().getMethod("getGuiGraphics")
                            .invoke(renderEvent));
                } catch (ReflectiveOperationException ex) { warn(ex); }
            };
            busType.getMethod("addListener", priority, boolean.class, Class.class, Consumer.class)
                    .invoke(bus, Enum.valueOf(priority, "NORMAL"), false, event, listener);
        } catch (ReflectiveOperationException | LinkageError e) { warn(e); }
    }

    /**
     * The three companion installs run outside the try, so their exceptions are not caught here.
     * The HUD callback itself is a dynamic proxy registered on HudRenderCallback.EVENT.
     */
    public static void installFabric() {
        FarmEffects.installFabric();
        LanguageMenu.installFabric();
        TreeInput.installFabric();
        try {
            Class<?> callback = Class.forName(
                    "net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback");
            Object event = callback.getField("EVENT").get(null);
            Object proxy = Proxy.newProxyInstance(callback.getClassLoader(),
                    new Class[] {callback}, (self, method, args) -> {
                        // Object methods called on the proxy are answered locally, with identity
                        // hash, identity equality and a fixed string for anything else such as
                        // toString. Every other call is taken as the HUD callback and passes its
                        // first argument to render as the graphics object.
                        if (method.getDeclaringClass() == Object.class)
                            return switch (method.getName()) {
                                case "hashCode" -> System.identityHashCode(self);
                                case "equals" -> self == args[0];
                                default -> "LantazoVHS";
                            };
                        render(args[0]); return null;
                    });
            Class.forName("net.fabricmc.fabric.api.event.Event")
                    .getMethod("register", Object.class).invoke(event, proxy);
        } catch (ReflectiveOperationException | LinkageError e) { warn(e); }
    }
}
