/*
 * Checks what loading the mod on Forge leaves behind: four puppet entity types in the Forge
 * registry, in a fixed order, each with attributes and a renderer registered in the game. It also
 * checks for at least one listener on each of eight Forge events. Referencing Play.GAME builds the
 * game, and with it the mod, before the registries are read.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.registries.ForgeRegistries;

class LoadingTest {
    @Test
    void forgeRegistersThePuppetsAndTheClientListeners() {
        var game = Play.GAME;
        assertEquals("[lantazo:examiner, lantazo:keeper, lantazo:crawler, lantazo:actor]",
                ForgeRegistries.ENTITY_TYPES.entries().keySet().toString());
        ForgeRegistries.ENTITY_TYPES.entries().values().forEach(type -> {
            assertTrue(game.attributes.attributes.containsKey(type), "attributes of " + type);
            assertTrue(game.renderers.containsKey(type), "renderer of " + type);
        });
        // The cast reaches EventBus.listeners, which counts the listeners for one event class.
        EventBus bus = (EventBus) MinecraftForge.EVENT_BUS;
        for (Class<?> event : new Class<?>[] {TickEvent.ServerTickEvent.class, TickEvent.ClientTickEvent.class,
                RenderGuiEvent.Post.class, RenderGuiEvent.Pre.class, RenderLevelStageEvent.class,
                ScreenEvent.Init.Post.class, ViewportEvent.ComputeCameraAngles.class, ViewportEvent.ComputeFov.class})
            assertTrue(bus.listeners(event) > 0, "listener for " + event.getSimpleName());
    }
}
