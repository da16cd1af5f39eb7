package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.holiday.HalloweenForms;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.QuadTransformers;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

/**
 * Wraps the pumpkin and carved-pumpkin baked models so that, while {@link HalloweenForms#worldGrinsActive} is true,
 * they draw the jack-o'-lantern model facing the same way, with maximum emissivity; otherwise the original model is
 * drawn. The glowing quads are computed once per facing and side and cached.
 */
public final class GrinningPumpkinModel extends BakedModelWrapper<BakedModel> {

    /**
     * The order must match the index switch in install (NORTH 0, EAST 1, SOUTH 2, WEST 3) and the
     * lookup in jackState.
     */
    private static final Direction[] FACINGS =
            {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    /** The jack model per horizontal facing index ({@link #FACINGS} order) — the source of the glowing quads. */
    private final BakedModel[] jacks;
    /** The baked facing, or -1 for the plain pumpkin model, which picks a facing at random. */
    private final int fixedFacing;
    /** Glowing quads computed once per facing index + side ordinal (index 6 = a null/general side). */
    private final List<BakedQuad>[][] glowing = new List[FACINGS.length][7];

    private GrinningPumpkinModel(BakedModel original, BakedModel[] jacks, int fixedFacing) {
        super(original);
        this.jacks = jacks;
        this.fixedFacing = fixedFacing;
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand,
                                    ModelData data, @Nullable RenderType renderType) {
        // When inactive this delegates on every call. A toggle only shows once the world
        // re-renders.
        if (!HalloweenForms.worldGrinsActive()) {
            return super.getQuads(state, side, rand, data, renderType);
        }
        // The plain pumpkin takes its facing from the draw's random source, so which side grins
        // depends on that source.
        int facing = fixedFacing >= 0 ? fixedFacing : rand.nextInt(FACINGS.length);
        int sideIndex = (side == null) ? 6 : side.ordinal();
        List<BakedQuad> quads = glowing[facing][sideIndex];
        // A slot is filled the first time that facing and side are requested while active, then
        // reused by every later draw.
        if (quads == null) {
            BlockState jackState = jackState(facing);
            // The fixed seed makes the cached quads independent of whichever draw fills the cache
            // first.
            List<BakedQuad> plain = jacks[facing].getQuads(jackState, side, RandomSource.create(42L),
                    ModelData.EMPTY, null);
            // The result is stored as an unmodifiable copy because one list is shared by all later
            // draws.
            quads = List.copyOf(QuadTransformers.settingMaxEmissivity().process(plain));
            glowing[facing][sideIndex] = quads;
        }
        return quads;
    }

    private static BlockState jackState(int facing) {
        return Blocks.JACK_O_LANTERN.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, FACINGS[facing]);
    }

    /** Wrap the baked pumpkin + carved-pumpkin models, using the jack models as the glow source. */
    public static void install(ModelEvent.ModifyBakingResult event) {
        var models = event.getModels();
        BakedModel[] jacks = new BakedModel[FACINGS.length];
        for (int i = 0; i < FACINGS.length; i++) {
            jacks[i] = models.get(BlockModelShaper.stateToModelLocation(jackState(i)));
            // Returning here comes before any put, so pumpkins stay unwrapped unless all four jack
            // models exist.
            if (jacks[i] == null) return; // no jack model to borrow art from — skip
        }
        // The plain pumpkin has no facing, so it picks a random one per draw.
        ModelResourceLocation pumpkin = BlockModelShaper.stateToModelLocation(Blocks.PUMPKIN.defaultBlockState());
        BakedModel pumpkinModel = models.get(pumpkin);
        if (pumpkinModel != null) {
            // A facing of -1 makes getQuads pick a facing per draw.
            models.put(pumpkin, new GrinningPumpkinModel(pumpkinModel, jacks, -1));
        }
        // Each carved-pumpkin state has a fixed facing.
        for (var state : Blocks.CARVED_PUMPKIN.getStateDefinition().getPossibleStates()) {
            ModelResourceLocation mrl = BlockModelShaper.stateToModelLocation(state);
            BakedModel original = models.get(mrl);
            if (original == null) continue;
            // NORTH falls to the default, index 0.
            int facing = switch (state.getValue(BlockStateProperties.HORIZONTAL_FACING)) {
                case EAST -> 1;
                case SOUTH -> 2;
                case WEST -> 3;
                default -> 0;
            };
            models.put(mrl, new GrinningPumpkinModel(original, jacks, facing));
        }
    }
}
