/*
 * Adds a language picker and Afterglitch menu buttons to pause and chat screens, and runs a
 * clock-setting puzzle screen, reaching every game class, method and field through lists of
 * alternative names so the same code works under Forge and Fabric naming. Boss bars carry the
 * server's state: pollAfterglitch and pollClock scan the boss-bar maps on each call for an
 * "AFTERGLITCH MENU " label or a CLOCK state line and open the matching screen, and replies go
 * back as trigger commands through the connection's send-command method. installForge or
 * installFabric registers a screen-init hook that calls attach with a callback that adds widgets
 * to the new screen. The static fields are shared by the poll, attach, key, pointer and draw
 * methods, and the clock input and drawing methods do nothing until pollClock has set clockScreen.
 */
package org.lantazo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.lwjgl.glfw.GLFW;

/**
 * Reflection keeps one mod jar compatible with mapped development runtimes and
 * obfuscated Forge/Fabric production runtimes.
 */
public final class LanguageMenu {
    /**
     * Set by the first reported failure, after which warn and pollClock's LinkageError branch
     * print nothing more.
     */
    private static boolean warned;
    /**
     * The array index is the language code passed to command(). The order Arabic, English,
     * Russian, Turkish matches the AR, EN, RU, TR list in pollClock and the caption arrays in
     * attachAfterglitch and drawClock.
     */
    private static final String[] LABELS = {"العربية", "English", "Русский", "Türkçe"};
    /**
     * The boss bar the menu was last opened for, compared by identity so the same bar instance
     * never reopens it.
     */
    private static Object agLastBar;
    /**
     * agLanguage indexes the caption arrays, taken from the "MENU n " part of the bar text;
     * agPercent is the bar's progress clamped to 0..100.
     */
    private static int agLanguage, agPercent;
    /**
     * True while the chat screen opened by pollAfterglitch is meant to be the menu;
     * attachAfterglitch adds its buttons only when this is set.
     */
    private static boolean agMenuScreen;
    /**
     * clockBar is the bar the clock screen was opened for. clockScreen is that open screen, and
     * null means the puzzle is closed for this bar.
     */
    private static Object clockBar, clockScreen;
    /**
     * clockHour is 1..12 and clockMinute 0..59, moving in steps of 5 when dragged. dragHand is 0
     * for none, 1 for hour and 2 for minute. The starting clockRevision of -1 never equals a
     * parsed R value, because the pattern allows digits only there.
     */
    private static int clockId, clockLang, clockHour = 12, clockMinute, dragHand, clockRevision = -1;
    /**
     * clockResult is 1 for locked, -1 for wrong, -2 for a timed-out submission, and any other
     * value shows the prompt. clockDone is 0..3, and a negative clockCue shows "..." instead of a
     * time.
     */
    private static int clockResult, clockDone, clockCue = -1;
    /**
     * True from a submission until the next revision reload, the bar going away, a close, or the
     * 5000 ms timeout checked in drawClock.
     */
    private static boolean clockPending;
    /**
     * Millisecond timestamp of the last submission, used by drawClock's timeout.
     */
    private static long clockSent;

    /**
     * Prints only the first failure of the whole session, so an error repeated every frame or tick
     * does not flood the log.
     */
    private static void warn(Exception cause) {
        if (!warned) {
            warned = true;
            System.err.println("[LANTAZO] Language menu: " + cause);
        }
    }

    /**
     * Returns the first name that loads, in argument order; if none load, the exception lists
     * every name tried.
     */
    private static Class<?> cls(String... names) throws ClassNotFoundException {
        for (String name : names) try { return Class.forName(name); }
        catch (ClassNotFoundException ignored) {}
        throw new ClassNotFoundException(Arrays.toString(names));
    }

    /**
     * Uses getMethod, so only public methods are found, inherited ones included, with exactly the
     * given parameter types.
     */
    private static Method method(Class<?> type, Class<?>[] args, String... names) throws NoSuchMethodException {
        for (String name : names) try { return type.getMethod(name, args); }
        catch (NoSuchMethodException ignored) {}
        throw new NoSuchMethodException(Arrays.toString(names));
    }

    /**
     * Reads the first public field found on the target's runtime class; a found field that cannot
     * be read throws at once instead of trying the next name.
     */
    private static Object field(Object target, String... names) throws ReflectiveOperationException {
        for (String name : names) try { return target.getClass().getField(name).get(target); }
        catch (NoSuchFieldException ignored) {}
        throw new NoSuchFieldException(Arrays.toString(names));
    }

    /**
     * Writes the first public boolean field found under the three names.
     */
    private static void visible(Object widget, boolean value) throws ReflectiveOperationException {
        for (String name : List.of("visible", "f_93624_", "field_22764")) {
            try {
                widget.getClass().getField(name).setBoolean(widget, value);
                return;
            } catch (NoSuchFieldException ignored) {}
        }
        throw new NoSuchFieldException("Widget visible");
    }

    /**
     * Builds a literal chat component through the first static one-String factory found on the
     * first component class that loads.
     */
    private static Object text(String value) throws ReflectiveOperationException {
        Class<?> component = cls("net.minecraft.network.chat.Component", "net.minecraft.text.Text", "net.minecraft.class_2561");
        return method(component, new Class<?>[]{String.class}, "literal", "m_237113_", "method_43470").invoke(null, value);
    }

