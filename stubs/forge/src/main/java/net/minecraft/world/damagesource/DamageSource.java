// Stand-in for Minecraft's damage source: the tags of its damage type.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class DamageSource {
    private final Set<TagKey> tags;

    public DamageSource(TagKey... tags) { this.tags = Set.of(tags); }

    public boolean m_269533_(TagKey tag) { return tags.contains(tag); }
}
