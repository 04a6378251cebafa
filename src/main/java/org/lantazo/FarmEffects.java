/*
 * Post-processes the world frame in the farm and tree dimensions. After the level renders, the
 * current framebuffer's colour and depth are copied into two textures, and a shader draws one
 * fullscreen triangle over them, with camera angles, inverse projection scales, time and a realm
 * flag as uniforms. Every GL call goes through gl, which resolves LWJGL static methods by
 * reflection and caches them by signature. The Forge or Fabric hook calls frame, which decides
 * whether the effect applies, reads the camera and projection, and calls draw; draw saves and
 * restores the GL state it changes. GL objects are created lazily on the first draw and released
 * when leaving those dimensions or on failure, after which failed stops every later frame.
 */
package org.lantazo;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL12C;
import org.lwjgl.opengl.GL13C;
import org.lwjgl.opengl.GL14C;
import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL30C;

/** Captures the rendered farm frame and finishes it with the post-processing shader. */
public final class FarmEffects {
    /**
     * Key is the method name plus the parameter type list, e.g. glUniform1f with an int location
     * and a float value becomes "glUniform1f[int, float]", so each overload is cached separately.
     */
    private static final Map<String, Method> METHODS = new HashMap<>();
    /**
     * Zero means not yet created; width and height are the size the textures were last allocated
     * at, compared on each draw to decide reallocation.
     */
    private static int program, vao, colour, depth, width, height;
    /**
     * Once set, nothing in this class clears it, so every later frame returns at once.
     */
    private static boolean failed;
    private static long lastFrame;
    /**
     * Recomputed by every frame call and sent to the shader as 1f or 0f.
     */
    private static boolean treeRealm;
    /**
     * Defaults sent as DepthProjection until a tree-realm frame reads m22 and m32 from the
     * projection; the last values read are kept after leaving the realm.
     */
    private static float depthA = -1f;
    private static float depthB = -0.1f;

    /**
     * True within 500 ms of the last completed draw; release zeroes lastFrame, so it is false
     * afterwards.
     */
    public static boolean recent() {
        return System.currentTimeMillis() - lastFrame < 500L;
    }

    private static Object gl(String name, Object... args) throws ReflectiveOperationException {
        Class<?>[] types = new Class<?>[args.length];
        // Boxed arguments map to primitive parameter types and String to CharSequence, so
        // glShaderSource(int, CharSequence) matches; anything else uses its runtime class, e.g.
        // int[] for glGetIntegerv. A null argument throws NullPointerException here.
        for (int i = 0; i < args.length; i++) types[i] = args[i] instanceof Integer ? int.class
                : args[i] instanceof Float ? float.class : args[i] instanceof Boolean ? boolean.class
                : args[i] instanceof String ? CharSequence.class : args[i].getClass();
        String key = name + Arrays.toString(types);
        Method method = METHODS.get(key);
        if (method == null) {
            // Owners are tried in this order and the first declaring the exact signature wins;
            // only successful lookups are cached, so a failing one is searched again on every
            // call.
            for (String owner : List.of("GL11C", "GL13C", "GL14C", "GL20C", "GL30C")) {
                try { method = Class.forName("org.lwjgl.opengl." + owner).getMethod(name, types);
                    break; } catch (NoSuchMethodException ignored) {}
            }
            if (method == null) throw new NoSuchMethodException(key);
            METHODS.put(key, method);
        }
        // Null target because the LWJGL methods are static; anything they throw arrives wrapped in
        // InvocationTargetException.
        return method.invoke(null, args);
    }

    private static int integer(String name, Object... args) throws ReflectiveOperationException {
        return ((Number) gl(name, args)).intValue();
    }

    private static boolean enabled(int capability) throws ReflectiveOperationException {
        return (Boolean) gl("glIsEnabled", capability);
    }

    private static void enable(int capability, boolean value) throws ReflectiveOperationException {
        gl(value ? "glEnable" : "glDisable", capability);
    }

