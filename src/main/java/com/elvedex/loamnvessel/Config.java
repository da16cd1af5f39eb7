/*
 * Declares every config value on one ModConfigSpec builder inside a static initialiser and then
 * builds SPEC from it. push and pop calls group the values into the plants, behaviour, spreading,
 * holidays, decor and packPot sections. Callers read values through the static helpers, which
 * check SPEC.isLoaded() first and return a default while the spec is not yet loaded. The named
 * helpers' hard-coded defaults equal the define defaults for the same keys, so an untouched file
 * gives the same behaviour before and after loading.
 */
package com.elvedex.loamnvessel;

import com.elvedex.loamnvessel.holiday.Holiday;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All tunable values, grouped into file sections.
 *
 * A catch unique to config: during mod construction the config is not loaded yet, so
 * anything evaluated then must handle an unloaded spec. The permission helpers here
 * fall back to a safe default rather than throwing.
 *
 * Plant gating itself is NOT configured here. Whether a plant may go in the pot is a
 * tag, not a boolean, because a boolean per plant is a list nobody wants to write.
 * This file only decides which *categories* a pot will entertain.
 */
public class Config {

    /**
     * One builder is shared by every section. The order of push, define and pop calls in the
     * static block sets how keys nest in the file, so each push must be closed by a pop before the
     * next section starts.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // === Plants ===
    // Which categories of plant a pot will accept. The tags themselves
    // (loamnvessel:category/*) are the actual whitelist and a datapack may edit them.
    public static final ModConfigSpec.BooleanValue ALLOW_CROPS;
    public static final ModConfigSpec.BooleanValue ALLOW_FLOWERS;
    public static final ModConfigSpec.BooleanValue ALLOW_TREES;
    public static final ModConfigSpec.BooleanValue ALLOW_FUNGI;
    public static final ModConfigSpec.BooleanValue ALLOW_MOSSES;
    public static final ModConfigSpec.BooleanValue ALLOW_GROUNDCOVER;
    public static final ModConfigSpec.BooleanValue ALLOW_VINES;
    public static final ModConfigSpec.BooleanValue ALLOW_AQUATIC;
    public static final ModConfigSpec.BooleanValue ALLOW_STALKS;
    public static final ModConfigSpec.BooleanValue ALLOW_SCULK;
    /**
     * Governs plants that fall in no category tag; the category flags above do not apply to them.
     */
    public static final ModConfigSpec.BooleanValue ALLOW_UNCATEGORISED;

    // === Behaviour ===
    public static final ModConfigSpec.BooleanValue ALLOW_BONEMEAL;
    public static final ModConfigSpec.BooleanValue MATURE_CROPS_REPLANT;
    /**
     * Read through growthDurationTicks, which turns this dial into a tick count, rather than used
     * directly.
     */
    public static final ModConfigSpec.IntValue GROWTH_CYCLES_PER_DAY;
    /**
     * Read through typicalMaturityTicks, which falls back to 4000 before load.
     */
    public static final ModConfigSpec.IntValue TYPICAL_MATURITY_TICKS;

    // === Spreading ===
    public static final ModConfigSpec.BooleanValue ALLOW_SPREADING;
    public static final ModConfigSpec.BooleanValue SPREAD_REQUIRES_MATURE;
    public static final ModConfigSpec.IntValue SPREAD_RADIUS;
    /**
     * Both spread ticks are read through morningSpreadTick and noonSpreadTick. Each is validated
     * on its own, so nothing here requires the morning tick to come before the noon tick.
     */
    public static final ModConfigSpec.IntValue MORNING_SPREAD_TICK;
    public static final ModConfigSpec.IntValue NOON_SPREAD_TICK;

    // === Holidays ===
    // Seasonal content. Holidays are almost all visual; the exceptions move in the world
    // (snowmen, maypoles, the Easter egg pots) and rest tools on May Day.
    public static final ModConfigSpec.BooleanValue SEASONAL_CONTENT;
    /**
     * Holds a holiday id string, checked against the list built from Holiday ids further down.
     */
    public static final ModConfigSpec.ConfigValue<String> FORCED_HOLIDAY;
    public static final ModConfigSpec.BooleanValue WORLD_PUMPKIN_GRINS;

