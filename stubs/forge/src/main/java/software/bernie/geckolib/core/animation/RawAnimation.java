// Stand-in for GeckoLib's animation recipe: named stages with their loop types.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenLoop(String name) { return then(name, Animation.LoopType.LOOP); }

    public RawAnimation then(String name, Animation.LoopType loop) {
        // Kept as text, so ("walk", LOOP) gives walk/loop; GeckoLib keeps stage objects.
        stages.add(name + (loop == Animation.LoopType.DEFAULT ? "" : "/" + loop.name().toLowerCase()));
        return this;
    }

    @Override public String toString() { return String.join(",", stages); }
}
