package org.lantazo.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side scare presentation. Everything is driven off a boss bar whose name contains
 * "AT_SCARE"; the bar itself is hidden, and while it keeps rendering the camera shakes, the FOV
 * narrows, and a red overlay with a flash, edge vignette and random smears is drawn over the GUI.
 */
public final class ScareOverlay {

    /**
     * seen is the last time the marker bar rendered and started is when the current scare began,
     * both wall-clock milliseconds.
     */
    private static long seen;
    private static long started;
    private static final Random RANDOM = new Random();

    /** Milliseconds since the current scare began, or -1 when none is running. */
    private static long age() {
        long now = System.currentTimeMillis();
        // A gap over 150 ms since the bar last rendered ends the scare. For example, seen at 1000
        // and now at 1151 gives -1.
        return now - seen > 150 ? -1 : now - started;
    }

    @SubscribeEvent
    public static void markerBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        if (!event.getBossEvent().m_18861_().getString().contains("AT_SCARE")) {
            return;
        }
        long now = System.currentTimeMillis();
        // This must stay the same 150 ms threshold as age(), so a scare's clock restarts exactly
        // when age() would report it over.
        if (now - seen > 150) {
            started = now; // fresh scare, restart every effect's clock
        }
        seen = now;
        event.setCanceled(true); // the marker bar never displays
    }

    /** The shake: random jitter on yaw, pitch, and roll each frame. */
    @SubscribeEvent
    public static void shake(ViewportEvent.ComputeCameraAngles event) {
        long age = age();
        if (age < 0) {
            return;
        }
        // stronger in the first half second, weaker afterwards
        float strength = age < 500 ? 3.2F : 1.6F;
        // The jitter spans ±half the strength: yaw and pitch move up to ±1.6 degrees early, ±0.8
        // later; roll up to ±4 early.
        event.setYaw(event.getYaw() + (RANDOM.nextFloat() - 0.5F) * strength);
        event.setPitch(event.getPitch() + (RANDOM.nextFloat() - 0.5F) * strength);
        event.setRoll(event.getRoll() + (RANDOM.nextFloat() - 0.5F) * strength * 2.5F);
    }

    /** FOV lunge: narrows over the first 140 ms and stays there, with a small jitter. */
    @SubscribeEvent
    public static void lunge(ViewportEvent.ComputeFov event) {
        long age = age();
        if (age < 0) {
            return;
        }
        // t ramps from 0 to 1 over 140 ms. At t = 1 the FOV is 66% of its base, so 70 becomes
        // 46.2, plus up to ±1.25 jitter.
        double t = Math.min(1.0, age / 140.0);
        event.setFOV(event.getFOV() * (1.0 - 0.34 * t) + (RANDOM.nextDouble() - 0.5) * 2.5);
    }

    @SubscribeEvent
    public static void screen(RenderGuiEvent.Post event) {
        long age = age();
        if (age < 0) {
            return;
        }
        GuiGraphics gui = event.getGuiGraphics();
        Minecraft mc = Minecraft.m_91087_();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // flash frame: translucent white for the first 90 ms
        if (age < 90) {
            gui.m_280509_(0, 0, w, h, 0xC0FFFFFF);
        }
        // crimson mist with a pulsing alpha
        int mist = (int) (40 + 30 * Math.sin(age / 35.0));
        // The alpha swings between 10 and 70, with a period of about 220 ms.
        gui.m_280509_(0, 0, w, h, (mist << 24) | 0x900000);

        // vignette: darker bands in from every edge; the rim grows over the first 900 ms
        int rim = (int) (Math.min(w, h) * (0.10 + 0.08 * Math.min(1.0, age / 900.0)));
        for (int i = 0; i < 6; i++) {
            // The bands stack, running from widest and faintest (alpha 0x1C) to rim/6 wide (alpha
            // 0x62), so the outermost pixels are covered by all six.
            int inset = rim * (6 - i) / 6;
            int a = 0x1C + i * 0x0E;
            gui.m_280509_(0, 0, w, inset, a << 24);            // top
            gui.m_280509_(0, h - inset, w, h, a << 24);        // bottom
            gui.m_280509_(0, 0, inset, h, a << 24);            // left
            gui.m_280509_(w - inset, 0, w, h, a << 24);        // right
        }

        // horizontal smears of varying thickness at random spots, redrawn every frame
        for (int i = 0; i < 26; i++) {
            int y = RANDOM.nextInt(h);
            int x = RANDOM.nextInt(w);
            // nextInt rejects a bound of zero or less, so this needs w of at least 2. The smear's y
            // needs h of at least 1 and the dark band below needs h of at least 6.
            int len = 20 + RANDOM.nextInt(w / 2);
            int t = 1 + RANDOM.nextInt(3);
            int colour = switch (RANDOM.nextInt(4)) {
                case 0 -> 0xB0FF2020;
                case 1 -> 0x90000000;
                case 2 -> 0x70FFFFFF;
                default -> 0xA0700000;
            };
            gui.m_280509_(x, y, Math.min(w, x + len), y + t, colour);
        }
        // occasionally a thick dark band across the screen
        if (RANDOM.nextInt(5) == 0) {
            int y = RANDOM.nextInt(h);
            gui.m_280509_(0, y, w, Math.min(h, y + 6 + RANDOM.nextInt(h / 6)), 0x50000000);
        }
    }

    private ScareOverlay() {}
}
