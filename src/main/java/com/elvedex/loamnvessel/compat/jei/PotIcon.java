package com.elvedex.loamnvessel.compat.jei;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * The harvest-page icon: a pot with its harvest tool drawn smaller and tilted
 * over it, in plain 16x16 item sprites.
 */
final class PotIcon implements IDrawable {

	private final ItemStack pot;
	private final ItemStack tool;

	PotIcon(ItemStack pot, ItemStack tool) {
		this.pot = pot;
		this.tool = tool;
	}

	@Override
	public int getWidth() {
		return 16;
	}

	@Override
	public int getHeight() {
		return 16;
	}

	@Override
	public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
		graphics.renderItem(pot, xOffset, yOffset);
		if (tool.isEmpty()) {
			return;
		}
		PoseStack pose = graphics.pose();
		pose.pushPose();
		// The tool is anchored at (8, 6) inside the pot's sprite. A z of 200 draws it over the
		// pot. After the -20° tilt and 0.6 scale, it spans about 10 pixels.
		pose.translate(xOffset + 8.0F, yOffset + 6.0F, 200.0F);
		pose.mulPose(Axis.ZP.rotationDegrees(-20.0F));
		pose.scale(0.6F, 0.6F, 1.0F);
		graphics.renderItem(tool, 0, 0);
		pose.popPose();
	}
}
