package com.elvedex.loamnvessel.inlay;

import com.elvedex.loamnvessel.client.PotGeometry;
import com.elvedex.loamnvessel.holiday.Holiday;
import com.elvedex.loamnvessel.tag.ModTags;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/**
 * Decides whether a stack can be drawn in a pot's inlay lid, and as which kind.
 * Predicates are tags where possible, so other content joins by tagging its items.
 */
public final class InlayContent {

    /**
     * The order of checks in classify, not the order here, decides the kind when an item is in
     * several tags.
     */
    public enum Kind {
        /** Block item in the inlay material tag. */
        MATERIAL,
        /** Block item in the inlay faced tag. */
        FACED,
        /** Item in the inlay textured tag. */
        TEXTURED,
        /** A painting; size-gated by the pot shape in {@link #check}. */
        PAINTING,
        /** Decorated pot sherds. */
        SHERD,
        /** A filled map that carries a map id. */
        MAP,
        /** A developed photograph. */
        PHOTOGRAPH,
        /** Item in the inlay chest tag; only accepted during Yule. */
        CHEST,
    }

    private InlayContent() {}

    /**
     * The kind of this stack, or null if it is not pot-drawable.
     */
    @Nullable
    public static Kind classify(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        // Checked first, so an item in the chest tag is always CHEST, and out of season it is
        // rejected instead of falling through to another kind.
        if (stack.is(ModTags.Items.INLAY_CHEST)) return Kind.CHEST;
        // Checked before the block-item tags so a tagged item is always drawn by its top face.
        if (stack.is(ModTags.Items.INLAY_TEXTURED)) return Kind.TEXTURED;
        // Tag membership alone is not enough: a non-block item in this tag skips MATERIAL and is
        // tried against the later checks.
        if (stack.is(ModTags.Items.INLAY_MATERIAL) && stack.getItem() instanceof BlockItem)
            return Kind.MATERIAL;
        if (stack.is(ModTags.Items.INLAY_FACED) && stack.getItem() instanceof BlockItem)
            return Kind.FACED;
        if (stack.is(Items.PAINTING)) return Kind.PAINTING;
        if (stack.is(ItemTags.DECORATED_POT_SHERDS)) return Kind.SHERD;
        // A drawn map only: an empty or unbound filled map has nothing to show.
        if (stack.is(Items.FILLED_MAP) && stack.has(DataComponents.MAP_ID)) return Kind.MAP;
        // Only items implementing InlayPhotograph qualify, and only once the stack reports itself
        // developed.
        if (stack.getItem() instanceof InlayPhotograph photo
                && photo.loamnvessel$isDevelopedPhotograph(stack)) return Kind.PHOTOGRAPH;
        return null;
    }

    /**
     * Painting variant id read from the stack's entity data, or null if absent or not a string.
     */
    @Nullable
    public static ResourceLocation paintingVariantId(ItemStack stack) {
        CustomData data = stack.get(DataComponents.ENTITY_DATA);
        if (data == null || data.isEmpty()) return null;
        // A copy is read, so nothing here changes the stack's component.
        CompoundTag tag = data.copyTag();
        if (!tag.contains("variant", net.minecraft.nbt.Tag.TAG_STRING)) return null;
        // tryParse gives null for a malformed id, which callers treat like a missing variant.
        return ResourceLocation.tryParse(tag.getString("variant"));
    }

    /** The PaintingVariant from the stack (resolved via the runtime registry), or null. */
    @Nullable
    public static PaintingVariant paintingVariant(ItemStack stack, @Nullable RegistryAccess access) {
        if (access == null) return null;
        ResourceLocation id = paintingVariantId(stack);
        if (id == null) return null;
        // An id not present in the registry yields null, and check rejects it as
        // painting_no_variant.
        return access.registryOrThrow(Registries.PAINTING_VARIANT).get(id);
    }

    /**
     * Kind is null for not_inlay and out_of_season, so a rejected verdict does not always tell
     * what the item was; reason is "ok" only when accepted.
     */
    public record Verdict(boolean accepted, @Nullable Kind kind, String reason) {
        static Verdict yes(Kind kind) { return new Verdict(true, kind, "ok"); }
        static Verdict no(@Nullable Kind kind, String reason) { return new Verdict(false, kind, reason); }
    }

    /**
     * Whether this stack is accepted as an inlay for the given pot shape, with its kind and a
     * reason key when it is not.
     */
    public static Verdict check(ItemStack stack, PotGeometry.Shape shape,
                                @Nullable RegistryAccess access) {
        Kind kind = classify(stack);
        if (kind == null) return Verdict.no(null, "not_inlay");
        // Chest inlays are only accepted during Yule.
        if (kind == Kind.CHEST && !Holiday.isActive(Holiday.YULE))
            return Verdict.no(null, "out_of_season");
        // Faced inlays are only accepted during Halloween.
        if (kind == Kind.FACED && !Holiday.isActive(Holiday.HALLOWEEN))
            return Verdict.no(null, "out_of_season");
        // Only paintings are gated by shape; with a null access every painting is rejected as
        // painting_no_variant.
        if (kind != Kind.PAINTING) return Verdict.yes(kind);
        PaintingVariant v = paintingVariant(stack, access);
        if (v == null) return Verdict.no(kind, "painting_no_variant");
        boolean fits = shape.isTabletopFamily()
                ? (v.width() == 2 && v.height() == 1)    // tabletop shapes take 2x1
                : (v.width() == 1 && v.height() == 1);   // all other shapes take 1x1
        // E.g. a 1x1 painting on a tabletop shape gives "painting_size_1x1"; a 4x3 elsewhere gives
        // "painting_size_4x3".
        return fits ? Verdict.yes(kind) : Verdict.no(kind, "painting_size_" + v.width() + "x" + v.height());
    }
}
