// Stand-in for GeckoLib's animation controller manager.
package software.bernie.geckolib.core.animation;

import java.util.List;

public class AnimatableManager {
    public record ControllerRegistrar(List<AnimationController<?>> controllers) {
        /**
         * Takes one controller; GeckoLib's add is varargs.
         */
        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.add(controller);
            return this;
        }
    }
}
