// Stand-in for Minecraft's server player (intermediary class_3222): its scoreboard tags.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3222 {
    private final Set<String> tags = new LinkedHashSet<>();

    public Set<String> method_5752() { return tags; }
}
