// Stand-in for Minecraft's ShapedRecipePattern: a shaped recipe's grid, its "pattern" rows with each symbol's ingredient in "key".
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Map;
import net.minecraft.core.NonNullList;

public final class ShapedRecipePattern {
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(p -> p.key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(p -> p.rows)
    ).apply(i, ShapedRecipePattern::new));

    private final Map<String, Ingredient> key;
    private final List<String> rows;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;

    private ShapedRecipePattern(Map<String, Ingredient> key, List<String> rows) {
        this.key = key;
        this.rows = rows;
        // Width comes from the first row only, and no blank rows or columns are trimmed, unlike
        // the game, which also trims them and rejects rows of unequal width and key symbols the
        // pattern never uses.
        this.width = rows.get(0).length();
        this.height = rows.size();
        this.ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                String symbol = rows.get(y).substring(x, x + 1);
                // A space always means an empty slot here, even when the key defines it, while the
                // game rejects a space as a key symbol.
                if (symbol.equals(" ")) continue;
                Ingredient ingredient = key.get(symbol);
                if (ingredient == null) throw new IllegalArgumentException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                ingredients.set(x + y * width, ingredient);
            }
        }
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... rows) {
        Map<String, Ingredient> symbols = new java.util.HashMap<>();
        key.forEach((symbol, ingredient) -> symbols.put(String.valueOf(symbol), ingredient));
        return new ShapedRecipePattern(symbols, List.of(rows));
    }

    /** The trimmed grid has the pattern's size and every slot fits, as drawn or mirrored. */
    public boolean matches(CraftingInput input) {
        return input.width() == width && input.height() == height && (matches(input, false) || matches(input, true));
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!ingredients.get((mirrored ? width - 1 - x : x) + y * width).test(input.getItem(y, x))) return false;
            }
        }
        return true;
    }

    public int width() { return width; }

    public int height() { return height; }

    public NonNullList<Ingredient> ingredients() { return ingredients; }
}
