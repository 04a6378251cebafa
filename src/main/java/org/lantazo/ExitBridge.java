/*
 * Reflectively walks from a server object to its player list and edits each player's string tag
 * set. Getters are found by shape (parameter count and return type) rather than by name, and the
 * tag getter is cached per player class. The first time a player object enters SEEN it gains the
 * session tag, plus a recover tag for each owner or track tag it holds. The disconnect tag is
 * removed on every call, and failures in tick are swallowed, with only the first printed.
 */
package org.lantazo;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** Each server tick, gives players seen for the first time a session tag and recovery tags, and clears the disconnect tag. */
public final class ExitBridge {
    private static final Map<Class<?>, Method> TAGS = new HashMap<>();
    /**
     * Weak keys let an entry vanish once its player object is garbage collected, without explicit
     * removal.
     */
    private static final Set<Object> SEEN = Collections.newSetFromMap(new WeakHashMap<>());
    private static boolean reported;

    /**
     * Several matches are accepted only when they share a name, such as overloads; two differently
     * named matches throw, and otherwise the last match found is returned.
     */
    private static Method unique(Class<?> type, Predicate<Method> matches) {
        Method found = null;
        for (Method candidate : type.getMethods())
            if (!candidate.isBridge() && matches.test(candidate)) {
                if (found != null && !found.getName().equals(candidate.getName()))
                    throw new IllegalStateException("Ambiguous API on " + type.getName());
                found = candidate;
            }
        if (found == null) throw new IllegalStateException("Missing 1.20.1 API on " + type.getName());
        return found;
    }

    public static void tick(Object server) {
        try {
            // The return type or one of its superclasses must be the player list, so a dedicated
            // server's getter that returns its own subclass matches too.
            Method getManager = unique(server.getClass(), m -> m.getParameterCount() == 0
                    && Stream.<Class<?>>iterate(m.getReturnType(), type -> type != null, Class::getSuperclass)
                    .anyMatch(type -> Set.of("net.minecraft.server.players.PlayerList",
                    "net.minecraft.server.PlayerManager", "net.minecraft.class_3324")
                    .contains(type.getName())));
            Object manager = getManager.invoke(server);
            Method getPlayers = unique(manager.getClass(), m -> m.getParameterCount() == 0
                    && m.getReturnType() == List.class);
            // Iterates a snapshot copy of the returned list, so process never walks the live list.
            for (Object player : List.copyOf((List<?>) getPlayers.invoke(manager))) process(player);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Only the first failure is printed; later ticks keep retrying silently.
            if (!reported) {
                reported = true;
                System.err.println("[LANTAZO] Exit bridge unavailable; report latest.log: " + e);
            }
        }
    }

    public static void process(Object player) throws ReflectiveOperationException {
        // If unique throws, computeIfAbsent stores nothing, so the lookup is retried on the next
        // call.
        Method getTags = TAGS.computeIfAbsent(player.getClass(), type -> unique(type,
                m -> m.getParameterCount() == 0 && m.getReturnType() == Set.class));
        @SuppressWarnings("unchecked")
        Set<String> tags = (Set<String>) getTags.invoke(player);
        // Example: a new player holding ath.owner and att.track leaves this block with
        // att.session, ath.recover and att.recover added.
        if (SEEN.add(player)) {
            tags.add("att.session");
            if (tags.contains("ath.owner")) tags.add("ath.recover");
            if (tags.contains("atd.owner")) tags.add("atd.recover");
            if (tags.contains("att.track")) tags.add("att.recover");
        }
        // Runs for every player on every call, not only on first sight.
        tags.remove("at.disconnect");
    }
}