    // === Decor ===
    public static final ModConfigSpec.IntValue SAGE_BURN_TICKS;

    // === Packs ===
    public static final ModConfigSpec.DoubleValue PACK_POT_MOB_CHANCE;

    /**
     * Assigned last in the static block, after every value has been defined on BUILDER, so the
     * built spec contains all of them.
     */
    public static final ModConfigSpec SPEC;

    static {
        // comment(...) followed by push(...) names a section and attaches the text to that
        // section's header in the file.
        BUILDER.comment(
              "Which categories of plant a planter pot will accept.",
              "Membership is defined by the loamnvessel:category/* block tags,",
              "which a datapack may edit. A plant matching no category is",
              "governed by allowUncategorised.")
              .push("plants");

        ALLOW_CROPS = BUILDER
              .comment("Wheat, carrots, potatoes, beetroot, stems, nether wart, berry bushes.")
              .define("allowCrops", true);
        ALLOW_FLOWERS = BUILDER
              .comment("Small and tall flowers, pink petals, spore blossom.")
              .define("allowFlowers", true);
        ALLOW_TREES = BUILDER
              .comment("Saplings, propagules and azaleas. They stay potted rather than growing into a tree.")
              .define("allowTrees", true);
        ALLOW_FUNGI = BUILDER
              .comment("Brown and red mushrooms, crimson and warped fungus.")
              .define("allowFungi", true);
        ALLOW_MOSSES = BUILDER
              .comment("Moss block specifically - the plant that can spread by",
                    "replacing stone, not the wider ground-cover category below.",
                    "Modded moss blocks belong here too, via the tag.")
              .define("allowMosses", true);
        ALLOW_GROUNDCOVER = BUILDER
              .comment("Moss carpet, grass, ferns, dead bush, and other low ground",
                    "cover that spreads normally rather than replacing stone.")
              .define("allowGroundcover", true);
        ALLOW_VINES = BUILDER
              .comment("Vines, glow lichen, cave vines, weeping and twisting vines.")
              .define("allowVines", true);
        ALLOW_AQUATIC = BUILDER
              .comment("Kelp, seagrass, sea pickle, lily pad, corals.")
              .define("allowAquatic", true);
        ALLOW_STALKS = BUILDER
              .comment("Sugar cane, bamboo and cactus - things that would normally grow tall.")
              .define("allowStalks", true);
        ALLOW_SCULK = BUILDER
              .comment("Sculk vein - not technically a plant, same reasoning as mushrooms",
                    "and corals already living in their own categories above.")
              .define("allowSculk", true);
        ALLOW_UNCATEGORISED = BUILDER
              .comment("Plants that match no category tag. Most modded plants land here",
                    "until a pack tags them, so turning this off is strict.")
              .define("allowUncategorised", true);
        BUILDER.pop();

        BUILDER.comment("How potted plants behave once planted.").push("behaviour");
        ALLOW_BONEMEAL = BUILDER
              .comment("Whether bone meal may be used on a potted plant.")
              .define("allowBonemeal", true);
        MATURE_CROPS_REPLANT = BUILDER
              .comment("On harvesting a fully grown plant that has an age property,",
                    "reset it to age 0 and leave it potted. When false the plant is",
                    "removed and returned along with its drops.")
              .define("matureCropsReplant", true);
        // Accepts 1 to 1000. With the default 24, growthDurationTicks gives 24000 / 24 = 1000
        // ticks per cycle.
        GROWTH_CYCLES_PER_DAY = BUILDER
              .comment("How many full growth cycles (planting to fully mature) a staged",
                    "plant (crops, saplings, cave vines) completes per Minecraft day -",
                    "a 24000-tick unit used as an intuitive dial, not tied to actual",
                    "day/night. 12 means one full cycle every 2000 ticks. Growth is",
                    "computed directly from elapsed time against this, not a",
                    "probability, so it reaches full maturity in exactly the right",
                    "number of ticks regardless of random-tick frequency.")
              .defineInRange("growthCyclesPerDay", 24, 1, 1000);
        // Accepts any tick count from 0 up to Integer.MAX_VALUE.
        TYPICAL_MATURITY_TICKS = BUILDER
              .comment("Plants with no age or stage property (flowers, cactus, and",
                    "similar single-state plants) have no growth stage to check, so",
                    "maturity for them is judged by time in the pot instead. This is",
                    "one universal default rather than a per-species table - a full",
                    "in-game day (24000 ticks) by default.")
              .defineInRange("typicalMaturityTicks", 4000, 0, Integer.MAX_VALUE);
        BUILDER.pop();

        BUILDER.comment("Whether a potted plant can seed copies of itself into the",
              "world around the pot.").push("spreading");
        ALLOW_SPREADING = BUILDER
              .comment("Master switch. Off means a potted plant never leaves its pot.")
              .define("allowSpreading", true);
        SPREAD_REQUIRES_MATURE = BUILDER
              .comment("A plant must be fully grown before it spreads. Applies to every",
                    "plant: age-based crops, stage-based saplings, berry vines, and",
                    "time-matured plants like flowers and cactus alike.")
              .define("spreadRequiresMature", true);
        // Bounded to 1 through 8 blocks horizontally.
        SPREAD_RADIUS = BUILDER
              .comment("Horizontal blocks from the pot a spread may reach. Vertical is always +/-1.")
              .defineInRange("spreadRadius", 3, 1, 8);
        // Both spread ticks are limited to 0 through 23999, one full day's span of times.
        MORNING_SPREAD_TICK = BUILDER
              .comment("Time-of-day (0-24000, vanilla convention) for the first of two",
                    "daily spread attempts. Default 1000 matches vanilla's own 'day'.",
                    "Replaces the old per-tick chance roll entirely - spread is now a",
                    "fixed twice-daily event, not a probability, so a mature plant can",
                    "reliably be expected to try twice a day rather than 'eventually'.")
              .defineInRange("morningSpreadTick", 1000, 0, 23999);
        NOON_SPREAD_TICK = BUILDER
              .comment("Time-of-day for the second daily spread attempt. Default 6000",
                    "matches vanilla noon.")
              .defineInRange("noonSpreadTick", 6000, 0, 23999);
        BUILDER.pop();

        BUILDER.comment("Seasonal content. Holidays are almost all visual; the exceptions are",
              "Easter egg pots spawning chickens and rabbits, snowmen and maypoles",
              "that rebuild each year, and tools that rest on May Day.").push("holidays");
        SEASONAL_CONTENT = BUILDER
              .comment("Run holidays when their dates come around: Valentine's Day (Feb 14),",
                    "Easter (Mar 20-22), May Day (Apr 30-May 4), Hallows Eve (October),",
                    "the Harvest Festival (US Thanksgiving week), Yule (Dec 21-Jan 1)",
                    "and New Year's (Dec 31-Jan 1).")
              .define("seasonalContent", true);
        // The allowed values are collected from Holiday::id over every Holiday constant. A
        // constant added to that enum therefore becomes a valid choice here without this list
        // being edited.
        FORCED_HOLIDAY = BUILDER
              .comment("Show one holiday regardless of the date, for testing or for a",
                    "server event. Applies even when seasonalContent is false.",
                    "One of: none, hallows_eve, harvest_festival, yule, new_year,",
                    "valentines_day, easter, may_day. new_year also runs Yule.",
                    "For a quick test in game, /loamnvessel holiday does the same",
                    "for one session without editing this file.")
              .defineInList("forcedHoliday", "none",
                    Arrays.stream(Holiday.values())
                          .map(Holiday::id)
                          .collect(Collectors.toCollection(ArrayList::new)));
        WORLD_PUMPKIN_GRINS = BUILDER
              .comment("During Hallows Eve, pumpkins and carved pumpkins placed in the world",
                    "also show as jack-o'-lanterns, not just those in pots. Visual only;",
                    "they give off no real light. Takes effect as chunks re-render.")
              .define("worldPumpkinGrins", true);
        BUILDER.pop();

        BUILDER.comment("Decor that moves on its own.").push("decor");
        // Accepts 200 through 240000 ticks, a tenth of a day up to ten days.
        SAGE_BURN_TICKS = BUILDER
              .comment("How long smoldering decor (dried sage) takes to burn down before",
                    "it puffs away and reappears, in ticks. 24000 is one Minecraft day.")
              .defineInRange("sageBurnTicks", 24000, 200, 240000);
        BUILDER.pop();

        BUILDER.comment("The pack pot, a Sophisticated Backpacks upgrade. Ignored when",
              "Sophisticated Backpacks is not installed.").push("packPot");
        // A probability from 0.0 to 1.0. The default of 0.25 means about one in four eligible
        // mobs.
        PACK_POT_MOB_CHANCE = BUILDER
              .comment("Chance that a mob Sophisticated Backpacks spawns wearing a backpack",
                    "also gets a pack pot on it, planted with something that grows in",
                    "the biome it spawned in. 0 turns this off.")
              .defineInRange("mobChance", 0.25, 0.0, 1.0);
        BUILDER.pop();

        // The helpers below can only return configured values after this spec has been loaded,
        // which is what isLoaded() tests.
        SPEC = BUILDER.build();
    }

