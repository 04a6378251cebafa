/*
 * Runs at the start of each client tick. It polls the clock, asks VhsOverlay whether the tree
 * signal is shown, and, while it is and no screen is open, drains queued clicks of the swap hand
 * key and reads the live F key state. A press that begins while eligible sends a trigger command
 * over the client connection. held and wasActive carry key and eligibility state between ticks,
 * and only the first failure is printed, via warn.
 */
package org.lantazo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

/** Watches the F key while the tree signal is active and sends the press trigger command. */
public final class TreeInput {
    /**
     * held is the F state seen last tick, wasActive is last tick's eligibility, and warned records
     * whether a failure has already been printed.
     */
    private static boolean held, wasActive, warned;

    /**
     * Fires only for a press that starts on a tick where eligibility held both now and on the
     * previous tick. Example for ticks of (active, down): (true,false) then (true,true) fires, and
     * staying at (true,true) does not; (false,true) then (true,true) does not fire, because the
     * key was already held, so it must be released and pressed again.
     */
    public static boolean edge(boolean active, boolean down) {
        boolean fire = active && wasActive && down && !held;
        held = down;
        wasActive = active;
        return fire;
    }

    private static void warn(Exception e) {
        if (!warned) { warned = true;
            System.err.println("[LANTAZO] Tree input: " + e); }
    }

    /**
     * Walks the class and its superclasses, returning the value of the first declared field whose
     * type name is listed; that value may be null. No match throws NoSuchFieldException.
     */
    private static Object typedField(Object target, String... types) throws ReflectiveOperationException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
            for (Field field : type.getDeclaredFields())
                if (Set.of(types).contains(field.getType().getName())) {
                    field.setAccessible(true);
                    return field.get(target);
                }
        throw new NoSuchFieldException(Arrays.toString(types));
    }

    /**
     * Names are tried in order with the exact parameter types; only a missing method moves on to
     * the next name, while an exception thrown by the invoked method propagates.
     */
    private static Object call(Object target, String[] names, Class<?>[] types, Object... args)
            throws ReflectiveOperationException {
        for (String name : names)
            try { return target.getClass().getMethod(name, types).invoke(target, args); }
            catch (NoSuchMethodException ignored) {}
        throw new NoSuchMethodException(Arrays.toString(names));
    }

    /**
     * Finds the options object, then the swap key under any of the listed field names.
     */
    private static void suppressSwap(Object mc) throws ReflectiveOperationException {
        Object options = typedField(mc, "net.minecraft.client.Options",
                "net.minecraft.client.option.GameOptions", "net.minecraft.class_315");
        Object key = null;
        for (String name : List.of("keySwapOffhand", "swapHandsKey", "f_92093_", "field_1831"))
            try { key = options.getClass().getField(name).get(options); break; }
            catch (NoSuchFieldException ignored) {}
        if (key == null) throw new NoSuchFieldException("Swap hand key");
        // Loops until the click query returns false, so every queued press is consumed in one
        // tick.
        while ((Boolean) call(key, new String[] { "consumeClick", "wasPressed",
                        "m_90859_", "method_1436" }, new Class<?>[0])) { }
    }

    public static void tick() {
        try {
            Object mc = VhsOverlay.client();
            LanguageMenu.pollClock(mc);
            boolean active = VhsOverlay.signal(mc, "LANTAZO · F");
            // The checks below treat a null value as no screen open.
            Object activeScreen = typedField(mc, "net.minecraft.client.gui.screens.Screen",
                    "net.minecraft.client.gui.screen.Screen", "net.minecraft.class_437");
            Object window = null;
            // The first public no-argument method whose return type names a window class is used.
            for (Method method : mc.getClass().getMethods())
                if (method.getParameterCount() == 0 && Set.of("com.mojang.blaze3d.platform.Window",
                        "net.minecraft.client.util.Window", "net.minecraft.class_1041")
                        .contains(method.getReturnType().getName())) {
                    window = method.invoke(mc);
                    break;
                }
            // Without a window the tick ends before edge runs, so held and wasActive keep their
            // old values.
            if (window == null) return;
            long handle = ((Number) VhsOverlay.call(window, "getWindow", "getHandle",
                    "m_85439_", "method_4490")).longValue();
            // The key counts as down only when glfwGetKey returns GLFW_PRESS. This reads live key
            // state, so it works even after the queued clicks are drained.
            boolean down = ((Number) Class.forName("org.lwjgl.glfw.GLFW")
                    .getMethod("glfwGetKey", long.class, int.class)
                    .invoke(null, handle, GLFW.GLFW_KEY_F)).intValue() == GLFW.GLFW_PRESS;
            // Runs on every eligible tick, whether or not F is down.
            if (active && activeScreen == null) suppressSwap(mc);
            if (edge(active && activeScreen == null, down)) {
                Object connection = VhsOverlay.call(mc, "getConnection", "getNetworkHandler",
                        "m_91403_", "method_1562");
                // With no connection the press is dropped, although edge has already recorded the
                // key as held.
                if (connection != null) {
                    call(connection, new String[] { "sendCommand", "sendChatCommand",
                            "m_246623_", "method_45730" }, new Class<?>[] { String.class },
                            "trigger att.press set 1");
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) { warn(e); }
    }

    /**
     * Subscribes to the client tick event and calls tick only for the START phase, so it runs once
     * per tick.
     */
    @SuppressWarnings("unchecked")
    public static void installForge(Object bus, Class<?> busType, Class<? extends Enum> priority) {
        try {
            Class<?> event = Class.forName("net.minecraftforge.event.TickEvent$ClientTickEvent");
            Consumer<Object> listener = value -> {
                try { if (value.getClass().getField("phase").get(value).toString().equals("START")) tick(); }
                catch (ReflectiveOperationException e) { warn(e); }
            };
            busType.getMethod("addListener", priority, boolean.class, Class.class, Consumer.class)
                    .invoke(bus, Enum.valueOf(priority, "NORMAL"), false, event, listener);
        } catch (ReflectiveOperationException e) { warn(e); }
    }

    /**
     * Registers a proxy implementing the StartTick callback; Object methods are answered locally,
     * and every other call runs tick, ignoring its arguments.
     */
    public static void installFabric() {
        try {
            Class<?> events = Class.forName("net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents");
            Class<?> callback = Class.forName(events.getName() + "$StartTick");
            Object event = events.getField("START_CLIENT_TICK").get(null);
            Object listener = Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[] { callback },
                    (value, method, arguments) -> {
                        if (method.getDeclaringClass() == Object.class) return switch (method.getName()) {
                            case "hashCode" -> System.identityHashCode(value);
                            case "equals" -> value == arguments[0];
                            default -> "LantazoTreeInput";
                        };
                        tick();
                        return null;
                    });
            Class.forName("net.fabricmc.fabric.api.event.Event").getMethod("register", Object.class)
                    .invoke(event, listener);
        } catch (ReflectiveOperationException e) { warn(e); }
    }
}
