// Stand-in for Forge's reflection helper.
package net.minecraftforge.fml.util;

import java.lang.reflect.Method;

public final class ObfuscationReflectionHelper {
    public static Method findMethod(Class<?> type, String name, Class<?>... parameters) {
        try {
            // Uses the name unmapped, while Forge remaps it first.
            Method method = type.getDeclaredMethod(name, parameters);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) { throw new IllegalStateException(e); }
    }
}
