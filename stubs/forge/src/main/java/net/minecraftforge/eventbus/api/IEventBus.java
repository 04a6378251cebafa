// Stand-in for Forge's event bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The event type is the one the consumer's parameter accepts. */
    <T> void addListener(Consumer<T> consumer);

    <T> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> type, Consumer<T> consumer);

    /** A class's static {@link SubscribeEvent} methods, or an object's instance ones, by parameter type. */
    void register(Object target);

    /** Calls the event's listeners; true when the event ends cancelled. */
    boolean post(Event event);
}
