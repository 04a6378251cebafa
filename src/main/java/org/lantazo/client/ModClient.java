/*
 * Sets up the client side. It registers the game-bus handler classes, with AutoShot only when its
 * script property is set, and on the mod bus a GeckoLib renderer for each puppet entity type. Each
 * renderer builds a PuppetModel that turns a model name into geo, texture and animation resource
 * ids, falling back to the examiner assets when a wanted id is absent. The actor type passes no
 * fixed name, so each entity's modelName() chooses its model.
 */
package org.lantazo.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

import org.lantazo.entity.ModEntities;
import org.lantazo.entity.PuppetEntity;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public final class ModClient {
    private ModClient() {}

    public static void init(IEventBus modBus) {
        MinecraftForge.EVENT_BUS.register(ScareOverlay.class);
        MinecraftForge.EVENT_BUS.register(CineCamera.class);
        if (AutoShot.enabled()) MinecraftForge.EVENT_BUS.register(AutoShot.class);

        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            // Arguments are the fixed model name, scale, minimum block light, and whether an
            // AutoGlowingGeoLayer is added.
            event.registerEntityRenderer(ModEntities.EXAMINER.get(),
                    ctx -> new PuppetRenderer(ctx, "examiner", 0.85f, 7, true));
            event.registerEntityRenderer(ModEntities.KEEPER.get(),
                    ctx -> new PuppetRenderer(ctx, "keeper", 0.9375f, 5, false));
            event.registerEntityRenderer(ModEntities.CRAWLER.get(),
                    ctx -> new PuppetRenderer(ctx, "crawler", 1.0f, 6, true));
            event.registerEntityRenderer(ModEntities.ACTOR.get(),
                    ctx -> new PuppetRenderer(ctx, null, 1.0f, 6, false));
        });
    }

    public static final class PuppetModel extends GeoModel<PuppetEntity> {
        /**
         * Shared by all models, this caches whether each resource id exists so the resource
         * manager is asked once per id. A false result stays cached too, for as long as the class
         * is loaded.
         */
        private static final Map<ResourceLocation, Boolean> EXISTS =
                new ConcurrentHashMap<>();
        private final String fixed;

        public PuppetModel(String fixed) { this.fixed = fixed; }

        /**
         * For example, name keeper with directory geo/ gives lantazo:geo/keeper.geo.json, or
         * lantazo:geo/examiner.geo.json when that is missing. Each of the three lookups falls back
         * on its own.
         */
        private ResourceLocation find(PuppetEntity puppet, String directory, String suffix) {
            String raw = fixed != null ? fixed : puppet.modelName();
            ResourceLocation wanted = new ResourceLocation("lantazo",
                    directory + raw + suffix);
            boolean there = EXISTS.computeIfAbsent(wanted, id ->
                    Minecraft.m_91087_().m_91098_().m_213713_(id).isPresent());
            return there ? wanted : new ResourceLocation("lantazo",
                    directory + "examiner" + suffix);
        }

        @Override public ResourceLocation getModelResource(PuppetEntity puppet) {
            return find(puppet, "geo/", ".geo.json");
        }

        @Override public ResourceLocation getTextureResource(PuppetEntity puppet) {
            return find(puppet, "textures/entity/", ".png");
        }

        @Override public ResourceLocation getAnimationResource(PuppetEntity puppet) {
            return find(puppet, "animations/", ".animation.json");
        }
    }

    public static final class PuppetRenderer extends GeoEntityRenderer<PuppetEntity> {
        private final int blockLight;

        public PuppetRenderer(EntityRendererProvider.Context ctx, String model,
                float scale, int blockLight, boolean eyeGlow) {
            super(ctx, new PuppetModel(model));
            this.blockLight = blockLight;
            f_114477_ = 0.5f;
            withScale(scale);
            if (eyeGlow) addRenderLayer(new AutoGlowingGeoLayer<>(this));
        }

        @Override protected int m_6086_(PuppetEntity puppet, BlockPos pos) {
            // Returns the larger of the configured blockLight and the superclass value, so the
            // examiner gets at least 7 even in darkness.
            return Math.max(blockLight, super.m_6086_(puppet, pos));
        }

        @Override protected void applyRotations(PuppetEntity entity, PoseStack pose,
                float life, float bodyYaw, float partialTick) {
            // The bodyYaw argument is replaced by a value computed from partialTick, renderYawO
            // and renderYaw.
            super.applyRotations(entity, pose, life, Mth.m_14189_(partialTick,
                    entity.renderYawO, entity.renderYaw), partialTick);
            float size = entity.actorScale();
            // The actor scale is applied to the pose after the rotations, and only when it differs
            // from 1.
            if (size != 1f) pose.m_85841_(size, size, size);
        }
    }
}
