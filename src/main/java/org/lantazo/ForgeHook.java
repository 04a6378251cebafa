/*
 * Forge mod entry point. The constructor registers entity types and the attribute listener on the
 * mod bus, and runs client setup only on the client side. It then reflectively subscribes a server
 * tick listener and hands the Forge event bus to VhsOverlay. Any reflective lookup failure aborts
 * construction with an IllegalStateException.
 */
package org.lantazo;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.lantazo.client.ModClient;
import org.lantazo.entity.ModEntities;

@Mod("lantazo")
public final class ForgeHook {
    public ForgeHook() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.ENTITIES.register(modBus);
        modBus.addListener(ModEntities::attributes);
        // The supplier-of-runnable form keeps ModClient from being loaded unless running on the
        // client.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ModClient.init(modBus));
        try {
            Class<?> forge = Class.forName("net.minecraftforge.common.MinecraftForge");
            Object bus = forge.getField("EVENT_BUS").get(null);
            Class<?> busType = Class.forName("net.minecraftforge.eventbus.api.IEventBus");
            @SuppressWarnings("unchecked")
            Class<? extends Enum> priorityType = (Class<? extends Enum>)
                    Class.forName("net.minecraftforge.eventbus.api.EventPriority");
            Class<?> tick = Class.forName("net.minecraftforge.event.TickEvent$ServerTickEvent");
            Method addListener = busType.getMethod("addListener", priorityType,
                    boolean.class, Class.class, Consumer.class);
            Consumer<Object> serverTick = event -> {
                try {
                    // Only the END phase calls ExitBridge, so it runs once per server tick rather
                    // than twice.
                    if (event.getClass().getField("phase").get(event).toString().equals("END"))
                        ExitBridge.tick(event.getClass().getMethod("getServer").invoke(event));
                } catch (ReflectiveOperationException e) {
                    // A lookup failure inside the listener is rethrown unchecked, since a Consumer
                    // cannot throw checked exceptions.
                    throw new IllegalStateException("LANTAZO server tick registration mismatch", e);
                }
            };
            // Arguments are NORMAL priority, false so cancelled events are not received, then the
            // event class and the listener.
            addListener.invoke(bus, Enum.valueOf(priorityType, "NORMAL"), false, tick, serverTick);
            VhsOverlay.installForge(bus, busType, priorityType);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LANTAZO requires Minecraft Forge 47.x / 1.20.1", e);
        }
    }
}
