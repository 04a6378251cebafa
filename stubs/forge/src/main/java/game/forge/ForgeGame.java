// Stand-in for the Forge loader and the client it runs: loads the mod, then plays the host events.
package game.forge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import game.Host;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ForgeGame extends Host<ServerPlayer> {
    /** A puppet on the server, its client twin, and what its renderer chose last frame. */
    private static final class Puppet {
        final Entity server, client;
        String render = "not rendered";
        Puppet(Entity server, Entity client) { this.server = server; this.client = client; }
    }

    private final IEventBus bus = MinecraftForge.EVENT_BUS;
    public final Minecraft mc = new Minecraft(display, canvas, () -> running = false);
    private final Level serverLevel = new Level(false, "minecraft:overworld");
    private final ServerPlayer self = new ServerPlayer(serverLevel);
    private final MinecraftServer server = new MinecraftServer(new PlayerList(players));
    public final EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final List<Puppet> puppets = new ArrayList<>();
    private final Camera camera = new Camera();
    private String lastCamera = "no frame yet";

    public ForgeGame() {
        mc.f_91073_ = new ClientLevel("minecraft:overworld");
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, new ClientPacketListener());
        mc.f_91074_.m_6034_(0, 64, 0);
        self.m_6034_(0, 64, 0);
        mc.f_91073_.players.add(mc.f_91074_);
        serverLevel.players.add(self);
        // The loader: the @Mod class is constructed, then the mod bus gets the registration events.
        try {
            // The @Mod class is found by a fixed name here, and only these three mod-bus events
            // follow, while Forge finds it by annotation scan and also fires setup events such as
            // FMLCommonSetupEvent and FMLClientSetupEvent.
            Class.forName("org.lantazo.ForgeHook").getConstructor().newInstance();
        } catch (ReflectiveOperationException e) { throw new IllegalStateException("Mod lantazo failed to load", e); }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(attributes);
        EntityRenderersEvent.RegisterRenderers registered = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(registered);
        // Renderers are built once here, while Minecraft rebuilds them on each resource reload.
        registered.renderers.forEach((type, provider) ->
                renderers.put(type, provider.create(new EntityRendererProvider.Context())));
        ForgeRegistries.ENTITY_TYPES.entries().forEach((id, type) -> System.out.println("entity " + id
                + (attributes.attributes.containsKey(type) ? " attributes" : "")
                + (renderers.containsKey(type) ? " renderer" : "")));
        System.out.println("Forge game started with mod lantazo");
    }

    @Override protected ServerPlayer newPlayer(String name) { return new ServerPlayer(serverLevel); }

    @Override protected Set<String> tags(ServerPlayer player) { return player.m_19880_(); }

    @Override protected void keyPressed(int key) {
        if (mc.f_91080_ != null) mc.f_91080_.m_7933_(key, 0, 0);
        else if (key == 70) mc.f_91066_.f_92093_.m_90865_();
    }

    @Override protected void dimension(String id) {
        mc.f_91073_.f_46421_ = new ResourceKey(id);
        serverLevel.f_46421_ = new ResourceKey(id);
    }

    @Override protected void bar(int n, float progress, String title) {
        LerpingBossEvent bar = mc.f_91065_.f_93058_.f_93699_.get(n);
        if (bar == null) mc.f_91065_.f_93058_.f_93699_.put(n, new LerpingBossEvent(Component.m_237113_(title), progress));
        else { bar.m_6456_(Component.m_237113_(title)); bar.m_142711_(progress); }
    }

    @Override protected void unbar(int n) { mc.f_91065_.f_93058_.f_93699_.remove(n); }

    @Override protected void tick() {
        bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        while (mc.f_91066_.f_92093_.m_90859_()) System.out.println("swap hands");
        bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        for (Puppet puppet : puppets) {
            // the client twin ticks with what it last received, then the server ticks and sends
            puppet.client.m_8119_();
            puppet.server.m_8119_();
            // the network: the client twin takes the server's position and synced data
            puppet.client.m_6034_(puppet.server.m_20185_(), puppet.server.m_20186_(), puppet.server.m_20189_());
            puppet.client.f_19804_.copyFrom(puppet.server.f_19804_);
        }
        puppets.removeIf(puppet -> puppet.server.m_213877_());
    }

    @Override protected void frame() {
        display.clear();
        // The camera sits at a fixed 1.62 eye height here, while Minecraft uses the entity's eye
        // height, which changes with pose.
        camera.m_90575_(mc.f_91074_, 1.62f);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera,
                camera.m_90590_(), camera.m_90589_(), 0);
        bus.post(angles);
        camera.m_90572_(angles.getYaw(), angles.getPitch());
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, 70);
        bus.post(fov);
        // Only the AFTER_LEVEL stage is posted here, while Forge posts many stages per frame and
        // draws entities before this one.
        bus.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, camera, projection(fov.getFOV())));
        canvas.image = display.read();
        float partialTick = partialTick();
        // Puppets draw nothing into the frame, and each keeps the text its renderer returns for
        // the puppets command.
        for (Puppet puppet : puppets) puppet.render = render(puppet.client, partialTick);
        lastCamera = String.format(Locale.ROOT, "camera %.3f %.3f %.3f yaw %.3f pitch %.3f roll %.3f fov %.3f",
                camera.m_90583_().f_82479_, camera.m_90583_().f_82480_, camera.m_90583_().f_82481_,
                angles.getYaw(), angles.getPitch(), angles.getRoll(), fov.getFOV());
        GuiGraphics graphics = new GuiGraphics(canvas);
        if (!mc.f_91066_.f_92062_) {
            bus.post(new RenderGuiEvent.Pre(mc.m_91268_(), graphics));
            int y = 12;
            for (LerpingBossEvent bar : mc.f_91065_.f_93058_.f_93699_.values()) {
                // A cancelled bar here also skips its 19 pixel step, while Forge still moves down
                // by the event's increment, centres the title and stops once bars fill a third of
                // the screen height.
                if (bus.post(new CustomizeGuiOverlayEvent.BossEventProgress(bar))) continue;
                int x = mc.m_91268_().m_85445_() / 2 - 91;
                graphics.m_280056_(mc.f_91062_, bar.m_18861_().getString(), x, y - 10, 0xFFFFFFFF, true);
                graphics.m_280509_(x, y, x + 182, y + 5, 0xFF3B1F3B);
                graphics.m_280509_(x, y, x + Math.round(182 * bar.m_142717_()), y + 5, 0xFFE84BC9);
                y += 19;
            }
            bus.post(new RenderGuiEvent.Post(mc.m_91268_(), graphics));
        }
        // The screen always gets the pointer at 0,0 here, while Minecraft passes the mouse
        // position.
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(graphics, 0, 0, partialTick);
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity> String render(T entity, float partialTick) {
        EntityRenderer<T> renderer = (EntityRenderer<T>) renderers.get(entity.m_6095_());
        return renderer == null ? "no renderer" : renderer.render(entity, partialTick);
    }

    @Override protected void pause() { mc.m_91152_(new PauseScreen()); }

    @Override protected void chat() { mc.m_91152_(new ChatScreen("")); }

    @Override protected void close() { mc.m_91152_(null); }

    @Override protected void screen() {
        Screen screen = mc.f_91080_;
        printScreen(screen, screen == null ? List.of()
                : screen.f_169369_.stream().filter(b -> b.f_93624_).map(Object::toString).toList());
    }

    private double lastX, lastY;

    @Override protected void pointer(String action, double x, double y) {
        Screen screen = mc.f_91080_;
        if (screen != null) switch (action) {
            case "click" -> screen.m_6375_(x, y, 0);
            case "drag" -> screen.m_7979_(x, y, 0, x - lastX, y - lastY);
            default -> screen.m_6348_(x, y, 0);
        }
        lastX = x;
        lastY = y;
    }

    @Override protected void key(int code) { if (mc.f_91080_ != null) mc.f_91080_.m_7933_(code, 0, 0); }

    @Override protected boolean extra(String[] w) {
        switch (w[0]) {
            case "spectator" -> { mc.f_91074_.spectator = self.spectator = Boolean.parseBoolean(w[1]); }
            case "player" -> {
                for (Entity player : List.of(mc.f_91074_, self)) {
                    player.m_6034_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                    player.m_146922_(Float.parseFloat(w[4]));
                    player.m_146926_(Float.parseFloat(w[5]));
                }
            }
            case "camera" -> System.out.println(lastCamera);
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(
                        new ResourceLocation("lantazo", w[1].replace("lantazo:", "")));
                Entity server = type.m_20615_(serverLevel), client = type.m_20615_(mc.f_91073_);
                server.m_6034_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                server.m_20258_(CompoundTag.parse(Arrays.copyOfRange(w, 5, w.length)));
                client.m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
                client.f_19804_.copyFrom(server.f_19804_);
                puppets.add(new Puppet(server, client));
                System.out.println("summoned " + (puppets.size() - 1) + " " + w[1]);
            }
            case "move" -> puppets.get(Integer.parseInt(w[1])).server.m_6034_(
                    Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "hurt" -> System.out.println("hurt " + w[1] + ": " + puppets.get(Integer.parseInt(w[1])).server.m_6469_(
                    w.length > 3 && w[3].equals("bypass") ? new DamageSource(DamageTypeTags.f_268738_) : new DamageSource(),
                    Float.parseFloat(w[2])));
            case "kill" -> {
                Puppet puppet = puppets.get(Integer.parseInt(w[1]));
                puppet.server.m_6074_();
                if (puppet.server.m_213877_()) { puppets.remove(puppet); System.out.println("removed " + w[1]); }
            }
            case "puppets" -> {
                for (int i = 0; i < puppets.size(); i++) {
                    Entity e = puppets.get(i).server;
                    System.out.printf(Locale.ROOT, "%d %s at %.2f %.2f %.2f facing %.1f nbt %s%n  %s%n", i,
                            ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()), e.m_20185_(), e.m_20186_(), e.m_20189_(),
                            e.m_146908_(), e.m_20240_(new CompoundTag()), puppets.get(i).render);
                }
            }
            default -> { return false; }
        }
        return true;
    }
}