    // These degrade to a default instead of throwing when queried before the config has
    // loaded.
    public static int get(ModConfigSpec.IntValue value, int fallback) {
        // The int, boolean and double overloads all work alike, with the caller supplying the
        // fallback. For example, get(SPREAD_RADIUS, 3) returns 3 during mod construction and the
        // configured radius afterwards.
        return SPEC.isLoaded() ? value.get() : fallback;
    }

    public static boolean get(ModConfigSpec.BooleanValue value, boolean fallback) {
        return SPEC.isLoaded() ? value.get() : fallback;
    }

    public static double get(ModConfigSpec.DoubleValue value, double fallback) {
        return SPEC.isLoaded() ? value.get() : fallback;
    }

    /** A staged plant's growth duration in ticks, from the configured cycles-per-day dial. */
    public static int growthDurationTicks() {
        // The fallback 24 equals the define default for growthCyclesPerDay.
        int cyclesPerDay = SPEC.isLoaded() ? GROWTH_CYCLES_PER_DAY.get() : 24;
        // Integer division truncates. For example, 24 cycles gives 1000 ticks, 7 gives 3428 and
        // 1000 gives 24. The inner max prevents division by zero, and the outer max keeps the
        // result at least 1 tick.
        return Math.max(1, 24000 / Math.max(1, cyclesPerDay));
    }

    /** Ticks before a property-less plant (no age/stage) is considered mature, by default 4000. */
    public static int typicalMaturityTicks() {
        // The fallback 4000 equals the define default, so the result does not jump when an
        // untouched file finishes loading.
        return SPEC.isLoaded() ? TYPICAL_MATURITY_TICKS.get() : 4000;
    }

    /** Horizontal spread radius, falling back to a conservative default before config load. */
    public static int spreadRadius() {
        // The fallback 3 equals the define default for spreadRadius.
        return SPEC.isLoaded() ? SPREAD_RADIUS.get() : 3;
    }

    public static int morningSpreadTick() {
        // The fallback 1000 equals the define default for morningSpreadTick.
        return SPEC.isLoaded() ? MORNING_SPREAD_TICK.get() : 1000;
    }

    public static int noonSpreadTick() {
        // The fallback 6000 equals the define default for noonSpreadTick.
        return SPEC.isLoaded() ? NOON_SPREAD_TICK.get() : 6000;
    }
}
