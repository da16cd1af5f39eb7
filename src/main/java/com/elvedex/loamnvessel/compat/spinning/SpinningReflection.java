package com.elvedex.loamnvessel.compat.spinning;

import com.elvedex.loamnvessel.LoamAndVessel;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Reflective bridge to Spinning for cloth inlays and chatelaine decor. No compile-time dependency
 * on Spinning: its types are resolved lazily by reflection from the classloader that loaded the
 * looked-up stack's item. A single mismatch flips the whole bridge to broken, after which every
 * query answers null, and every reflective call is wrapped so a failure never crashes.
 */
public final class SpinningReflection {

    /**
     * These are data component ids, looked up in the registry at query time rather than through
     * reflection.
     */
    private static final ResourceLocation CLOTH =
            ResourceLocation.fromNamespaceAndPath("spinning", "cloth");
    private static final ResourceLocation CHATELAINE =
            ResourceLocation.fromNamespaceAndPath("spinning", "chatelaine");

    /**
     * resolved is written last in resolve. A thread that reads it as true also sees the Method
     * fields and chatelaineDefault.
     */
    private static volatile boolean resolved;
    private static volatile boolean broken;

    private static Method clothTexture; // ClothTextures.cloth(ClothData) -> ResourceLocation
    private static Method chain;        // ChatelaineData.chain() -> Block
    private static Method thimble;
    private static Method needleCase;
    private static Method shears;
    /**
     * Read once during resolve and reused for every stack without a chatelaine component.
     */
    private static Object chatelaineDefault; // ChatelaineData.DEFAULT

    private SpinningReflection() {}

    /**
     * Synchronized, with a re-check, so the lookup runs once. Classes are loaded without being
     * initialized.
     */
    private static synchronized void resolve(ClassLoader cl) {
        if (resolved) return;
        try {
            Class<?> clothData = Class.forName("com.elvedex.spinning.cloth.ClothData", false, cl);
            Class<?> textures = Class.forName("com.elvedex.spinning.client.ClothTextures", false, cl);
            clothTexture = textures.getMethod("cloth", clothData);

            Class<?> chatelaine = Class.forName("com.elvedex.spinning.cloth.ChatelaineData", false, cl);
            chain = chatelaine.getMethod("chain");
            thimble = chatelaine.getMethod("thimble");
            needleCase = chatelaine.getMethod("needleCase");
            shears = chatelaine.getMethod("shears");
            // DEFAULT is static, so the field is read with a null receiver.
            chatelaineDefault = chatelaine.getField("DEFAULT").get(null);
        } catch (Throwable t) {
            broken = true;
            LoamAndVessel.LOGGER.warn("Spinning cloth inlays and chatelaine decor disabled: this Spinning version is not compatible ({})", t.toString());
        }
        // Set even when broken, so a failed lookup is neither retried nor logged again.
        resolved = true;
    }

    private static boolean ready(ItemStack stack) {
        // The classloader comes from the item of whichever stack first reaches here.
        if (!resolved) resolve(stack.getItem().getClass().getClassLoader());
        return !broken;
    }

    /** Reads the data component registered under {@code id} off the stack, or null if that type is not registered. */
    @Nullable
    private static Object component(ItemStack stack, ResourceLocation id) {
        // When the id is not registered there is no type, and nothing is read off the stack.
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
        return type == null ? null : stack.get(type);
    }

    /** The cloth's material texture ({@code ClothTextures.cloth}), or null. */
    @Nullable
    public static ResourceLocation clothTexture(ItemStack stack) {
        if (!ready(stack)) return null;
        Object data = component(stack, CLOTH);
        if (data == null) return null;
        try {
            // cloth is invoked as a static method, with a null receiver.
            return (ResourceLocation) clothTexture.invoke(null, data);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The chatelaine blocks (chain, thimble, needle case, shears), falling back to Spinning's own
     * DEFAULT set when the stack carries no {@code spinning:chatelaine} component. Null if
     * reflection broke or a lookup failed.
     */
    @Nullable
    public static Block[] chatelaineBlocks(ItemStack stack) {
        if (!ready(stack)) return null;
        Object data = component(stack, CHATELAINE);
        if (data == null) data = chatelaineDefault;
        try {
            // The order chain, thimble, needle case, shears is fixed. If any single call fails,
            // the whole array becomes null.
            return new Block[]{
                    (Block) chain.invoke(data),
                    (Block) thimble.invoke(data),
                    (Block) needleCase.invoke(data),
                    (Block) shears.invoke(data)
            };
        } catch (Throwable t) {
            return null;
        }
    }
}
