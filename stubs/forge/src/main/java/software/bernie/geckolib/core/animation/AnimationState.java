// Stand-in for GeckoLib's animation state handed to a controller's handler.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    public final T animatable;
    public RawAnimation animation;

    public AnimationState(T animatable) { this.animatable = animatable; }

    public PlayState setAndContinue(RawAnimation animation) {
        // Only stored here; GeckoLib sets it on the controller.
        this.animation = animation;
        return PlayState.CONTINUE;
    }
}
