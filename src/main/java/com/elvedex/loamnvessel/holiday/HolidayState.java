package com.elvedex.loamnvessel.holiday;

import net.minecraft.nbt.CompoundTag;

/**
 * Per-pot holiday state.
 */
public final class HolidayState {

    /** The note a note block decor plays: 0..24. */
    public int notePitch;

    /**
     * The Yule year whose snowman melted in this pot, or {@code -1}.
     */
    public int meltedYule = -1;

    public long eggMorningDay = -1;

    public long eggNoonDay = -1;

    /**
     * Not saved. Set to resend the decor on the next tick.
     */
    public boolean syncNextTick;

    /** Chimes still to ring and the game time of the next one. Not saved either. */
    public int chimesLeft;
    public long nextChime;

    public void save(CompoundTag tag) {
        // Keys must match those read in load.
        tag.putInt("note_pitch", notePitch);
        tag.putInt("melted_yule", meltedYule);
        tag.putLong("egg_morning_day", eggMorningDay);
        tag.putLong("egg_noon_day", eggNoonDay);
    }

    /**
     * Missing keys fall back to their defaults, so older saves still load.
     */
    public void load(CompoundTag tag) {
        // A missing key reads as 0.
        notePitch = tag.getInt("note_pitch");
        // -1 never equals a Yule year, so the snowman stands.
        meltedYule = tag.contains("melted_yule") ? tag.getInt("melted_yule") : -1;
        eggMorningDay = tag.contains("egg_morning_day") ? tag.getLong("egg_morning_day") : -1;
        eggNoonDay = tag.contains("egg_noon_day") ? tag.getLong("egg_noon_day") : -1;
    }

    /** Whether a snowman stands on this pot: during Yule, until it has melted this Yule. */
    public boolean snowmanBuilt() {
        // The comparison with the current Yule year brings the snowman back each Yule without
        // clearing the field.
        return Holiday.isActive(Holiday.YULE) && meltedYule != Holiday.yuleYear();
    }
}
