// Stand-in for GeckoLib's baked animation.
package software.bernie.geckolib.core.animation;

public record Animation(String name) {
    public enum LoopType { DEFAULT, LOOP }
}
