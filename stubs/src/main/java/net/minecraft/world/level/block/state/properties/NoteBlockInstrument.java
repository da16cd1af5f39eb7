// Stand-in for Minecraft's NoteBlockInstrument: the instrument a block under (or in) a note block gives; only harp, every block's default.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public enum NoteBlockInstrument {
    HARP("harp");

    private final Holder<SoundEvent> soundEvent;

    NoteBlockInstrument(String name) {
        this.soundEvent = Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.note_block." + name)));
    }

    public boolean isTunable() { return true; }

    public Holder<SoundEvent> getSoundEvent() { return soundEvent; }
}
