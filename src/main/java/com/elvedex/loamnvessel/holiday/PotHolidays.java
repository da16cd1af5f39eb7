/*
 * Runs the seasonal effects of pots on the server, checking each one against Holiday's switches
 * and calendar. The pot's decor picks the effect: a bell chimes the hour at four day marks during
 * Yule, a snowball snowman melts once at sunrise on New Year's Day, Easter eggs roll for baby
 * rabbits or chickens beside the pot, and a note block plays when the plant matures. Timing comes
 * from HolidayClock, which must already hold the level's previous and current day time for crossed
 * and setBackPast to report anything. State kept between ticks lives in the pot's HolidayState.
 */
package com.elvedex.loamnvessel.holiday;

import com.elvedex.loamnvessel.Config;
import com.elvedex.loamnvessel.block.entity.PotBlockEntity;
import com.elvedex.loamnvessel.tag.ModTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

/**
 * Holiday behaviour of pots on the server.
 */
public final class PotHolidays {

    /** Block event ids for the holiday effects. */
    public static final int EVENT_CHIME = 40;
    public static final int EVENT_MELT = 41;
    public static final int EVENT_HEARTS = 42;
    public static final int EVENT_FIREWORKS = 43;

    /** Ticks between two chimes. */
    private static final int CHIME_GAP = 24;

    /**
     * Chance that an egg roll spawns nothing.
     */
    private static final float EGG_NOTHING = 0.5F;

    /**
     * Chime counts come from HolidayClock.dialHour: dawn 1000 gives (6 + 1) % 24 = 7, noon 6000
     * gives 12 % 12 = 0 shown as 12, dusk 13000 gives 19 % 12 = 7, and midnight 18000 gives 24 %
     * 24 = 0 shown as 12.
     */
    private static final int[] CHIME_MARKS = {
            HolidayClock.DAWN, HolidayClock.NOON, HolidayClock.DUSK, HolidayClock.MIDNIGHT};

    private static final float FLOWER_EGG_CHANCE = 0.25F;

    private PotHolidays() {}

    /**
     * Whether a seasonal item may go into a pot now; other items always may.
     */
    public static boolean insertAllowed(ItemStack stack) {
        // Each seasonal item is allowed only while Holiday.isActive reports its season, so a
        // season forced by command or config also unlocks it.
        if (stack.is(Items.SNOWBALL) || stack.is(ModTags.Items.SNOW_GLOBE))
            return Holiday.isActive(Holiday.YULE);
        if (stack.is(ModTags.Items.EASTER_EGG))
            return Holiday.isActive(Holiday.EASTER);
        if (stack.is(Items.STICK))
            return Holiday.isActive(Holiday.MAY_DAY);
        return true;
    }

    /** Sets up the holiday state for newly inserted decor. */
    public static void onDecorInserted(PotBlockEntity pot, ItemStack stack, RandomSource random) {
        HolidayState st = pot.holiday;
        if (stack.is(Items.NOTE_BLOCK))
            st.notePitch = random.nextInt(25);
        if (stack.is(Items.SNOWBALL))
            st.meltedYule = -1;
    }

    public static void serverTick(PotBlockEntity pot, ServerLevel level) {
        ItemStack decor = pot.getDecor();
        HolidayState st = pot.holiday;
        boolean natural = level.dimensionType().natural();

        // The flag is cleared before the resend, so a melt later in this tick that sets it again
        // is sent on the next tick instead of being lost.
        if (st.syncNextTick) {
            st.syncNextTick = false;
            pot.markDecorChanged();
        }

        if (decor.is(Items.BELL) && natural &&
                Holiday.isActive(Holiday.YULE)) {
            // Each mark crossed since the last tick restarts the count, and the last one in
            // CHIME_MARKS order wins: a jump from 500 to 14000 crosses dawn, noon and dusk and
            // leaves dusk's 7. A jump of a full day or more ends on midnight's 12.
            for (int mark : CHIME_MARKS) {
                if (HolidayClock.crossed(level, mark)) {
                    st.chimesLeft = HolidayClock.dialHour(mark);
                    // Setting the next chime to the current game time makes the first strike ring
                    // on this same tick.
                    st.nextChime = level.getGameTime();
                }
            }
        } else
            st.chimesLeft = 0;

        // Strikes are CHIME_GAP apart, so seven chimes span 6 × 24 = 144 ticks after the first.
        if (st.chimesLeft > 0 && level.getGameTime() >= st.nextChime) {
            strike(pot, level);
            st.chimesLeft--;
            st.nextChime = level.getGameTime() + CHIME_GAP;
        }

        // melt stores this Yule year in meltedYule, so the snowman melts at most once per Yule. On
        // January 1 yuleYear returns the previous year, which is the year the December days of
        // that Yule report.
        if (decor.is(Items.SNOWBALL) && natural
                && Holiday.isNewYearsDay()
                && st.meltedYule != Holiday.yuleYear()
                && HolidayClock.crossed(level, HolidayClock.SUNRISE))
            melt(pot, level);

        // This check does not look at the decor: every pot in a natural dimension sends the
        // fireworks event when midnight passes during New Year.
        if (natural && Holiday.isActive(Holiday.NEW_YEAR)
                && HolidayClock.crossed(level, HolidayClock.MIDNIGHT))
            fireworks(pot, level);

        if (decor.is(ModTags.Items.EASTER_EGG)
                && Holiday.isActive(Holiday.EASTER))
            eggTick(pot, level, decor.getCount());
    }

