/*
 * At mod initialization, registers a listener for the server's end-of-tick event that passes each
 * tick's argument to ExitBridge.tick. The Fabric API types are reached only through reflection,
 * and the listener is a dynamic proxy. If any lookup fails, startup stops with an
 * IllegalStateException.
 */
package org.lantazo;

import java.lang.reflect.Proxy;

import net.fabricmc.api.ModInitializer;

public final class FabricHook implements ModInitializer {
	@Override
	public void onInitialize() {
		try {
			Class<?> events = Class.forName(
				"net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents");
			Class<?> type = Class.forName(
				"net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents$EndTick");
			Object event = events.getField("END_SERVER_TICK").get(null);
			Object listener = Proxy.newProxyInstance(
				type.getClassLoader(), new Class<?>[]{type},
				(proxy, method, args) -> {
					// Object methods called on the proxy also arrive here; answering them by
					// identity keeps them from reaching ExitBridge.
					if(method.getDeclaringClass() == Object.class)
						switch(method.getName()) {
						case "equals":
							return proxy == args[0];
						case "hashCode":
							return System.identityHashCode(proxy);
						case "toString":
							return "LantazoEndTick";
						default:
							return null;
						}
					// Any other call is the tick callback, and its single argument is passed on
					// untyped.
					ExitBridge.tick(args[0]);
					return null;
				});

			// register is looked up with an Object parameter to match its erased generic
			// signature.
			Class.forName("net.fabricmc.fabric.api.event.Event")
				.getMethod("register", Object.class).invoke(event, listener);
		} catch(ReflectiveOperationException e) {
			throw new IllegalStateException(
				"LANTAZO requires Fabric API for Minecraft 1.20.1", e);
		}
	}
}
