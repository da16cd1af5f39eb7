package com.elvedex.loamnvessel.growth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * What the growth scan observed for one plant: the items that sow it, the
 * substrates it grows on, its yields per condition, growth time and tapping.
 */
public record GrowthEntry(
        List<Item> plantItems, // every item that sows this plant, stable order
        List<Item> substrates, // grows-on substrates; empty unless needsSubstrate
        boolean needsSubstrate,
        List<ConditionYield> yields,
        int growthTicks, // ticks to full growth
        Tap tap,
        boolean tree) {
    /**
     * NORMAL is always present. Another condition appears only when its set of dropped items
     * differs from NORMAL's.
     */
    public record ConditionYield(GrowthCondition condition, List<DropRange> drops) {}

    /** Min/max seen across repeated dry-run harvests under one condition. */
    public record DropRange(Item item, int min, int max) {}

    /**
     * The fluid extraction this plant offers. {@code fallback} is
     * {@code Items.AIR} when there is no fallback item.
     */
    public record Tap(ResourceLocation cauldron, Item fallback, int rate) {}

    /**
     * Items travel as registry ids, so client and server must share the same item registry.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Item> ITEM =
            ByteBufCodecs.registry(Registries.ITEM);

    public static final StreamCodec<RegistryFriendlyByteBuf, GrowthEntry> STREAM_CODEC =
            StreamCodec.of(GrowthEntry::write, GrowthEntry::read);

    private static void writeItems(RegistryFriendlyByteBuf buf, List<Item> items) {
        buf.writeVarInt(items.size());
        for (Item item : items) ITEM.encode(buf, item);
    }

    private static List<Item> readItems(RegistryFriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<Item> items = new ArrayList<>(n);
        for (int i = 0; i < n; i++) items.add(ITEM.decode(buf));
        return items;
    }

    /**
     * The field order here must match `read` exactly. Tree comes before tap on the wire, unlike
     * the record's component order.
     */
    private static void write(RegistryFriendlyByteBuf buf, GrowthEntry entry) {
        writeItems(buf, entry.plantItems());
        writeItems(buf, entry.substrates());
        buf.writeBoolean(entry.needsSubstrate());
        buf.writeVarInt(entry.yields().size());
        for (ConditionYield yield : entry.yields()) {
            // Written as the ordinal, so reordering GrowthCondition changes the wire format.
            buf.writeEnum(yield.condition());
            buf.writeVarInt(yield.drops().size());
            for (DropRange drop : yield.drops()) {
                ITEM.encode(buf, drop.item());
                buf.writeVarInt(drop.min());
                buf.writeVarInt(drop.max());
            }
        }
        buf.writeVarInt(entry.growthTicks());
        buf.writeBoolean(entry.tree());
        // The tap is nullable, so a presence flag comes before its fields.
        buf.writeBoolean(entry.tap() != null);
        if (entry.tap() != null) {
            buf.writeResourceLocation(entry.tap().cauldron());
            ITEM.encode(buf, entry.tap().fallback());
            buf.writeVarInt(entry.tap().rate());
        }
    }

    private static GrowthEntry read(RegistryFriendlyByteBuf buf) {
        List<Item> plantItems = readItems(buf);
        List<Item> substrates = readItems(buf);
        boolean needsSubstrate = buf.readBoolean();
        int yieldCount = buf.readVarInt();
        List<ConditionYield> yields = new ArrayList<>(yieldCount);
        for (int i = 0; i < yieldCount; i++) {
            GrowthCondition condition = buf.readEnum(GrowthCondition.class);
            int dropCount = buf.readVarInt();
            List<DropRange> drops = new ArrayList<>(dropCount);
            for (int d = 0; d < dropCount; d++) {
                // Java evaluates arguments left to right, which keeps the reads in wire order:
                // item, min, max.
                drops.add(new DropRange(ITEM.decode(buf), buf.readVarInt(), buf.readVarInt()));
            }
            yields.add(new ConditionYield(condition, drops));
        }
        int growthTicks = buf.readVarInt();
        boolean tree = buf.readBoolean();
        Tap tap = null;
        if (buf.readBoolean()) {
            tap = new Tap(buf.readResourceLocation(), ITEM.decode(buf), buf.readVarInt());
        }
        // The constructor takes tap before tree, the reverse of the order read above.
        return new GrowthEntry(plantItems, substrates, needsSubstrate, yields, growthTicks, tap, tree);
    }

    /** Yields stored for the given condition, or {@code null} if none are. */
    public ConditionYield yieldFor(GrowthCondition condition) {
        for (ConditionYield yield : yields) {
            if (yield.condition() == condition) return yield;
        }
        return null;
    }

    /** Whether this plant has a tap with a fallback item. */
    public boolean hasTapFallback() {
        // An item that is not AIR counts as a fallback, per the `Tap` convention.
        return tap != null && tap.fallback() != Items.AIR;
    }
}