    private static void strike(PotBlockEntity pot, ServerLevel level) {
        BlockPos pos = pot.getBlockPos();
        level.playSound(null, pos, SoundEvents.BELL_BLOCK, SoundSource.BLOCKS, 0.6F, 1.4F);
        level.blockEvent(pos, pot.getBlockState().getBlock(), EVENT_CHIME, 0);
    }

    /**
     * Melts the pot's snowman for this Yule.
     */
    private static void melt(PotBlockEntity pot, ServerLevel level) {
        // The year is recorded first, so snowmanBuilt turns false at once and the same Yule cannot
        // melt the snowman again.
        pot.holiday.meltedYule = Holiday.yuleYear();
        BlockPos pos = pot.getBlockPos();
        double y = pos.getY() + pot.getShape().neckHeight() + 0.2;
        level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.SNOWBALL)),
                pos.getX() + 0.5, y, pos.getZ() + 0.5, 16, 0.15, 0.1, 0.15, 0.05);
        level.sendParticles(ParticleTypes.DRIPPING_WATER,
                pos.getX() + 0.5, y, pos.getZ() + 0.5, 6, 0.12, 0.05, 0.12, 0.0);
        level.playSound(null, pos, SoundEvents.SNOW_BREAK, SoundSource.BLOCKS, 0.8F, 0.8F);
        level.blockEvent(pos, pot.getBlockState().getBlock(), EVENT_MELT, 0);
        pot.setChanged();
        // The next serverTick then calls markDecorChanged, which pushes out the changed state.
        pot.holiday.syncNextTick = true;
    }

    private static void fireworks(PotBlockEntity pot, ServerLevel level) {
        BlockPos pos = pot.getBlockPos();
        level.blockEvent(pos, pot.getBlockState().getBlock(), EVENT_FIREWORKS, 0);
    }

    /**
     * Rolls for an egg at the morning and noon marks, also when time is set
     * back past them.
     */
    private static void eggTick(PotBlockEntity pot, ServerLevel level, int eggs) {
        for (int mark : new int[]{Config.morningSpreadTick(), Config.noonSpreadTick()}) {
            // crossed needs time to move forward and setBackPast needs it to go backward, so each
            // mark gets at most one roll per tick, and a set-back past a mark also rolls.
            if (HolidayClock.crossed(level, mark) || HolidayClock.setBackPast(level, mark))
                rollEgg(pot, level);
        }
    }

    private static void rollEgg(PotBlockEntity pot, ServerLevel level) {
        RandomSource random = level.random;
        // Half of all rolls end here, and the rest still need an open spot.
        if (random.nextFloat() < EGG_NOTHING) return;

        BlockPos spot = openSpotBeside(level, pot.getBlockPos(), random);
        if (spot == null) return;

        EntityType<?> type = random.nextBoolean() ? EntityType.RABBIT : EntityType.CHICKEN;
        Entity spawned = type.spawn(level, spot, MobSpawnType.EVENT);
        if (spawned instanceof AgeableMob young)
            young.setBaby(true);
        // spawn may return null, and then no particles are sent.
        if (spawned != null)
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    spot.getX() + 0.5, spot.getY() + 0.3, spot.getZ() + 0.5, 6, 0.25, 0.2, 0.25, 0.0);
    }

    /**
     * A random open two-block space on sturdy ground, searched in the ring two
     * blocks out first, then one; at the pot's level or one below.
     */
    private static BlockPos openSpotBeside(ServerLevel level, BlockPos pot, RandomSource random) {
        // The reach-2 ring has 5×5 − 3×3 = 16 cells and is tried before the 8 cells of reach 1.
        // Each cell is checked at two heights, so up to 48 positions are tried before the method
        // returns null.
        for (int reach = 2; reach >= 1; reach--) {
            List<BlockPos> ring = new ArrayList<>();
            for (int dx = -reach; dx <= reach; dx++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) == reach)
                        ring.add(pot.offset(dx, 0, dz));
                }
            }
            // The java.util.Random is seeded from the level's RandomSource, so the shuffle still
            // follows the level's random stream.
            Collections.shuffle(ring, new Random(random.nextLong()));

            for (BlockPos base : ring) {
                // dy 0 is tried before -1, so a spot level with the pot wins over one a block
                // lower.
                for (int dy = 0; dy >= -1; dy--) {
                    BlockPos p = base.above(dy);
                    // Both the foot and head cells must be open, and the block underneath must
                    // have a sturdy top face.
                    if (open(level, p) && open(level, p.above()) &&
                            level.getBlockState(p.below()).isFaceSturdy(level, p.below(), Direction.UP))
                        return p;
                }
            }
        }
        return null;
    }

    private static boolean open(ServerLevel level, BlockPos p) {
        BlockState state = level.getBlockState(p);
        // Fluid is tested separately because a fluid has no collision shape but still makes a cell
        // count as not open.
        return state.getCollisionShape(level, p).isEmpty() && state.getFluidState().isEmpty();
    }

    /**
     * When a pot's plant matures: a note block decor plays its note with the
     * substrate's instrument, and on Valentine's Day the pot shows hearts.
     */
    public static void onMatured(PotBlockEntity pot, ServerLevel level) {
        ItemStack decor = pot.getDecor();
        BlockPos pos = pot.getBlockPos();

        if (decor.is(Items.NOTE_BLOCK)) {
            BlockState substrate = pot.getSubstrate();
            NoteBlockInstrument instrument = substrate != null ? substrate.instrument()
                    : NoteBlockInstrument.HARP;
            int note = pot.holiday.notePitch;
            // Untunable instruments play at pitch 1.0, and tunable ones map notePitch through the
            // vanilla note table.
            float pitch = instrument.isTunable() ? NoteBlock.getPitchFromNote(note) : 1.0F;
            double y = pos.getY() + pot.getShape().neckHeight() + 0.3;
            level.playSeededSound(null, pos.getX() + 0.5, y, pos.getZ() + 0.5,
                    instrument.getSoundEvent(), SoundSource.RECORDS, 3.0F, pitch, level.random.nextLong());
            // With a count of zero, sendParticles sends one particle whose x value, note / 24, is
            // the 0 to 1 fraction the note particle uses for its colour; note 12 gives 0.5.
            if (instrument.isTunable())
                level.sendParticles(ParticleTypes.NOTE, pos.getX() + 0.5, y + 0.4, pos.getZ() + 0.5,
                        0, note / 24.0, 0.0, 0.0, 1.0);
        }

        // This check does not look at the decor: any pot whose plant matures on Valentine's Day
        // sends the hearts event.
        if (Holiday.isActive(Holiday.VALENTINES)) {
            level.blockEvent(pos, pot.getBlockState().getBlock(), EVENT_HEARTS, 0);
        }
    }

    /**
     * At Easter, a flower gives an egg one time in four.
     */
    public static ItemStack easterFlowerEgg(BlockState plant, RandomSource random) {
        if (plant == null || !Holiday.isActive(Holiday.EASTER))
            return ItemStack.EMPTY;
        boolean flower = plant.is(BlockTags.FLOWERS) || plant.is(ModTags.Blocks.CATEGORY_FLOWER);
        // A plant counts as a flower only by the vanilla flower tag or the mod's flower category;
        // any other plant never yields an egg.
        if (!flower || !(random.nextFloat() < FLOWER_EGG_CHANCE))
            return ItemStack.EMPTY;
        return new ItemStack(Items.EGG);
    }

    /**
     * Whether tools are away for the May days of May Day; see
     * {@link Holiday#toolsOnVacation}.
     */
    public static boolean toolsResting() {
        return Holiday.toolsOnVacation();
    }
}
