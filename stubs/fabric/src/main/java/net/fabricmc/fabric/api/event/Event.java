// Stand-in for Fabric API's event holder: keeps the registered listeners for the game to call.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** The listeners in registration order; the game calls each when the event happens. */
    public List<T> listeners() { return listeners; }
}
