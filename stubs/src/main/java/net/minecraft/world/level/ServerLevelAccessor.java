// Stand-in for Minecraft's ServerLevelAccessor: a level accessor on the server, which can give its ServerLevel.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
