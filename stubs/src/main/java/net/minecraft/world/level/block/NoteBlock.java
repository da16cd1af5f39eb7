// Stand-in for Minecraft's NoteBlock: the block, and the pitch a note (0..24) plays at.
package net.minecraft.world.level.block;

public class NoteBlock extends Block {
    public NoteBlock(Properties properties) { super(properties); }

    /** Two octaves around 1.0: note 12 is pitch 1. */
    public static float getPitchFromNote(int note) {
        return (float) Math.pow(2.0, (note - 12) / 12.0);
    }
}
