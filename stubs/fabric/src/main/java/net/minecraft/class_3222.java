// Stand-in for Minecraft's server player (intermediary class_3222): a name and scoreboard tags.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3222 {
    public final String name;
    private final Set<String> tags = new LinkedHashSet<>();

    public class_3222(String name) { this.name = name; }

    public Set<String> method_5752() { return tags; }
}