    /**
     * Builds a 20-pixel-high button by finding the builder pieces by signature rather than by
     * name. The click callback is a dynamic proxy of the press interface that runs clicked.
     */
    private static Object button(final int x, final int y, final int width, String caption, final Runnable clicked)
            throws ReflectiveOperationException {
        Class<?> buttonType = cls("net.minecraft.client.gui.components.Button", "net.minecraft.client.gui.widget.ButtonWidget",
                "net.minecraft.class_4185");
        Class<?> press = cls("net.minecraft.client.gui.components.Button$OnPress",
                "net.minecraft.client.gui.widget.ButtonWidget$PressAction", "net.minecraft.class_4185$class_4241");
        // Object methods are answered here so the proxy can be hashed, compared and printed. Any
        // other call, which is the press callback, runs clicked.
        Object action = Proxy.newProxyInstance(press.getClassLoader(), new Class<?>[]{press}, (target, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                case "hashCode": return System.identityHashCode(target);
                case "equals": return target == args[0];
                default: return "LantazoLanguageButton";
                }
            }
            clicked.run();
            return null;
        });
        Object builder = null;
        // The builder factory is the first public static method with two parameters whose second
        // parameter is the press interface; the caption component and the proxy are passed to it.
        for (Method method : buttonType.getMethods())
            if (Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 2 && method.getParameterTypes()[1] == press) {
                builder = method.invoke(null, text(caption), action);
                break;
            }
        if (builder == null) throw new NoSuchMethodException("Button.builder");
        // Bounds are set through the first method that takes four ints and returns the builder's
        // own type. If none matches, no bounds are set and no error is raised.
        for (Method method : builder.getClass().getMethods())
            if (Arrays.equals(method.getParameterTypes(), new Class<?>[]{int.class, int.class, int.class, int.class})
                    && method.getReturnType() == builder.getClass()) {
                method.invoke(builder, x, y, width, 20);
                break;
            }
        // The build step is the first no-argument method that returns the button type.
        for (Method method : builder.getClass().getMethods())
            if (method.getParameterCount() == 0 && method.getReturnType() == buttonType)
                return method.invoke(builder);
        throw new NoSuchMethodException("Button.Builder.build");
    }

    /**
     * Maps language 0..3 to trigger values 1..4, so 0 gives "trigger at.language set 1" and 3
     * gives "... set 4"; any other value throws.
     */
    static String command(int language) {
        if (language < 0 || language > 3) throw new IllegalArgumentException("Language");
        return "trigger at.language set " + (language + 1);
    }

    /**
     * When the client has no connection, network is null and nothing is sent. Reflection errors go
     * to warn, so a failed click never throws to the caller.
     */
    private static void choose(int language) {
        try {
            Object minecraft = VhsOverlay.client();
            Object network = VhsOverlay.call(minecraft, "getConnection", "getNetworkHandler", "m_91403_", "method_1562");
            if (network != null) method(network.getClass(), new Class<?>[]{String.class},
                    "sendCommand", "sendChatCommand", "m_246623_", "method_45730").invoke(network, command(language));
        } catch (ReflectiveOperationException exception) {
            warn(exception);
        }
    }

    /**
     * Acts only on screens whose class name exactly matches one of the pause or chat screen names,
     * so subclasses are skipped. The Afterglitch buttons go first, then the gear and the four
     * options. With width 320 the gear sits at x 292 and the options at x 178.
     */
    public static void attach(Object screen, Consumer<Object> add) {
        String className = screen.getClass().getName();
        if (!Set.of("net.minecraft.client.gui.screens.PauseScreen", "net.minecraft.client.gui.screen.GameMenuScreen",
                "net.minecraft.class_433", "net.minecraft.client.gui.screens.ChatScreen",
                "net.minecraft.client.gui.screen.ChatScreen", "net.minecraft.class_408").contains(className)) return;
        try {
            attachAfterglitch(screen, add);
            int width = ((Number) field(screen, "width", "f_96543_", "field_22789")).intValue();
            List<Object> options = new ArrayList<>();
            // A one-element array, because the click lambdas must change a flag that a captured
            // local cannot change.
            boolean[] expanded = {false};
            // The options list is empty when this lambda is created but full before any click,
            // because the lambda only reads it when the gear is pressed.
            Object gear = button(Math.max(2, width - 28), 8, 20, "⚙", () -> {
                expanded[0] = !expanded[0];
                for (Object option : options) {
                    try { visible(option, expanded[0]); }
                    catch (ReflectiveOperationException exception) { warn(exception); }
                }
            });
            add.accept(gear);
            // Options are stacked 23 pixels apart from y 32, giving y 32, 55, 78 and 101.
            for (int language = 0; language < 4; language++) {
                final int selected = language;
                Object option = button(Math.max(2, width - 142), 32 + language * 23, 134,
                        LABELS[language], () -> {
                            // Choosing sends the command, then collapses the menu by clearing the
                            // flag and hiding every option.
                            choose(selected);
                            expanded[0] = false;
                            for (Object item : options) {
                                try { visible(item, false); }
                                catch (ReflectiveOperationException exception) { warn(exception); }
                            }
                        });
                // Options start hidden, so only the gear shows until it is pressed.
                visible(option, false);
                options.add(option);
                add.accept(option);
            }
        } catch (ReflectiveOperationException exception) {
            warn(exception);
        }
    }

    /**
     * Sends "trigger ag.start set 1" and then closes the menu screen. The screen also closes when
     * there is no connection, but not when the send throws.
     */
    static void sendAfterglitchStart() {
        try {
            Object minecraft = VhsOverlay.client();
            Object network = VhsOverlay.call(minecraft, "getConnection", "getNetworkHandler", "m_91403_", "method_1562");
            if (network != null) method(network.getClass(), new Class<?>[]{String.class},
                    "sendCommand", "sendChatCommand", "m_246623_", "method_45730").invoke(network, "trigger ag.start set 1");
            closeAfterglitch(minecraft);
        } catch (ReflectiveOperationException exception) {
            warn(exception);
        }
    }

    /**
     * Looks up the setter by the screen type. Passing null is how this class closes the current
     * screen.
     */
    private static void setScreen(Object minecraft, Object screen) throws ReflectiveOperationException {
        Class<?> screenType = cls("net.minecraft.client.gui.screens.Screen", "net.minecraft.client.gui.screen.Screen",
                "net.minecraft.class_437");
        method(minecraft.getClass(), new Class<?>[]{screenType}, "setScreen", "m_91152_", "method_1507").invoke(minecraft, screen);
    }

    /**
     * The flag is cleared before the screen changes, so it stays cleared even if setScreen throws.
     */
    private static void closeAfterglitch(Object minecraft) throws ReflectiveOperationException {
        agMenuScreen = false;
        setScreen(minecraft, null);
    }

    /** Opens the Afterglitch menu when a matching boss bar appears. */
    public static void pollAfterglitch(Object minecraft) {
        try {
            Object gui = VhsOverlay.fieldType(minecraft, "net.minecraft.client.gui.Gui",
                    "net.minecraft.client.gui.hud.InGameHud", "net.minecraft.class_329");
            Object bosses = VhsOverlay.fieldType(gui, "net.minecraft.client.gui.components.BossHealthOverlay",
                    "net.minecraft.client.gui.hud.BossBarHud", "net.minecraft.class_337");
            // Every non-static Map field across the overlay's class chain is searched, and every
            // value in it. Each no-argument method returning a component type is read as a label,
            // and the last match wins.
            Object active = null; String activeText = "";
            for (Class<?> scan = bosses.getClass(); scan != null; scan = scan.getSuperclass())
                for (Field slot : scan.getDeclaredFields()) {
                    if (!Map.class.isAssignableFrom(slot.getType()) || Modifier.isStatic(slot.getModifiers())) continue;
                    // Declared fields need setAccessible before they can be read.
                    slot.setAccessible(true); Object bars = slot.get(bosses);
                    if (!(bars instanceof Map<?, ?> values)) continue;
                    for (Object bar : values.values())
                        for (Method method : bar.getClass().getMethods()) {
                            if (method.getParameterCount() != 0 || !Set.of(
                                    "net.minecraft.network.chat.Component", "net.minecraft.text.Text",
                                    "net.minecraft.class_2561").contains(method.getReturnType().getName())) continue;
                            String label = String.valueOf(method.invoke(bar));
                            if (label.contains("AFTERGLITCH MENU ")) { active = bar; activeText = label; }
                        }
                }
            // No menu bar resets both flags, so a later bar instance, even one with the same text,
            // opens the menu again.
            if (active == null) { agLastBar = null; agMenuScreen = false; return; }
            Object opened = VhsOverlay.fieldType(minecraft, "net.minecraft.client.gui.screens.Screen",
                    "net.minecraft.client.gui.screen.Screen", "net.minecraft.class_437");
            // The menu opens once per bar instance, so closing it does not make it reopen. Once it
            // is gone, say by Escape, the flag is cleared so a later chat screen stays plain.
            if (active == agLastBar) { if (opened == null) agMenuScreen = false; return; }
            // Another non-chat screen is open. agLastBar is left unchanged, so a later poll tries
            // again once that screen is gone.
            if (opened != null && !Set.of("net.minecraft.client.gui.screens.ChatScreen",
                    "net.minecraft.client.gui.screen.ChatScreen", "net.minecraft.class_408")
                    .contains(opened.getClass().getName())) return;
            // "MENU 0 ", "MENU 2 " and "MENU 3 " pick languages 0, 2 and 3; any other text falls
            // back to 1, English.
            agLanguage = activeText.contains("MENU 0 ") ? 0 : activeText.contains("MENU 2 ") ? 2
                    : activeText.contains("MENU 3 ") ? 3 : 1; agPercent = 0;
            // The first no-argument float method is taken as progress; for example 0.456 becomes
            // round(45.6) = 46, and values outside 0..1 clamp to 0 or 100.
            for (Method method : active.getClass().getMethods())
                if (method.getParameterCount() == 0 && method.getReturnType() == float.class) {
                    agPercent = Math.max(0, Math.min(100, Math.round(((Float) method.invoke(active)) * 100))); break;
                }
            // An empty chat screen is opened, and attachAfterglitch fills it with buttons when its
            // init hook runs.
            Object menu = cls("net.minecraft.client.gui.screens.ChatScreen", "net.minecraft.client.gui.screen.ChatScreen",
                    "net.minecraft.class_408").getConstructor(String.class).newInstance("");
            // The flags are set before setScreen, so attach sees agMenuScreen when the new screen
            // initializes.
            agMenuScreen = true; agLastBar = active; setScreen(minecraft, menu);
        } catch (ReflectiveOperationException exception) { warn(exception); }
    }

    /**
     * Three buttons are stacked 24 pixels apart and centered, up to 230 pixels wide. With 320×240
     * this gives w = 230, x = 45, and rows at y 82, 106 and 130. The percent button has an empty
     * action and only shows progress.
     */
    static void attachAfterglitch(Object screen, Consumer<Object> add) throws ReflectiveOperationException {
        if (!agMenuScreen || !Set.of("net.minecraft.client.gui.screens.ChatScreen",
                "net.minecraft.client.gui.screen.ChatScreen", "net.minecraft.class_408").contains(screen.getClass().getName())) return;
        int width = ((Number) field(screen, "width", "f_96543_", "field_22789")).intValue();
        int height = ((Number) field(screen, "height", "f_96544_", "field_22790")).intValue();
        int x = (width - Math.min(230, width - 12)) / 2, y = Math.max(6, height / 2 - 38), w = Math.min(230, width - 12);
        add.accept(button(x, y, w, "AFTERGLITCH — " + agPercent + "%", () -> {}));
        String[] start = {"البدء / المتابعة", "Start / Continue", "Начать / Продолжить", "Başla / Devam Et"};
        add.accept(button(x, y + 24, w, start[agLanguage], LanguageMenu::sendAfterglitchStart));
        String[] close = {"إغلاق", "Close", "Закрыть", "Kapat"};
        add.accept(button(x, y + 48, w, close[agLanguage], () -> {
            try { closeAfterglitch(VhsOverlay.client()); }
            catch (ReflectiveOperationException exception) { warn(exception); }
        }));
    }

    /**
     * Registers a listener for Forge's post-init screen event at NORMAL priority, with false as
     * the boolean flag. The listener passes each widget from attach to the event's first
     * one-parameter addListener method.
     */
    public static void installForge(Object bus, Class<?> busType, Class<? extends Enum> priorityType) {
        try {
            Class<?> event = Class.forName("net.minecraftforge.client.event.ScreenEvent$Init$Post");
            Consumer<Object> listener = initEvent -> {
                try {
                    Object screen = initEvent.getClass().getMethod("getScreen").invoke(initEvent);
                    Method add = null;
                    for (Method method : initEvent.getClass().getMethods())
                        if (method.getName().equals("addListener") && method.getParameterCount() == 1) {
                            add = method;
                            break;
                        }
                    if (add == null) throw new NoSuchMethodException("ScreenEvent.addListener");
                    // A final copy is needed because the widget lambda cannot capture add, which
                    // is reassigned in the loop.
                    Method insert = add;
                    attach(screen, widget -> {
                        try { insert.invoke(initEvent, widget); }
                        catch (ReflectiveOperationException exception) { warn(exception); }
                    });
                } catch (ReflectiveOperationException exception) { warn(exception); }
            };
            Method add = busType.getMethod("addListener", priorityType, boolean.class, Class.class, Consumer.class);
            add.invoke(bus, Enum.valueOf(priorityType, "NORMAL"), false, event, listener);
        } catch (ReflectiveOperationException exception) { warn(exception); }
    }

    /**
     * Registers a proxy for Fabric's after-init screen callback. The proxy treats argument 1 as
     * the screen and adds widgets to the list that Screens.getButtons returns for it.
     */
    public static void installFabric() {
        try {
            Class<?> events = Class.forName("net.fabricmc.fabric.api.client.screen.v1.ScreenEvents");
            Class<?> listener = Class.forName(events.getName() + "$AfterInit");
            Object event = events.getField("AFTER_INIT").get(null);
            Class<?> screens = Class.forName("net.fabricmc.fabric.api.client.screen.v1.Screens");
            Method buttonsGetter = null;
            // The first public method named getButtons is used, whatever its parameters.
            for (Method method : screens.getMethods()) if (method.getName().equals("getButtons")) {
                buttonsGetter = method; break;
            }
            if (buttonsGetter == null) throw new NoSuchMethodException("Screens.getButtons");
            Method buttons = buttonsGetter;
            Object callback = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[]{listener},
                    (target, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                            case "hashCode": return System.identityHashCode(target);
                            case "equals": return target == args[0];
                            default: return "LantazoLanguageMenu";
                            }
                        }
                        @SuppressWarnings("unchecked")
                        List<Object> widgets = (List<Object>) buttons.invoke(null, args[1]);
                        attach(args[1], widgets::add);
                        return null;
                    });
            Method register = Class.forName("net.fabricmc.fabric.api.event.Event")
                    .getMethod("register", Object.class);
            register.invoke(event, callback);
        } catch (ReflectiveOperationException exception) {
            warn(exception);
        }
    }

    /** Encodes a dial time as minutes past twelve plus one. */
    static int clockSubmission(int hour, int minute) {
        if (hour < 1 || hour > 12 || minute < 0 || minute >= 60)
            throw new IllegalArgumentException("Clock time");
        return (hour % 12) * 60 + minute + 1;
    }

    /**
     * The radius is the smaller of (width - 40)/2 and (height - 144)/2, clamped to 24..72. For
     * 320×240 that is min(140, 48) = 48, centered at (160, 102); a 100×150 screen clamps to 24.
     */
    static int[] clockLayout(int width, int height) {
        int radius = Math.max(24, Math.min(72, Math.min((width - 40) / 2, (height - 144) / 2)));
        return new int[]{width / 2, height / 2 - 18, radius};
    }

    /**
     * Reads the size of clockScreen, so it must be called only while clockScreen is not null.
     */
    private static int[] screenSize() throws ReflectiveOperationException {
        return new int[]{((Number) field(clockScreen, "width", "f_96543_", "field_22789")).intValue(),
                ((Number) field(clockScreen, "height", "f_96544_", "field_22790")).intValue()};
    }

    /**
     * Ignored while a reply is pending or once the clock is locked. At 3:25 it sends "trigger
     * atq.submit set 206" and drops any drag, so the hands stop moving.
     */
    private static void confirmClock() throws ReflectiveOperationException {
        if (clockPending || clockResult == 1) return;
        sendClock("trigger atq.submit set " + clockSubmission(clockHour, clockMinute));
        clockPending = true; clockSent = System.currentTimeMillis(); dragHand = 0;
    }

    /**
     * Closes the screen but keeps clockBar, so the next pollClock sees the same bar with no screen
     * and returns without reopening.
     */
    private static void closeClock() throws ReflectiveOperationException {
        sendClock("trigger atq.close set 1"); setScreen(VhsOverlay.client(), null);
        clockScreen = null; clockPending = false; dragHand = 0;
    }

    /**
     * Handles only Escape and the two Enter keys while the clock screen is open, but returns true
     * for every key.
     */
    public static boolean clockKey(int key) {
        try {
            if (clockScreen != null) {
                // Escape closes; Enter and keypad Enter both confirm.
                if (key == GLFW.GLFW_KEY_ESCAPE) closeClock();
                else if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) confirmClock();
            }
        } catch (ReflectiveOperationException exception) { warn(exception); }
        return true; // Always reports the key as handled.
    }

    /** Action 0 = press, action 2 = release; other actions drag the selected hand. */
    public static boolean clockPointer(double mx, double my, int button, int action) {
        // Only the left button is handled, but every event is reported as handled.
        if (clockScreen == null || button != GLFW.GLFW_MOUSE_BUTTON_LEFT) return true;
        // A release only ends the drag.
        if (action == 2) { dragHand = 0; return true; }
        try {
            // The layout is recomputed from the current size exactly as drawClock does, so the hit
            // boxes match the drawn buttons.
            int[] dimensions = screenSize();
            int width = dimensions[0], height = dimensions[1];
            int[] layout = clockLayout(width, height);
            int centerX = layout[0], centerY = layout[1], radius = layout[2], buttonY = centerY + radius + 40;
            if (action == 0) {
                // Confirm covers x from centerX - 132 to centerX - 4 and 20 pixels down from
                // buttonY, the same rectangle drawClock fills. The buttons are checked before the
                // lock below, so Close still works while pending or locked.
                if (my >= buttonY && my < buttonY + 20 && mx >= centerX - 132 && mx < centerX - 4) {
                    confirmClock(); return true;
                }
                if (my >= buttonY && my < buttonY + 20 && mx >= centerX + 4 && mx < centerX + 132) {
                    closeClock(); return true;
                }
                // While pending or locked, a press on the dial cannot start a drag.
                if (clockPending || clockResult == 1) return true;
                // A press within radius + 8 of the center picks a hand. A press within 8 pixels of
                // a hand tip takes that hand, with the hour tip at 0.5 radius and the minute tip
                // at 0.84. Otherwise the inner area under 0.63 radius picks hour and the rest
                // minute; with radius 48 that is under 30.24 pixels.
                if (Math.hypot(mx - centerX, my - centerY) <= radius + 8) {
                    double hourAngle = (clockHour % 12) * Math.PI / 6, minuteAngle = clockMinute * Math.PI / 30;
                    double hourDistance = Math.hypot(mx - centerX - Math.sin(hourAngle) * radius * .5,
                            my - centerY + Math.cos(hourAngle) * radius * .5);
                    double minuteDistance = Math.hypot(mx - centerX - Math.sin(minuteAngle) * radius * .84,
                            my - centerY + Math.cos(minuteAngle) * radius * .84);
                    dragHand = hourDistance < 8 ? 1 : minuteDistance < 8 ? 2
                            : Math.hypot(mx - centerX, my - centerY) < radius * .63 ? 1 : 2;
                }
            }
            // Runs on the press itself and on every drag action. The dial slot becomes an hour,
            // with 0 shown as 12, or a minute of slot × 5, such as slot 3 giving 15. Resetting the
            // result clears an earlier wrong or timeout message.
            if (dragHand > 0 && !clockPending && clockResult != 1) {
                int step = dialValue(mx - centerX, my - centerY, 12);
                if (dragHand == 1) clockHour = step == 0 ? 12 : step; else clockMinute = step * 5;
                clockResult = 0;
            }
        } catch (ReflectiveOperationException exception) { warn(exception); }
        return true;
    }

    /** Reflective drawing keeps this compatible with mapped and obfuscated clients. */
    private static void clockText(Object graphics, Object minecraft, String value, int x, int y, int color)
            throws ReflectiveOperationException {
        Object font = VhsOverlay.fieldType(minecraft, "net.minecraft.client.gui.Font",
                "net.minecraft.client.font.TextRenderer", "net.minecraft.class_327");
        for (Method method : graphics.getClass().getMethods()) {
            Class<?>[] arguments = method.getParameterTypes();
            if (arguments.length == 6 && arguments[0].isInstance(font) && arguments[1] == String.class
                    && arguments[2] == int.class && arguments[3] == int.class
                    && arguments[4] == int.class && arguments[5] == boolean.class) {
                method.invoke(graphics, font, value, x, y, color, false);
                return;
            }
        }
        throw new NoSuchMethodException("Clock text renderer");
    }

    /**
     * Draws a line as 3×3 fills at max(|dx|, |dy|) + 1 evenly spaced points. Math.max(1, points)
     * avoids dividing by zero when both ends match, which draws one square. From (0,0) to (4,2), y
     * goes 0, 0, 1, 1, 2.
     */
    private static void clockLine(Object graphics, int startX, int startY, int endX, int endY, int color)
            throws ReflectiveOperationException {
        int points = Math.max(Math.abs(endX - startX), Math.abs(endY - startY));
        for (int index = 0; index <= points; index++) {
            int x = startX + (endX - startX) * index / Math.max(1, points);
            int y = startY + (endY - startY) * index / Math.max(1, points);
            VhsOverlay.fill(graphics, x - 1, y - 1, x + 2, y + 2, color);
        }
    }

    /**
     * Formats minutes past twelve, showing hour 0 as 12: 205 gives "03:25" and 5 gives "12:05".
     */
    private static String clockTime(int totalMinutes) { return String.format(Locale.ROOT,
            "%02d:%02d", totalMinutes / 60 == 0 ? 12 : totalMinutes / 60, totalMinutes % 60); }

    /** Draws the clock through the screen's own graphics object. */
    public static void renderClockScreen(Object graphics, Object screen) {
        // Draws only for the screen instance this class opened, and also catches runtime errors so
        // a drawing failure reaches warn instead of the render loop.
        if (screen != clockScreen) return;
        try { int[] size = screenSize(); drawClock(graphics, VhsOverlay.client(), null, size[0], size[1]); }
        catch (ReflectiveOperationException | RuntimeException exception) { warn(exception); }
    }

    public static void drawClock(Object graphics, Object minecraft, Object screen, int width, int height)
            throws ReflectiveOperationException {
        if (clockScreen == null) return;
        // The timeout is checked only while drawing. A submission unanswered after 5000 ms becomes
        // result -2, which shows the no-response message and enables Confirm again.
        if (clockPending && System.currentTimeMillis() - clockSent > 5000) { clockPending = false; clockResult = -2; }
        int[] layout = clockLayout(width, height);
        int centerX = layout[0], centerY = layout[1], radius = layout[2], buttonY = centerY + radius + 40;
        // The status colour depends on the result: one for locked, one for any negative result,
        // and one for the rest. It is used for the header strip and the message line.
        int status = clockResult == 1 ? 0xFF87D79D : clockResult < 0 ? 0xFFE59A80 : 0xFFBAB59E;
        VhsOverlay.fill(graphics, 0, 0, width, height, 0xC0101117);
        // The panel is 280 pixels wide and runs from 44 pixels above the dial to 28 pixels below
        // the button row's top.
        VhsOverlay.fill(graphics, centerX - 140, centerY - radius - 44, centerX + 140, buttonY + 28, 0xFF1B2028);
        VhsOverlay.fill(graphics, centerX - 140, centerY - radius - 44, centerX + 140, centerY - radius - 42, status);
        String[] clock = {"الساعة ", "Clock ", "Часы ", "Saat "};
        String[] stage = {"الطفل: ", "Child: ", "Ребёнок: ", "Çocuk: "};
        clockText(graphics, minecraft, clock[clockLang] + clockId + "   ·   " + clockDone + " / 3",
                centerX - 130, centerY - radius - 34, 0xFFEEEEEA);
        clockText(graphics, minecraft, stage[clockLang] + (clockCue < 0 ? "..." : clockTime(clockCue)),
                centerX - 130, centerY - radius - 19, 0xFFBAB6AC);
        // The dial is filled one row at a time, with a half-width of sqrt(r² - y²) for row y.
        for (int y = -radius; y <= radius; y++) {
            int x = (int) Math.sqrt(radius * radius - y * y);
            VhsOverlay.fill(graphics, centerX - x, centerY + y, centerX + x + 1, centerY + y + 1,
                    clockResult == 1 ? 0xFFBFDBC4 : 0xFFD7D0B8);
        }
        // Sixty ticks run inward from radius - 2, and every fifth tick is longer, at 7 pixels
        // instead of 3.
        for (int tick = 0; tick < 60; tick++) {
            double angle = tick * Math.PI / 30, inner = radius - (tick % 5 == 0 ? 7 : 3);
            clockLine(graphics, centerX + (int) (Math.sin(angle) * inner), centerY - (int) (Math.cos(angle) * inner),
                    centerX + (int) (Math.sin(angle) * (radius - 2)), centerY - (int) (Math.cos(angle) * (radius - 2)), 0xFF353A43);
        }
        // Numbers sit at 0.69 radius; the -3 and -4 offsets move the text origin up and left of
        // that point.
        for (int number = 1; number <= 12; number++) {
            double angle = number * Math.PI / 6;
            clockText(graphics, minecraft, "" + number, centerX + (int) (Math.sin(angle) * radius * .69) - 3,
                    centerY - (int) (Math.cos(angle) * radius * .69) - 4, 0xFF171A20);
        }
        // clockHour % 12 puts 12 at angle 0, straight up, matching dialValue's zero slot.
        double hourAngle = (clockHour % 12) * Math.PI / 6, minuteAngle = clockMinute * Math.PI / 30;
        clockLine(graphics, centerX, centerY, centerX + (int) (Math.sin(hourAngle) * radius * .5),
                centerY - (int) (Math.cos(hourAngle) * radius * .5), dragHand == 1 ? 0xFF467ED8 : 0xFF272F3D);
        clockLine(graphics, centerX, centerY, centerX + (int) (Math.sin(minuteAngle) * radius * .84),
                centerY - (int) (Math.cos(minuteAngle) * radius * .84), dragHand == 2 ? 0xFFC87650 : 0xFF8A543D);
        VhsOverlay.fill(graphics, centerX - 3, centerY - 3, centerX + 4, centerY + 4, 0xFF151920);
        // The digital readout uses the same minutes-past-twelve value as submission, minus the +1.
        clockText(graphics, minecraft, clockTime((clockHour % 12) * 60 + clockMinute), centerX - 15, centerY + radius + 5, 0xFFE4DBC8);
        String[][] copy = {{"اسحب العقرب القصير أو الطويل", "Drag the short or long hand",
                "Тяните короткую или длинную стрелку", "Kısa veya uzun ibreyi sürükle"},
                {"صحيح! ثبتت الساعة", "Correct! Clock locked", "Верно! Часы настроены", "Doğru! Saat kilitlendi"},
                {"خطأ — جرّب وقتًا آخر", "Wrong — try another time", "Неверно — попробуйте ещё", "Yanlış — başka bir vakit dene"},
                {"جارٍ التحقق...", "Checking...", "Проверка...", "Kontrol ediliyor..."},
                {"لم يصل رد، حاول مجددًا", "No response — try again", "Нет ответа — повторите", "Yanıt yok — tekrar dene"}};
        // A pending reply overrides every result. Otherwise 1, -1 and -2 pick the locked, wrong
        // and no-response messages, and anything else shows the drag prompt.
        int copyIndex = clockPending ? 3 : clockResult == 1 ? 1 : clockResult == -1 ? 2 : clockResult == -2 ? 4 : 0;
        clockText(graphics, minecraft, copy[copyIndex][clockLang], centerX - 130, centerY + radius + 22, status);
        String[] confirm = {"تأكيد", "Confirm", "Подтвердить", "Onayla"}, close = {"إغلاق", "Close", "Закрыть", "Kapat"};
        // The Confirm rectangle gets a different fill while pending or locked, the same states in
        // which confirmClock ignores a press.
        VhsOverlay.fill(graphics, centerX - 132, buttonY, centerX - 4, buttonY + 20, clockPending || clockResult == 1 ? 0xFF303B3B : 0xFF38585A);
        clockText(graphics, minecraft, confirm[clockLang], centerX - 124, buttonY + 6, 0xFFFFFFFF);
        VhsOverlay.fill(graphics, centerX + 4, buttonY, centerX + 132, buttonY + 20, 0xFF30353D);
        clockText(graphics, minecraft, close[clockLang], centerX + 12, buttonY + 6, 0xFFE4DBC8);
    }

    /**
     * Reads the puzzle state from a boss-bar label and opens, reloads or closes the clock screen
     * to match it. For "CLOCK 2 EN V205 R7 S0 D1 C540" it sets clock 2, English, the dial to 3:25,
     * revision 7, result 0, one clock done, and a cue shown as "09:00".
     */
    public static void pollClock(Object minecraft) {
        try {
            Object gui = VhsOverlay.fieldType(minecraft, "net.minecraft.client.gui.Gui",
                    "net.minecraft.client.gui.hud.InGameHud", "net.minecraft.class_329");
            Object bosses = VhsOverlay.fieldType(gui, "net.minecraft.client.gui.components.BossHealthOverlay",
                    "net.minecraft.client.gui.hud.BossBarHud", "net.minecraft.class_337");
            Pattern state = Pattern.compile(
                    "CLOCK ([123]) (AR|EN|RU|TR) V(\\d+) R(\\d+) S(-?\\d+) D([0-3]) C(-?\\d+)");
            Object clock = null; Matcher match = null;
            for (Class<?> scan = bosses.getClass(); scan != null; scan = scan.getSuperclass())
                for (Field slot : scan.getDeclaredFields()) {
                    if (!Map.class.isAssignableFrom(slot.getType()) || Modifier.isStatic(slot.getModifiers())) continue;
                    slot.setAccessible(true); Object bars = slot.get(bosses);
                    if (!(bars instanceof Map<?, ?> values)) continue;
                    for (Object bar : values.values())
                        for (Method method : bar.getClass().getMethods()) {
                            if (method.getParameterCount() != 0 || !Set.of(
                                    "net.minecraft.network.chat.Component", "net.minecraft.text.Text",
                                    "net.minecraft.class_2561").contains(method.getReturnType().getName())) continue;
                            // find() rather than matches(), so the state line may sit inside
                            // longer label text; the last matching bar wins.
                            Matcher candidate = state.matcher(componentString(method.invoke(bar)));
                            if (candidate.find()) { clock = bar; match = candidate; }
                        }
                }
            Object current = VhsOverlay.fieldType(minecraft, "net.minecraft.client.gui.screens.Screen",
                    "net.minecraft.client.gui.screen.Screen", "net.minecraft.class_437");
            // With no clock bar, the screen closes only if it is still ours, and all clock state
            // is reset so a later bar reopens the puzzle.
            if (clock == null) {
                if (clockScreen != null && current == clockScreen) setScreen(minecraft, null);
                clockScreen = null; clockBar = null; dragHand = 0; clockPending = false; return;
            }
            // The puzzle was closed for this bar, so it stays closed until a different bar
            // instance appears.
            if (clock == clockBar && clockScreen == null) return;
            // Sends the close trigger once. Clearing clockScreen makes later polls stop at the
            // check above.
            if (clock == clockBar && current != clockScreen) {
                // The clock screen was left while its boss bar is still present;
                // close the puzzle instead of reopening it.
                clockScreen = null; sendClock("trigger atq.close set 1"); return;
            }
            boolean changed = clock != clockBar;
            // A new bar waits while another screen is open; clockBar stays unchanged, so a later
            // poll retries.
            if (changed && current != null && current != clockScreen) return; // Do not replace another open screen.
            int revision = Integer.parseInt(match.group(4));
            // A new bar or a new revision reloads the dial and result from V and S, replacing
            // local edits and any pending submission. An unchanged revision keeps what the player
            // has dragged.
            if (changed || revision != clockRevision) {
                int clockTime = Integer.parseInt(match.group(3));
                clockHour = clockTime / 60 == 0 ? 12 : clockTime / 60;
                clockMinute = clockTime % 60; clockResult = Integer.parseInt(match.group(5));
                clockPending = false; dragHand = 0;
            }
            // These fields are refreshed on every poll. The pattern admits only the four codes, so
            // clockLang is 0..3.
            clockId = Integer.parseInt(match.group(1));
            clockLang = List.of("AR", "EN", "RU", "TR").indexOf(match.group(2));
            clockRevision = revision; clockDone = Integer.parseInt(match.group(6));
            clockCue = Integer.parseInt(match.group(7));
            // clockBar is set before the screen opens, so the next poll treats it as the same bar.
            if (changed) {
                clockBar = clock;
                clockScreen = newClockScreen();
                setScreen(minecraft, clockScreen);
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError exception) {
            // A LinkageError is not an Exception, so it is printed here directly but shares the
            // warned flag.
            if (exception instanceof Exception known) warn(known);
            else if (!warned) { warned = true; System.err.println("[LANTAZO] Clock screen: " + exception); }
        }
    }

    public static boolean clockVisible() { return clockScreen != null; }

    /** Text of a chat component, or its string form when it has no getString method. */
    static String componentString(Object component) {
        // A getString that throws is wrapped as a ReflectiveOperationException and also falls back
        // to String.valueOf.
        try { return String.valueOf(component.getClass().getMethod("getString").invoke(component)); }
        catch (ReflectiveOperationException exception) { return String.valueOf(component); }
    }

    /** Picks the Forge screen when Mojang's names are present, otherwise the Fabric one. */
    private static Object newClockScreen() throws ReflectiveOperationException {
        // The screen class is chosen by which component class loads, and its constructor receives
        // a literal "LANTAZO" component.
        Class<?> component = cls("net.minecraft.network.chat.Component", "net.minecraft.text.Text", "net.minecraft.class_2561");
        // The Fabric screen is chosen for intermediary and mapped Fabric names alike.
        String family = !component.getName().equals("net.minecraft.network.chat.Component")
                ? "org.lantazo.FabricClockScreen" : "org.lantazo.ForgeClockScreen";
        return Class.forName(family).getConstructor(component).newInstance(text("LANTAZO"));
    }

    /** Maps an offset from the dial centre to one of {@code slots} positions, clockwise from the top. */
    static int dialValue(double dx, double dy, int slots) {
        // atan2(dx, -dy) measures the angle clockwise from straight up, with screen y pointing
        // down, and the result is folded into 0..1. Rounding picks the nearest slot and floorMod
        // wraps 12 to 0. With 12 slots, (10, 0) gives 0.25 and slot 3, (0, 10) gives 0.5 and slot
        // 6, and (-1, -10) rounds to 12, which wraps to 0.
        double angle = (Math.atan2(dx, -dy) / (Math.PI * 2) + 1) % 1, size = slots;
        return Math.floorMod((int) Math.round(angle * size), slots);
    }

    private static void sendClock(String command) throws ReflectiveOperationException {
        // Nothing is sent when the client has no connection.
        Object network = VhsOverlay.call(VhsOverlay.client(), "getConnection", "getNetworkHandler", "m_91403_", "method_1562");
        if (network != null) method(network.getClass(), new Class<?>[]{String.class},
                "sendCommand", "sendChatCommand", "m_246623_", "method_45730").invoke(network, command);
    }
}
