// Stand-in for Minecraft's NBT compound: named values of a few types.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Booleans are kept as Java booleans here, unlike Minecraft, which stores them as bytes.
 */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public boolean m_128471_(String key) {
        Object value = values.get(key);
        return value instanceof Boolean b ? b : value instanceof Number n && n.doubleValue() != 0;
    }

    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0f; }

    /** Reads {@code Key=value} as /summon's NBT would: true/false, a number, else a string. */
    public static CompoundTag parse(String... pairs) {
        CompoundTag tag = new CompoundTag();
        for (String pair : pairs) {
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            if (value.equals("true") || value.equals("false")) tag.values.put(key, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d+(\\.\\d+)?")) tag.values.put(key, Float.parseFloat(value));
            else tag.values.put(key, value);
        }
        return tag;
    }

    @Override public String toString() { return values.toString(); }
}
