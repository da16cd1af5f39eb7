/*
 * Moves a slot to new screen-relative coordinates by writing Slot's x and y fields through
 * reflection, with both fields looked up once when the class loads. If either lookup fails, move
 * returns without changing the slot.
 */
package com.elvedex.loamnvessel.compat.sophisticatedbackpacks.client;

import com.elvedex.loamnvessel.LoamAndVessel;

import java.lang.reflect.Field;

import net.minecraft.world.inventory.Slot;

/**
 * Slot-position setter that writes {@code Slot.x/y} through reflection.
 */
final class SlotPositions {

    private static final Field X = field("x");
    private static final Field Y = field("y");

    private SlotPositions() {
    }

    static void move(Slot slot, int x, int y) {
        if (X == null || Y == null) return;
        try {
            X.setInt(slot, x);
            Y.setInt(slot, y);
        } catch (IllegalAccessException e) {
            LoamAndVessel.LOGGER.warn("Could not position a pack pot slot", e);
        }
    }

    private static Field field(String name) {
        try {
            // The lookup needs the exact declared field name; a mismatch throws, and field then
            // returns null.
            Field f = Slot.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException | RuntimeException e) {
            LoamAndVessel.LOGGER.warn("Slot field {} not found; pack pot slots stay hidden", name, e);
            return null;
        }
    }
}
