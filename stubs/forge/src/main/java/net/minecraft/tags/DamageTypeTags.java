// Stand-in for Minecraft's damage type tags.
package net.minecraft.tags;

public final class DamageTypeTags {
    public static final TagKey f_268738_ = new TagKey("bypasses_invulnerability");
}
