// Stand-in for Minecraft's SoundType: the volume, pitch and place sound of a block.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Only a place sound is kept, named block.<name>.place; the game's SoundType also carries break,
 * step, hit and fall sounds.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, "stone");
    public static final SoundType GRAVEL = new SoundType(1.0F, 1.0F, "gravel");
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, "grass");
    public static final SoundType METAL = new SoundType(1.0F, 1.5F, "metal");
    public static final SoundType DECORATED_POT = new SoundType(1.0F, 1.0F, "decorated_pot");

    private final float volume, pitch;
    private final SoundEvent placeSound;

    public SoundType(float volume, float pitch, String name) {
        this.volume = volume;
        this.pitch = pitch;
        this.placeSound = event(name, "place");
    }

    private static SoundEvent event(String name, String what) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + name + "." + what));
    }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getPlaceSound() { return placeSound; }
}
