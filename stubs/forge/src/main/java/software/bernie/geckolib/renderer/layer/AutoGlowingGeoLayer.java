// Stand-in for GeckoLib's glow layer.
package software.bernie.geckolib.renderer.layer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Ignores the renderer and adds no glow, unlike GeckoLib's layer, which renders the model's
 * glowmask texture.
 */
public class AutoGlowingGeoLayer<T extends net.minecraft.world.entity.Entity & GeoAnimatable> {
    public AutoGlowingGeoLayer(GeoEntityRenderer<T> renderer) {}

    @Override public String toString() { return "glow"; }
}
