// Stand-in for Exposure's PhotographItem: a photograph carrying its frame as an item component.
package io.github.mortuusars.exposure.world.item;

import io.github.mortuusars.exposure.world.camera.frame.Frame;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PhotographItem extends Item {
    public static final DataComponentType<Frame> FRAME = DataComponentType.<Frame>builder()
            .persistent(Frame.CODEC).networkSynchronized(ByteBufCodecs.fromCodec(Frame.CODEC)).build();

    public PhotographItem(Properties properties) { super(properties); }

    public Frame getFrame(ItemStack stack) { return stack.getOrDefault(FRAME, Frame.EMPTY); }

    /** Host: what Exposure registers when present, exposure:photograph and its exposure:photo_frame component. */
    public static void register() {
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.fromNamespaceAndPath("exposure", "photo_frame"), FRAME);
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("exposure", "photograph"),
                new PhotographItem(new Item.Properties().stacksTo(1)));
    }
}
