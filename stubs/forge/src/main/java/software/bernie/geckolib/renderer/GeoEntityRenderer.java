// Stand-in for GeckoLib's entity renderer: no drawing, it reports what it would draw with.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    private final GeoModel<T> model;
    private final List<AutoGlowingGeoLayer<T>> layers = new ArrayList<>();
    private float scale = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        this.scale = scale;
        return this;
    }

    public GeoEntityRenderer<T> addRenderLayer(AutoGlowingGeoLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    protected void applyRotations(T animatable, PoseStack pose, float ageInTicks, float rotationYaw, float partialTick) {
        // Only stores the yaw, while GeckoLib's version turns the pose and also handles dying and
        // sleeping poses.
        pose.yaw = rotationYaw;
    }

    @Override public String render(T entity, float partialTick) {
        PoseStack pose = new PoseStack();
        pose.m_85841_(scale, scale, scale);
        // Body yaw is taken as it is, without GeckoLib's blend by the partial tick.
        float bodyYaw = entity instanceof LivingEntity living ? living.f_20883_ : entity.m_146908_();
        applyRotations(entity, pose, 0, bodyYaw, partialTick);
        int light = m_6086_(entity, new BlockPos((int) Math.floor(entity.m_20185_()),
                (int) Math.floor(entity.m_20186_()), (int) Math.floor(entity.m_20189_())));
        StringBuilder out = new StringBuilder("model=" + model.getModelResource(entity)
                + " texture=" + model.getTextureResource(entity) + " animation=" + model.getAnimationResource(entity)
                + " scale=" + pose.scale + " light=" + light + " yaw=" + pose.yaw + " layers=" + layers);
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().controllers())
            out.append(' ').append(controller.process());
        return out.toString();
    }
}
