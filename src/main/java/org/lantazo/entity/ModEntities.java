package org.lantazo.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    /**
     * Ids land under the lantazo namespace, and the string passed to m_20712_ repeats it.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "lantazo");

    /** Registers a puppet entity type with the given hitbox size. */
    private static RegistryObject<EntityType<PuppetEntity>> variant(String id, float width, float height) {
        // All variants share PuppetEntity and MISC with the same builder settings, so only the
        // hitbox differs.
        return ENTITIES.register(id, () -> EntityType.Builder.<PuppetEntity>m_20704_(PuppetEntity::new, MobCategory.MISC)
                .m_20699_(width, height)
                .m_20702_(10).m_20717_(1).m_20719_()
                .m_20712_("lantazo:" + id));
    }

    /** Puppet variants, each with its own hitbox size. */
    public static final RegistryObject<EntityType<PuppetEntity>> EXAMINER = variant("examiner", 0.9F, 2.6F);
    public static final RegistryObject<EntityType<PuppetEntity>> KEEPER = variant("keeper", 0.6F, 1.8F);
    public static final RegistryObject<EntityType<PuppetEntity>> CRAWLER = variant("crawler", 0.9F, 0.9F);

    /**
     * The general actor; its look is picked by the A2Model NBT tag and its pose by the A2Anim tag.
     */
    public static final RegistryObject<EntityType<PuppetEntity>> ACTOR =
            ENTITIES.register("actor", () -> EntityType.Builder.<PuppetEntity>m_20704_(PuppetEntity::new, MobCategory.MISC)
                    .m_20699_(0.8F, 1.9F)
                    .m_20702_(10).m_20717_(1).m_20719_()
                    .m_20712_("lantazo:actor"));

    /**
     * Every type registered above needs an entry here, so a new variant must be added in both
     * places.
     */
    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(ACTOR.get(), PuppetEntity.createAttributes().m_22265_());
        event.put(EXAMINER.get(), PuppetEntity.createAttributes().m_22265_());
        event.put(KEEPER.get(), PuppetEntity.createAttributes().m_22265_());
        event.put(CRAWLER.get(), PuppetEntity.createAttributes().m_22265_());
    }

    private ModEntities() {
    }
}
