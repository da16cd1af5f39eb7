// Stand-in for Sophisticated Core's ITickableUpgrade: an upgrade ticked with its storage.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import javax.annotation.Nullable;

public interface ITickableUpgrade {
    void tick(@Nullable Entity entity, Level level, BlockPos pos);
}
