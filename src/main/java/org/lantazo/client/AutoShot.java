/*
 * Runs a text script from the file named by the lantazo.autoshot system property, working through
 * it one client tick at a time in the END phase. State carried in static fields links the ticks:
 * index is the next line to read, waiting counts idle ticks, and shotDelay with pendingShot
 * schedules a screenshot.
 */
package org.lantazo.client;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** When launched with {@code -Dlantazo.autoshot=<file>}, runs the file's lines as a script: waits,
 *  chat commands, screenshots, GUI toggles and quit. */
public final class AutoShot {
    private AutoShot() {}

    private static final String SCRIPT = System.getProperty("lantazo.autoshot");
    private static List<String> lines;
    /**
     * A shotDelay of -1 means no screenshot is pending.
     */
    private static int index, waiting, shotDelay = -1;
    private static String pendingShot;

    public static boolean enabled() { return SCRIPT != null && !SCRIPT.isEmpty(); }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Until all three fields are non-null nothing runs, and the script file is not read.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91074_.f_108617_ == null) return;
        try {
            if (lines == null) {
                lines = new ArrayList<>(Files.readAllLines(
                        new File(SCRIPT).toPath(), StandardCharsets.UTF_8));
                // The first command runs 60 ticks after the file is loaded.
                waiting = 60;
                mc.f_91066_.f_92126_ = false;
            }
            // close any open screen except the level-loading one
            if (mc.f_91080_ != null && !(mc.f_91080_ instanceof ReceivingLevelScreen))
                mc.m_91152_(null);
            // A shot line sets shotDelay to 3. Counting 3, 2, 1, 0 takes the screenshot on the
            // fourth following tick, and the script resumes on the tick after that.
            if (shotDelay >= 0) {
                if (shotDelay-- == 0)
                    Screenshot.m_92295_(mc.f_91069_, pendingShot + ".png", mc.m_91385_(), m -> {
                        System.out.println("[AutoShot] " + m.getString());
                    });
                return;
            }
            if (waiting > 0) { waiting--; return; }
            // Lines run in the same tick until a wait, shot or quit. A line that matches no
            // command is printed and skipped.
            while (index < lines.size()) {
                String line = lines.get(index++).trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("[AutoShot] " + line);
                if (line.startsWith("wait ")) { waiting = Integer.parseInt(line.substring(5).trim()); return; }
                if (line.startsWith("cmd ")) { mc.f_91074_.f_108617_.m_246623_(line.substring(4).trim()); continue; }
                if (line.startsWith("shot ")) { pendingShot = line.substring(5).trim(); shotDelay = 3; return; }
                if (line.equals("gui off")) { mc.f_91066_.f_92062_ = true; continue; }
                if (line.equals("gui on")) { mc.f_91066_.f_92062_ = false; continue; }
                if (line.equals("quit")) { mc.m_91395_(); return; }
            }
        } catch (Exception e) {
            System.out.println("[AutoShot] stopped: " + e);
            lines = List.of();
            index = 0;
        }
    }
}
