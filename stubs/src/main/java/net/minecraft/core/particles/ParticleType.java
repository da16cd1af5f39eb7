// Stand-in for Minecraft's ParticleType.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    private final String name;

    protected ParticleType(String name) { this.name = name; }

    /**
     * Minecraft's ParticleType keeps no name and prints as a plain Object; this text exists only
     * in the stub.
     */
    @Override
    public String toString() { return "minecraft:" + name; }
}
