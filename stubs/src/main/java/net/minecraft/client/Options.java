// Stand-in for Minecraft's Options: the client settings the mod reads, at the game's defaults.
package net.minecraft.client;

public class Options {
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);

    public OptionInstance<ParticleStatus> particles() { return particles; }

    /** The text background's opacity: the setting's default when nothing is set, as here. */
    public float getBackgroundOpacity(float fallback) { return fallback; }
}
