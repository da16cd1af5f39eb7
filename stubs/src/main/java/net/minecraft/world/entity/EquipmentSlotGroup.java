// Stand-in for Minecraft's EquipmentSlotGroup: where an attribute modifier applies.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum EquipmentSlotGroup {
    ANY("any"), MAINHAND("mainhand"), OFFHAND("offhand"), HAND("hand"),
    FEET("feet"), LEGS("legs"), CHEST("chest"), HEAD("head"), ARMOR("armor"), BODY("body");

    public static final Codec<EquipmentSlotGroup> CODEC = Codec.STRING.flatXmap(name -> {
        for (EquipmentSlotGroup g : values()) if (g.name.equals(name)) return DataResult.success(g);
        return DataResult.error(() -> "Unknown slot group: " + name);
    }, g -> DataResult.success(g.name));

    private final String name;

    EquipmentSlotGroup(String name) { this.name = name; }

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case MAINHAND -> slot == EquipmentSlot.MAINHAND;
            case OFFHAND -> slot == EquipmentSlot.OFFHAND;
            case HAND -> slot.getType() == EquipmentSlot.Type.HAND;
            case FEET -> slot == EquipmentSlot.FEET;
            case LEGS -> slot == EquipmentSlot.LEGS;
            case CHEST -> slot == EquipmentSlot.CHEST;
            case HEAD -> slot == EquipmentSlot.HEAD;
            case ARMOR -> slot.isArmor();
            // BODY matches no slot in this stub, unlike Minecraft, where it matches the body
            // equipment slot.
            case BODY -> false;
        };
    }

    public String getSerializedName() { return name; }
}
