package com.elvedex.loamnvessel.inlay;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

/**
 * Duck interface for photograph items. The frame is returned as {@code Object} so that no
 * compile-time dependency on the photograph's implementing mod is needed.
 */
public interface InlayPhotograph {
    /**
     * classify calls this for any implementing item. Return true only when the photograph is
     * developed.
     */
    boolean loamnvessel$isDevelopedPhotograph(ItemStack stack);
    @Nullable Object loamnvessel$photographFrame(ItemStack stack);
}
