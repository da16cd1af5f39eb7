// Stand-in for Minecraft's Minecraft (the client): the client level and player, and the renderers, models, textures
// and resources the mod draws with. Made by the host at load; nothing is shown on a screen.
package net.minecraft.client;

import java.util.function.Function;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.PaintingTextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.HitResult;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public HitResult hitResult;
    /** The open screen (the game's Screen; here only menu screens open). */
    @Nullable
    public AbstractContainerScreen<?> screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager.getBlockModelShaper());
    private final ItemRenderer itemRenderer = new ItemRenderer(blockRenderer);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private final PaintingTextureManager paintingTextures = new PaintingTextureManager();
    private final BlockColors blockColors = new BlockColors();
    private final DeltaTracker timer = new DeltaTracker();

    private Minecraft() {
        // The atlases the game stitches at start.
        for (ResourceLocation atlas : new ResourceLocation[] {InventoryMenu.BLOCK_ATLAS, Sheets.CHEST_SHEET,
                Sheets.DECORATED_POT_SHEET, PaintingTextureManager.PAINTING_ATLAS}) {
            TextureAtlas.of(atlas);
        }
    }

    /** Host: starts the client. */
    public static Minecraft start() {
        instance = new Minecraft();
        return instance;
    }

    public static Minecraft getInstance() { return instance; }

    /** Opens the screen at the game's scaled size (an 854x480 window at GUI scale 2), or closes the open one. */
    public void setScreen(@Nullable AbstractContainerScreen<?> screen) {
        // Unlike Minecraft, the screen being replaced is not sent removed(), and closing with no
        // level leaves no screen instead of opening the title screen.
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    /** Runs a task on the client thread: here the one thread, so at once. */
    public void execute(Runnable task) { task.run(); }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public ModelManager getModelManager() { return modelManager; }

    public ResourceManager getResourceManager() { return resourceManager; }

    public TextureManager getTextureManager() { return textureManager; }

    public PaintingTextureManager getPaintingTextures() { return paintingTextures; }

    public BlockColors getBlockColors() { return blockColors; }

    public DeltaTracker getTimer() { return timer; }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        return TextureAtlas.of(atlas)::getSprite;
    }
}