    /**
     * Reads the shader from the classpath as UTF-8; a missing resource throws, and
     * try-with-resources closes the stream.
     */
    private static String source(String name) throws Exception {
        try (InputStream in = FarmEffects.class.getResourceAsStream("/assets/lantazo/shaders/" + name)) {
            if (in == null) throw new IllegalStateException("Missing farm shader " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int compile(int kind, String source) throws Exception {
        int shader = integer("glCreateShader", kind);
        gl("glShaderSource", shader, source);
        gl("glCompileShader", shader);
        // A zero compile status means failure: the shader object is deleted so it does not leak,
        // and its info log becomes the exception message.
        if (integer("glGetShaderi", shader, GL20C.GL_COMPILE_STATUS) == 0) {
            String log = String.valueOf(gl("glGetShaderInfoLog", shader));
            gl("glDeleteShader", shader);
            throw new IllegalStateException(log);
        }
        return shader;
    }

    /**
     * Compiles the vertex shader, then the fragment shader, links them, and creates the VAO and
     * two texture names; draw runs this whenever program is zero.
     */
    private static void initialise() throws Exception {
        int vertex = compile(GL20C.GL_VERTEX_SHADER, source("farm.vsh")), fragment = 0;
        try {
            fragment = compile(GL20C.GL_FRAGMENT_SHADER, source("farm.fsh"));
            program = integer("glCreateProgram");
            gl("glAttachShader", program, vertex);
            gl("glAttachShader", program, fragment);
            gl("glLinkProgram", program);
            // On link failure program stays non-zero; frame's catch then calls release, which
            // deletes it.
            if (integer("glGetProgrami", program, GL20C.GL_LINK_STATUS) == 0)
                throw new IllegalStateException(String.valueOf(gl("glGetProgramInfoLog", program)));
        } finally {
            // The shader objects are deleted whether or not linking succeeded, since a linked
            // program keeps its code; if the fragment shader failed to compile, fragment is still
            // 0 and only the vertex shader is deleted.
            gl("glDeleteShader", vertex);
            if (fragment != 0) gl("glDeleteShader", fragment);
        }
        // The vertex array gets no buffers or attributes; the draw issues three vertices with
        // nothing bound.
        vao = integer("glGenVertexArrays");
        colour = integer("glGenTextures");
        depth = integer("glGenTextures");
    }

    /**
     * Locations are looked up by name on every call; an unknown name gives location -1, which
     * OpenGL ignores in glUniform calls.
     */
    private static void uniform(String name, float value) throws ReflectiveOperationException {
        gl("glUniform1f", integer("glGetUniformLocation", program, name), value);
    }

    private static void pair(String name, float x, float y) throws ReflectiveOperationException {
        gl("glUniform2f", integer("glGetUniformLocation", program, name), x, y);
    }

    private static void sampler(String name, int unit) throws ReflectiveOperationException {
        gl("glUniform1i", integer("glGetUniformLocation", program, name), unit);
    }

    /**
     * Binds the texture on the given unit and copies the rectangle (x, y, width, height) from the
     * current read framebuffer. Unit 1 holds depth and uses nearest filtering, while unit 0 uses
     * linear. With allocate set, glCopyTexImage2D redefines the storage at the rectangle size in
     * the given format; otherwise glCopyTexSubImage2D fills the existing storage from offset 0,0.
     * The active unit is left set to unit.
     */
    private static void copy(int unit, int texture, int format, int[] rectangle, boolean allocate)
            throws ReflectiveOperationException {
        gl("glActiveTexture", GL13C.GL_TEXTURE0 + unit);
        gl("glBindTexture", GL11C.GL_TEXTURE_2D, texture);
        gl("glTexParameteri", GL11C.GL_TEXTURE_2D, GL11C.GL_TEXTURE_MIN_FILTER,
                unit == 1 ? GL11C.GL_NEAREST : GL11C.GL_LINEAR);
        gl("glTexParameteri", GL11C.GL_TEXTURE_2D, GL11C.GL_TEXTURE_MAG_FILTER,
                unit == 1 ? GL11C.GL_NEAREST : GL11C.GL_LINEAR);
        gl("glTexParameteri", GL11C.GL_TEXTURE_2D, GL11C.GL_TEXTURE_WRAP_S, GL12C.GL_CLAMP_TO_EDGE);
        gl("glTexParameteri", GL11C.GL_TEXTURE_2D, GL11C.GL_TEXTURE_WRAP_T, GL12C.GL_CLAMP_TO_EDGE);
        if (allocate)
            gl("glCopyTexImage2D", GL11C.GL_TEXTURE_2D, 0, format, rectangle[0], rectangle[1], rectangle[2], rectangle[3], 0);
        else
            gl("glCopyTexSubImage2D", GL11C.GL_TEXTURE_2D, 0, 0, 0, rectangle[0], rectangle[1], rectangle[2], rectangle[3]);
    }

    /**
     * Zeroing program makes the next draw initialise again, and zeroing width and height forces
     * the next copies to reallocate.
     */
    public static void release() throws ReflectiveOperationException {
        if (colour != 0) gl("glDeleteTextures", colour);
        if (depth != 0) gl("glDeleteTextures", depth);
        if (vao != 0) gl("glDeleteVertexArrays", vao);
        if (program != 0) gl("glDeleteProgram", program);
        program = vao = depth = colour = width = height = 0;
        lastFrame = 0;
    }

    /**
     * Every piece of state it changes is read before the try, so the finally block can restore it
     * even if initialise or a GL call throws.
     */
    public static void draw(float yaw, float pitch, float inverseX, float inverseY, float time) throws Exception {
        int[] rectangle = new int[4];
        gl("glGetIntegerv", GL11C.GL_VIEWPORT, rectangle);
        // A zero-sized viewport, such as a minimised window, skips the frame before any state is
        // touched.
        if (rectangle[2] <= 0 || rectangle[3] <= 0) return;
        int restoreProgram = integer("glGetInteger", GL20C.GL_CURRENT_PROGRAM);
        int restoreVao = integer("glGetInteger", GL30C.GL_VERTEX_ARRAY_BINDING);
        int restoreActiveTexture = integer("glGetInteger", GL13C.GL_ACTIVE_TEXTURE);
        int readFramebuffer = integer("glGetInteger", GL30C.GL_READ_FRAMEBUFFER_BINDING);
        int drawFramebuffer = integer("glGetInteger", GL30C.GL_DRAW_FRAMEBUFFER_BINDING);
        boolean depthTest = enabled(GL11C.GL_DEPTH_TEST), blend = enabled(GL11C.GL_BLEND),
                cull = enabled(GL11C.GL_CULL_FACE), scissor = enabled(GL11C.GL_SCISSOR_TEST);
        boolean depthMask = (Boolean) gl("glGetBoolean", GL11C.GL_DEPTH_WRITEMASK);
        // Texture bindings are per unit, so each unit is selected before its binding is read; the
        // original active unit was saved above and is restored last.
        gl("glActiveTexture", GL13C.GL_TEXTURE0);
        int restoreTexture0 = integer("glGetInteger", GL11C.GL_TEXTURE_BINDING_2D);
        gl("glActiveTexture", GL13C.GL_TEXTURE1);
        int restoreTexture1 = integer("glGetInteger", GL11C.GL_TEXTURE_BINDING_2D);
        try {
            if (program == 0) initialise();
            // The read binding is pointed at the draw framebuffer, so the copies read from it. The
            // finally block puts the saved read binding back.
            gl("glBindFramebuffer", GL30C.GL_READ_FRAMEBUFFER, drawFramebuffer);
            // Example: on the first draw width and height are 0, so a 1920x1080 viewport
            // allocates; later frames at that size copy into place, and resizing to 1280x720
            // reallocates both textures.
            boolean allocate = width != rectangle[2] || height != rectangle[3];
            copy(0, colour, GL11C.GL_RGBA8, rectangle, allocate);
            copy(1, depth, GL14C.GL_DEPTH_COMPONENT24, rectangle, allocate);
            width = rectangle[2];
            height = rectangle[3];
            // With depth test, blending, culling and scissor off and depth writes masked, the
            // triangle replaces every viewport pixel without touching the depth buffer.
            enable(GL11C.GL_DEPTH_TEST, false); enable(GL11C.GL_BLEND, false);
            enable(GL11C.GL_CULL_FACE, false); enable(GL11C.GL_SCISSOR_TEST, false);
            gl("glDepthMask", false);
            gl("glUseProgram", program);
            gl("glBindVertexArray", vao);
            // Unit numbers match the copy calls: Scene reads the colour copy on unit 0 and Depth
            // reads the depth copy on unit 1.
            sampler("Scene", 0);
            sampler("Depth", 1);
            pair("Resolution", width, height);
            pair("Origin", rectangle[0], rectangle[1]);
            pair("InvProjection", inverseX, inverseY);
            pair("Camera", yaw, pitch);
            uniform("Time", time);
            uniform("TreeRealm", treeRealm ? 1f : 0f);
            pair("DepthProjection", depthA, depthB);
            gl("glDrawArrays", GL11C.GL_TRIANGLES, 0, 3);
            // Set only after the draw call returns, so recent reflects completed frames.
            lastFrame = System.currentTimeMillis();
        } finally {
            // The active texture unit is restored last because rebinding units 0 and 1 changes it.
            gl("glUseProgram", restoreProgram);
            gl("glBindVertexArray", restoreVao);
            gl("glDepthMask", depthMask);
            enable(GL11C.GL_DEPTH_TEST, depthTest); enable(GL11C.GL_BLEND, blend);
            enable(GL11C.GL_CULL_FACE, cull); enable(GL11C.GL_SCISSOR_TEST, scissor);
            gl("glBindFramebuffer", GL30C.GL_READ_FRAMEBUFFER, readFramebuffer);
            gl("glActiveTexture", GL13C.GL_TEXTURE0);
            gl("glBindTexture", GL11C.GL_TEXTURE_2D, restoreTexture0);
            gl("glActiveTexture", GL13C.GL_TEXTURE1);
            gl("glBindTexture", GL11C.GL_TEXTURE_2D, restoreTexture1);
            gl("glActiveTexture", restoreActiveTexture);
        }
    }

    /**
     * The tree realm is detected by the level's dimension text containing "lantazo:trees";
     * otherwise VhsOverlay.farmLevel decides. When neither holds, GL objects are released and
     * nothing is drawn.
     */
    private static void frame(Object camera, Object projection) {
        if (failed) return;
        try {
            Object mc = VhsOverlay.client();
            Object level = VhsOverlay.fieldType(mc, "net.minecraft.client.multiplayer.ClientLevel",
                    "net.minecraft.client.world.ClientWorld", "net.minecraft.class_638");
            treeRealm = level != null && String.valueOf(VhsOverlay.call(level, "dimension", "getRegistryKey",
                    "m_46472_", "method_27983")).contains("lantazo:trees");
            if (!treeRealm && !VhsOverlay.farmLevel(mc)) { if (program != 0) release(); return; }
            float yaw = ((Number) VhsOverlay.call(camera, "getYRot", "getYaw", "m_90590_", "method_19330")).floatValue();
            float pitch = ((Number) VhsOverlay.call(camera, "getXRot", "getPitch", "m_90589_", "method_19329")).floatValue();
            // Reciprocals of the projection's x and y scale, e.g. an m00 of 2 gives 0.5.
            float inverseX = 1f / ((Number) VhsOverlay.call(projection, "m00")).floatValue();
            float inverseY = 1f / ((Number) VhsOverlay.call(projection, "m11")).floatValue();
            if (treeRealm) {
                depthA = ((Number) VhsOverlay.call(projection, "m22")).floatValue();
                depthB = ((Number) VhsOverlay.call(projection, "m32")).floatValue();
            }
            // Yaw and pitch are converted from degrees to radians. Time is milliseconds modulo
            // 1,000,000, in seconds, so it wraps every 1000 s: 1,234,567,890 ms becomes 567,890
            // and then 567.89.
            draw((float) Math.toRadians(yaw), (float) Math.toRadians(pitch), inverseX, inverseY,
                    (float) ((System.nanoTime() / 1_000_000L) % 1_000_000L) / 1000f);
        } catch (Exception | LinkageError e) {
            failed = true;
            System.err.println("[LANTAZO] Farm screen effect unavailable; report latest.log: " + e);
            try { release(); } catch (Exception ignored) {}
        }
    }

    /**
     * Subscribes to RenderLevelStageEvent at NORMAL priority without cancelled events; only the
     * AFTER_LEVEL stage reaches frame, compared by identity with the constant read once here.
     */
    @SuppressWarnings("unchecked")
    public static void installForge(Object bus, Class<?> busType, Class<? extends Enum> priority) {
        try {
            Class<?> event = Class.forName("net.minecraftforge.client.event.RenderLevelStageEvent");
            Object afterLevel = Class.forName("net.minecraftforge.client.event.RenderLevelStageEvent$Stage")
                    .getField("AFTER_LEVEL").get(null);
            Consumer<Object> listener = value -> {
                try {
                    if (value.getClass().getMethod("getStage").invoke(value) == afterLevel)
                        frame(value.getClass().getMethod("getCamera").invoke(value),
                                value.getClass().getMethod("getProjectionMatrix").invoke(value));
                } catch (ReflectiveOperationException e) {
                    // Listener failures switch the effect off and are printed once.
                    if (!failed) { failed = true;
                        System.err.println("[LANTAZO] Farm render event: " + e); }
                }
            };
            busType.getMethod("addListener", priority, boolean.class, Class.class, Consumer.class)
                    .invoke(bus, Enum.valueOf(priority, "NORMAL"), false, event, listener);
        } catch (ReflectiveOperationException e) {
            // If the hook cannot be registered, failed is set so frame stays inert.
            failed = true;
            System.err.println("[LANTAZO] Farm Forge hook: " + e);
        }
    }

    /**
     * Registers a dynamic proxy implementing the End callback. Object methods are answered locally
     * so the event can store and compare the listener, and any other call is treated as the
     * callback, with the render context as its first argument.
     */
    public static void installFabric() {
        try {
            Class<?> events = Class.forName("net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents");
            Class<?> callback = Class.forName(events.getName() + "$End");
            Object event = events.getField("END").get(null);
            Class<?> context = Class.forName("net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext");
            // The context accessors are resolved once here and reused on every frame.
            Method camera = context.getMethod("camera");
            Method projection = context.getMethod("projectionMatrix");
            Object listener = Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[] { callback },
                    (value, method, arguments) -> {
                        if (method.getDeclaringClass() == Object.class) return switch (method.getName()) {
                            case "hashCode" -> System.identityHashCode(value);
                            case "equals" -> value == arguments[0];
                            default -> "LantazoFarmFrame";
                        };
                        try { frame(camera.invoke(arguments[0]), projection.invoke(arguments[0])); }
                        catch (ReflectiveOperationException e) {
                            if (!failed) { failed = true;
                                System.err.println("[LANTAZO] Farm render event: " + e); }
                        }
                        // The callback returns nothing, so null is returned.
                        return null;
                    });
            Class.forName("net.fabricmc.fabric.api.event.Event").getMethod("register", Object.class)
                    .invoke(event, listener);
        } catch (ReflectiveOperationException e) {
            failed = true;
            System.err.println("[LANTAZO] Farm Fabric hook: " + e);
        }
    }
}
