// Stand-in for Minecraft's LootContextParam: a named, typed loot parameter key.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
    private final String name;

    public LootContextParam(String name) { this.name = name; }

    @Override
    public String toString() { return "<parameter minecraft:" + name + ">"; }
}
