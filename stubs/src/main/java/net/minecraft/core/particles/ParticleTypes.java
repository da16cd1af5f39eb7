// Stand-in for Minecraft's ParticleTypes: only the particles the mod emits.
package net.minecraft.core.particles;

/**
 * Unlike Minecraft, which registers each of these in the particle type registry, none is
 * registered here.
 */
public class ParticleTypes {
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
    public static final SimpleParticleType SMALL_FLAME = new SimpleParticleType("small_flame");
    public static final SimpleParticleType DRIPPING_WATER = new SimpleParticleType("dripping_water");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("happy_villager");
    public static final SimpleParticleType NOTE = new SimpleParticleType("note");
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>("item") {};
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType("campfire_cosy_smoke");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
    public static final SimpleParticleType FIREWORK = new SimpleParticleType("firework");
    public static final SimpleParticleType HEART = new SimpleParticleType("heart");
    public static final SimpleParticleType POOF = new SimpleParticleType("poof");
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>("dust") {};
}
