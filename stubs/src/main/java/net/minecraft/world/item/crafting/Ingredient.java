// Stand-in for Minecraft's Ingredient: matches stacks of listed items or of an item tag.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);
    /** A recipe file's {"item": id} or {"tag": id}. */
    public static final Codec<Ingredient> CODEC = Codec.either(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").codec(),
            ResourceLocation.CODEC.fieldOf("tag").codec()
    ).xmap(e -> e.map(Ingredient::of, id -> of(TagKey.create(Registries.ITEM, id))),
            i -> i.tag != null ? Either.right(i.tag.location()) : Either.left(i.items.get(0)));

    private final List<Item> items;
    @Nullable
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, @Nullable TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(java.util.Arrays.stream(items).map(ItemLike::asItem).toList(), null);
    }

    /** As in the game, only the stacks' items count. */
    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(java.util.Arrays.stream(stacks).map(ItemStack::getItem).toList(), null);
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // A null stack matches an empty ingredient here, while in the game a null stack never
        // matches.
        if (stack == null || stack.isEmpty()) return isEmpty();
        return tag != null ? stack.is(tag) : items.contains(stack.getItem());
    }

    public boolean isEmpty() { return tag == null && items.isEmpty(); }
}
