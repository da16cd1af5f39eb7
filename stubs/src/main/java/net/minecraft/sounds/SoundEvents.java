// Stand-in for Minecraft's SoundEvents: only the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent WOOD_PLACE = event("block.wood.place");
    public static final SoundEvent DYE_USE = event("item.dye.use");
    public static final SoundEvent FIREWORK_ROCKET_TWINKLE = event("entity.firework_rocket.twinkle");
    public static final SoundEvent HOE_TILL = event("item.hoe.till");
    public static final SoundEvent BONE_MEAL_USE = event("item.bone_meal.use");
    public static final SoundEvent BELL_BLOCK = event("block.bell.use");
    public static final SoundEvent SNOW_BREAK = event("block.snow.break");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(event("item.armor.equip_leather"));

    /**
     * Unlike the game, these events are unregistered, so the armour holder is direct rather than a
     * registry reference.
     */
    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
