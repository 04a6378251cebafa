package org.lantazo.entity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.loading.object.BakedAnimations;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The puppet: a Geckolib entity that stands where it is put, renders the model named by the
 * A2Model tag (else its registry id) with a pose chosen by the A2Anim tag, cannot be pushed and
 * only takes damage that bypasses invulnerability, and, with A2Look set, turns to face the
 * nearest player within {@link #LOOK_RANGE}.
 */
public class PuppetEntity extends PathfinderMob implements GeoEntity {

    /**
     * These values are synced, so the client's renderer and animation controllers see the pose,
     * facing, model and scale the server holds.
     */
    private static final EntityDataAccessor<String> ANIM = SynchedEntityData.m_135353_(PuppetEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Float> FACING = SynchedEntityData.m_135353_(PuppetEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<String> MODEL = SynchedEntityData.m_135353_(PuppetEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(PuppetEntity.class, EntityDataSerializers.f_135029_);

    private static final double LOOK_RANGE = 10.0;

    /**
     * This is shared by every puppet and keyed by pose name. It gains one entry per distinct name
     * and never shrinks.
     */
    private static final Map<String, RawAnimation> ANIMATIONS = new HashMap<>();
    private static final RawAnimation AMBIENT = RawAnimation.begin().thenLoop("ambient");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** A2Look: turn toward the nearest player. */
    private boolean look;
    /** Whether {@link #facing} has been initialised from the entity's yaw. */
    private boolean facingKnown;
    /**
     * These start at 0, so the first turn() measures from the origin; facingKnown makes that tick
     * adopt the yaw instead.
     */
    private double lastX;
    private double lastZ;
    private float facing;
    /** Client-side facing yaw, stepped toward the synced facing each tick; renderYawO is the
     *  previous tick's value. */
    public float renderYaw;
    public float renderYawO;
    private boolean renderYawKnown;

    public PuppetEntity(EntityType<? extends PuppetEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_20242_(true);
        this.f_19794_ = true;
        // drops no experience
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // An empty ANIM means idle, an empty MODEL falls back to the registry id, and a scale of 1
        // is unscaled.
        this.f_19804_.m_135372_(ANIM, "");
        this.f_19804_.m_135372_(FACING, 0.0F);
        this.f_19804_.m_135372_(MODEL, "");
        this.f_19804_.m_135372_(SCALE, 1.0F);
    }

    /** Current pose: the animation name, "" = idle. */
    public String getAnim() {
        return this.f_19804_.m_135370_(ANIM);
    }

    /** Which model this actor wears: the A2Model tag, else the registry id, else "actor". */
    public String modelName() {
        String override = this.f_19804_.m_135370_(MODEL);
        if (!override.isEmpty()) {
            return override;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this.m_6095_());
        // Falls back to "actor" when the type has no registry key.
        return id == null ? "actor" : id.m_135815_();
    }

    /** A2Scale multiplier, clamped to 0.1..8 when loaded. */
    public float actorScale() {
        return this.f_19804_.m_135370_(SCALE);
    }

    /** Whether this actor's model animation file contains an animation with this name. */
    private boolean hasAnimation(String name) {
        // The lookup runs on every controller tick. It finds nothing when the model name has no
        // animation file.
        BakedAnimations baked = GeckoLibCache.getBakedAnimations().get(new ResourceLocation("lantazo",
                "animations/" + this.modelName() + ".animation.json"));
        return baked != null && baked.getAnimation(name) != null;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("A2Anim", this.getAnim());
        tag.m_128379_("A2Look", this.look);
        // This saves the raw override rather than modelName(), so a puppet with none keeps
        // following its registry id after reload.
        tag.m_128359_("A2Model", this.f_19804_.m_135370_(MODEL));
        tag.m_128350_("A2Scale", this.actorScale());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each value changes only when its tag is present, so partial NBT leaves the others as
        // they were.
        if (tag.m_128441_("A2Anim")) {
            this.f_19804_.m_135381_(ANIM, tag.m_128461_("A2Anim"));
        }
        if (tag.m_128441_("A2Look")) {
            this.look = tag.m_128471_("A2Look");
        }
        if (tag.m_128441_("A2Model")) {
            // clamp to a safe resource segment
            this.f_19804_.m_135381_(MODEL,
                    tag.m_128461_("A2Model").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", ""));
        }
        if (tag.m_128441_("A2Scale")) {
            // For example, 20 becomes 8 and 0 becomes 0.1.
            this.f_19804_.m_135381_(SCALE, Mth.m_14036_(tag.m_128457_("A2Scale"), 0.1F, 8.0F));
        }
    }

    @Override
    public void m_8119_() {
        this.m_20242_(true);
        this.f_19794_ = true;
        super.m_8119_();
        this.m_20256_(Vec3.f_82478_);
        if (this.m_9236_().f_46443_) {
            // mirror the server-decided facing; renderYaw* smooth it out.
            float serverYaw = this.f_19804_.m_135370_(FACING);
            // On the first client tick both values take the server yaw, so interpolation never
            // swings in from 0.
            this.renderYawO = this.renderYawKnown ? this.renderYaw : serverYaw;
            if (!this.renderYawKnown) {
                this.renderYaw = serverYaw;
                this.renderYawKnown = true;
            } else {
                // at most 45 degrees per tick
                this.renderYaw = Mth.m_14148_(this.renderYaw, serverYaw, 45.0F);
            }
        } else {
            this.turn();
            // Only the server decides facing; the client just reads the synced value.
            this.f_19804_.m_135381_(FACING, this.facing);
        }
        // Body and head yaw follow the entity yaw on both sides.
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();
    }

    private void turn() {
        // squared horizontal displacement since last tick
        double dx = this.m_20185_() - this.lastX;
        double dz = this.m_20189_() - this.lastZ;
        double moved = dx * dx + dz * dz;
        this.lastX = this.m_20185_();
        this.lastZ = this.m_20189_();

        // The threshold is compared squared, 2.25, so a move of 1.5 blocks or more snaps the
        // facing instead of sweeping it.
        if (!this.facingKnown || moved >= 1.5 * 1.5) {
            // first tick or a big jump: adopt the current yaw
            this.facing = this.m_146908_();
            this.facingKnown = true;
            return;
        }
        // Only the nearest player is considered. If that player fails the m_5833_ check, the
        // puppet does not look at anyone else.
        Player player = this.look ? this.m_9236_().m_45930_(this, LOOK_RANGE) : null;
        if (player != null && !player.m_5833_()) {
            // This is the angle to the player, converted from radians to degrees and shifted 90 to
            // the yaw convention.
            float target = (float) (Mth.m_14136_(player.m_20189_() - this.m_20189_(), player.m_20185_() - this.m_20185_())
                    * (180.0 / Math.PI)) - 90.0F;
            // Facing turns 30 degrees per tick toward a player and 25 per tick otherwise.
            this.facing = Mth.m_14148_(this.facing, target, 30.0F);
            this.m_146922_(this.facing);
        } else if (moved > 0.0001) {
            // face the direction of movement
            float target = (float) (Mth.m_14136_(dz, dx)
                    * (180.0 / Math.PI)) - 90.0F;
            this.facing = Mth.m_14148_(this.facing, target, 25.0F);
            this.m_146922_(this.facing);
        } else {
            // With nothing to track, facing eases back toward the entity's own yaw, so a yaw set
            // from outside takes effect gradually; that yaw is kept until facing reaches it.
            this.facing = Mth.m_14148_(this.facing, this.m_146908_(), 25.0F);
        }
    }

    @Override
    protected void m_8099_() {
        // no AI goals
    }

    @Override
    protected void m_8024_() {
    }

    /** Only damage that bypasses invulnerability can hurt the puppet. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The tag check short-circuits, so for any other damage super is never called at all.
        return source.m_269533_(DamageTypeTags.f_268738_) && super.m_6469_(source, amount);
    }

    /** Killing the puppet simply discards it. */
    @Override
    public void m_6074_() {
        // The inherited handling is replaced entirely, so none of it runs.
        this.m_146870_();
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity other) {
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected SoundEvent m_7515_() {
        return null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    @Override
    protected SoundEvent m_5592_() {
        return null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // main: the scripted pose, or "idle" when none is set. Poses the model lacks stop the controller.
        controllers.add(new AnimationController<>(this, "main", 3, state -> {
            String name = this.getAnim().isEmpty() ? "idle" : this.getAnim();
            if (!this.hasAnimation(name)) {
                // A missing animation file or an unknown A2Anim name leaves this controller
                // stopped rather than failing.
                return PlayState.STOP;
            }
            // With DEFAULT, looping follows the setting in the animation file.
            return state.setAndContinue(ANIMATIONS.computeIfAbsent(name,
                    anim -> RawAnimation.begin().then(anim, Animation.LoopType.DEFAULT)));
        }));
        // ambient: loops "ambient" when the model has it.
        controllers.add(new AnimationController<>(this, "ambient", 0, state ->
                this.hasAnimation("ambient") ? state.setAndContinue(AMBIENT) : PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
