// Stand-in for Forge's event bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class EventBus implements IEventBus {
    /** A null type means the consumer's own parameter decides. */
    private record Listener(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<Object> consumer) {}

    private final List<Listener> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private void add(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<?> consumer) {
        listeners.add(new Listener(priority, receiveCancelled, type, (Consumer<Object>) consumer));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override public <T> void addListener(Consumer<T> consumer) { add(EventPriority.NORMAL, false, null, consumer); }

    @Override public <T> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> type, Consumer<T> consumer) {
        add(priority, receiveCancelled, type, consumer);
    }

    @Override public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        for (Method method : (statics ? (Class<?>) target : target.getClass()).getMethods())
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                    && Modifier.isStatic(method.getModifiers()) == statics)
                add(EventPriority.NORMAL, false, method.getParameterTypes()[0], event -> {
                    try { method.invoke(statics ? null : target, event); }
                    catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException r) throw r;
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
                });
    }

    /** How many listeners there are for this event type. */
    public long listeners(Class<?> type) {
        return listeners.stream().filter(l -> l.type() != null && l.type().isAssignableFrom(type)).count();
    }

    @Override public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type() != null && !listener.type().isInstance(event)) continue;
            if (event.isCanceled() && !listener.receiveCancelled()) continue;
            try {
                listener.consumer().accept(event);
            } catch (ClassCastException e) {
                // The consumer's parameter does not take this event: the cast failed on entry,
                // straight under this method.
                StackTraceElement top = e.getStackTrace()[0];
                // Forge works out a typeless listener's event type in advance, while this stub
                // calls every typeless listener and drops the ClassCastException that a wrong
                // event raises on entry.
                if (listener.type() != null || !top.getClassName().equals(EventBus.class.getName())
                        || !top.getMethodName().equals("post")) throw e;
            }
        }
        return event.isCanceled();
    }
}
