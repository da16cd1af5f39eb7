package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.decor.DecorAnim;
import com.elvedex.loamnvessel.decor.SmolderingDecor;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Smoldering decor: the burning item leaning on the rim, drawn as a
 * {@code ItemDisplayContext.FIXED} item. It tilts along the lean, sinks,
 * sways and rocks as it burns, and stops drawing once it reaches
 * {@link SmolderingDecor.Phase#GONE}. Smoke rises while it burns and a poof
 * marks the moment it burns away.
 */
public final class SmolderingDecorRenderer {

    private SmolderingDecorRenderer() {
    }

    private static final float RIGHT_TILT_DEG = -15f; // steady left-to-right slant (about the model's depth axis)
    private static final float TWIST_DEG = -2f; // about VERTICAL (Y)
    private static final float SCALE = 0.32f; // item size

    // Per-tick particle chances while burning, and the poof count on burnout.
    private static final float COSY_SMOKE_CHANCE = 0.15f;
    /**
     * These are chances per game tick, not per frame. For example, 0.4 averages about 0.4 wisps
     * per tick.
     */
    private static final float WISP_CHANCE = 0.4f;
    private static final float EMBER_CHANCE = 0.05f;
    private static final int POOF_COUNT = 8;

    public static void render(PotBlockEntity pot, ItemStack decor, float partialTick,
                              PoseStack pose, MultiBufferSource bufferSource,
                              int packedLight, int packedOverlay) {
        Level level = pot.getLevel();
        // With no level, nothing is drawn and no particles are spawned.
        if (level == null) return;
        SmolderingDecor.State s = SmolderingDecor.state(pot.getBlockPos(), level.getGameTime(), partialTick);
        // Particles are spawned before the GONE check, so the poof still fires on the tick the
        // item vanishes.
        spawnParticles(pot, level, s);
        if (s.phase() == SmolderingDecor.Phase.GONE) return;

        PotGeometry.Shape shape = pot.getShape();
        float[] lean = SmolderingDecor.lean(shape);
        float[] sk = SmolderingDecor.sinkAxis(lean);
        // The lean array holds the sideways offset, then the top point (height, span), then the
        // rim point (height, span).
        float xf = lean[0], uTop = lean[1], spanTop = lean[2], uRim = lean[3], spanRim = lean[4];

        // Tilt from the top point toward the rim point of the lean.
        float tiltDeg = (float) Math.toDegrees(Math.atan2(spanRim - spanTop, uRim - uTop)) + 180f;

        float u0 = (uTop + uRim) / 2f, sp0 = (spanTop + spanRim) / 2f; // midpoint of the lean
        Direction face = pot.getFrontDirection();
        // For example, SOUTH gives a yaw of 90 and a body rotation of 0, while EAST gives 0 and
        // 90.
        float frontYawDeg = (float) Math.toDegrees(Math.atan2(face.getStepZ(), face.getStepX()));
        float bodyRotDeg = 90f - frontYawDeg;                 // rotates world +z to the front

        pose.pushPose();
        pose.translate(0.5, u0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(bodyRotDeg));    // orient the frame to the front
        // Sway sideways, sink along the sink axis and hover; then rock.
        pose.translate(xf + s.sway(), sk[0] * s.sink() + s.hover(), sp0 + sk[1] * s.sink());
        // Rotations apply to the model in reverse order: twist, slant, tilt, then rock last.
        pose.mulPose(Axis.ZP.rotationDegrees(s.rock()));
        pose.mulPose(Axis.XP.rotationDegrees(tiltDeg));
        pose.mulPose(Axis.ZP.rotationDegrees(RIGHT_TILT_DEG)); // steady left/right slant
        pose.mulPose(Axis.YP.rotationDegrees(TWIST_DEG));      // twist about Y
        pose.scale(SCALE, SCALE, SCALE);
        Minecraft.getInstance().getItemRenderer().renderStatic(decor, ItemDisplayContext.FIXED,
            packedLight, packedOverlay, pose, bufferSource, level, 0);
        pose.popPose();
    }

    /**
     * Spawns particles at the burning tip at most once per game tick: cosy
     * smoke, wisps and embers while burning, and a burst of poofs when the
     * phase goes from BURNING to GONE.
     */
    private static void spawnParticles(PotBlockEntity pot, Level level, SmolderingDecor.State s) {
        DecorAnim anim = pot.decorAnim;
        long t = level.getGameTime();
        // render can run several times per game tick. The per-pot tick stamp limits particles to
        // one roll per tick.
        if (t == anim.smolderTick) return;     // this tick already handled
        anim.smolderTick = t;
        byte phase = (byte) s.phase().ordinal();
        // The poof needs BURNING as the last phase this renderer recorded. A pot first seen
        // already GONE never poofs.
        boolean brokenAway = phase == SmolderingDecor.Phase.GONE.ordinal()
            && anim.smolderPhase == SmolderingDecor.Phase.BURNING.ordinal();
        anim.smolderPhase = phase;
        BlockPos pos = pot.getBlockPos();
        float[] tip = SmolderingDecor.tip(pot.getShape(), pot.getFrontDirection(), s);
        double ox = pos.getX() + tip[0];
        double oy = pos.getY() + tip[1];
        double oz = pos.getZ() + tip[2];
        RandomSource r = level.random;
        if (brokenAway) {
            for (int i = 0; i < POOF_COUNT; i++) {
                level.addParticle(ParticleTypes.POOF,
                    ox, oy, oz,
                    (r.nextDouble() - 0.5) * 0.06, r.nextDouble() * 0.05, (r.nextDouble() - 0.5) * 0.06);
            }
            return;
        } else if (s.phase() != SmolderingDecor.Phase.BURNING) {
            return;
        }
        if (r.nextFloat() < COSY_SMOKE_CHANCE) {
            // The true flag ignores the usual particle range limit, so the smoke still shows from
            // far off.
            level.addAlwaysVisibleParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                true, ox, oy, oz, 0, 0.04, 0);
        }
        if (r.nextFloat() < WISP_CHANCE) {
            level.addParticle(ParticleTypes.SMOKE, ox, oy, oz, 0, 0.01, 0);
        }
        if (r.nextFloat() < EMBER_CHANCE) {
            level.addParticle(ParticleTypes.SMALL_FLAME, ox, oy, oz, 0, 0, 0);
        }
    }

}
