// Stand-in for Minecraft's ParticleEngine: the client's live particles (each one added is recorded on its level).
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();

    public void add(Particle particle) {
        particles.add(particle);
        particle.level.record(String.format(java.util.Locale.ROOT, "particle %s at %.2f, %.2f, %.2f",
                particle.getClass().getSimpleName(), particle.x, particle.y, particle.z));
    }
}
