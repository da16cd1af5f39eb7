package com.elvedex.loamnvessel.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A falling petal: a terrain particle of the flower block, fluttering on a sine drift so it reads as
 * airborne rather than dropped. Only velocity and size are tweaked, and the drift is added in
 * {@link #tick()}.
 */
public class PetalParticle extends TerrainParticle {

    private final float phase;

    public PetalParticle(ClientLevel level, double x, double y, double z, BlockState flower) {
        // Zero velocity is passed up, and the fields below then set the motion.
        super(level, x, y, z, 0.0, 0.0, 0.0, flower);
        this.xd = 0.0;
        this.yd = -0.01;
        this.zd = 0.0;
        this.gravity = 0.03F;
        this.friction = 0.96F;
        // Lives 90 to 139 ticks.
        this.lifetime = 90 + this.random.nextInt(50);
        this.quadSize *= 0.85F;
        // A random phase in 0..2π keeps petals spawned together from swaying in step.
        this.phase = this.random.nextFloat() * 6.2832F;
    }

    @Override
    public void tick() {
        super.tick();
        // Flutter sideways so it drifts down like a petal instead of falling dead straight.
        this.xd += Math.sin(this.age * 0.18 + this.phase) * 0.0015;
        this.zd += Math.cos(this.age * 0.15 + this.phase) * 0.0015;
    }
}
