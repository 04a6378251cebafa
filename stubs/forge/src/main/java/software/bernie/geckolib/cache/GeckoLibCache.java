// Stand-in for GeckoLib's cache: each animation file asked for, read from the class path.
package software.bernie.geckolib.cache;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.loading.object.BakedAnimations;

public final class GeckoLibCache {
    private static final Map<ResourceLocation, BakedAnimations> ANIMATIONS = new HashMap<>() {
        @Override public BakedAnimations get(Object key) {
            // Files load lazily on the first get here, and only animation names are kept, while
            // GeckoLib fills its cache with full animations on resource reload.
            return key instanceof ResourceLocation id ? computeIfAbsent(id, GeckoLibCache::load) : null;
        }
    };

    public static Map<ResourceLocation, BakedAnimations> getBakedAnimations() { return ANIMATIONS; }

    private static BakedAnimations load(ResourceLocation id) {
        String path = "/assets/" + id.m_135827_() + "/" + id.m_135815_();
        try (InputStream in = GeckoLibCache.class.getResourceAsStream(path)) {
            if (in == null) return null;
            JsonObject file = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, Animation> animations = new LinkedHashMap<>();
            for (String name : file.getAsJsonObject("animations").keySet()) animations.put(name, new Animation(name));
            return new BakedAnimations(animations);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
