// The launcher's session: reads one action a line, as the game turns a player's input into calls, and prints what came back.
package host;

import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.mojang.serialization.JsonOps;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** One game: the mods loaded on {@code load}, then one player acting in one level. */
public final class Session {

    private final Path runDir;
    private final List<String> standInMods = new ArrayList<>();
    private final Map<String, String> configOverrides = new LinkedHashMap<>();
    private final ModLoading mods = new ModLoading();
    private MinecraftServer server;
    private ServerPlayer player;
    private Jei jei;
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();

    private Session(Path runDir) {
        this.runDir = runDir;
    }

    /** Runs the actions read from {@code in}; results go to standard output. */
    public static void run(Path runDir, InputStream in) throws Exception {
        Session session = new Session(runDir);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                session.act(line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            if (session.server != null) session.report();
        }
    }

    private void act(String[] a) throws Exception {
        switch (a[0]) {
            case "mods" -> standInMods.addAll(List.of(a).subList(1, a.length));
            case "config" -> configOverrides.put(a[1], a[2]);
            case "load" -> load();
            case "gamemode" -> player.setGameMode(GameType.valueOf(a[1].toUpperCase()));
            case "hold" -> hold(a);
            case "place" -> place(a);
            case "use" -> use(a);
            case "look" -> {
                BlockHitResult hit = look(a);
                System.out.println("looking at " + (hit.getType() == HitResult.Type.MISS ? "nothing" : hit.getBlockPos().toShortString()));
            }
            case "break" -> player.gameMode.destroyBlock(pos(a));
            case "pick" -> System.out.println("picked: " + describe(player.pickBlock(pos(a))));
            case "show" -> show(pos(a));
            case "inv" -> inventory();
            case "menu" -> menu();
            case "click" -> click(a);
            case "screen" -> screen(a);
            case "tooltip" -> tooltip(a[1]);
            case "close" -> player.closeContainer();
            case "tick" -> server.tick(Integer.parseInt(a[1]));
            case "spawn" -> spawn(a);
            case "bookpages" -> bookPages(a);
            case "craft" -> craft(a);
            case "jei" -> jei(a);
            case "render" -> Drawing.render(server.overworld().getClient(), pos(a), server.overworld().getEntities(),
                    a.length > 4 && a[4].equals("bounds"));
            case "renderitem" -> Drawing.renderItem(parseStack(a[1]), server.overworld().getClient(),
                    a.length > 2 && a[2].equals("bounds"));
            case "logout" -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            case "date" -> SystemClock.setDate(java.time.LocalDate.parse(a[1]));
            case "command" -> command(String.join(" ", a).substring(a[0].length()).strip());
            case "reload" -> {
                server.saveAndReload();
                Minecraft.getInstance().level = server.overworld().getClient();
                System.out.println("saved and reloaded");
            }
            case "reloaddata" -> {
                // The game's /reload: the data loaded again, then synced to every player.
                mods.loadData();
                NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
            }
            default -> throw new IllegalArgumentException("unknown action " + a[0]);
        }
    }

    // ---- load ----------------------------------------------------------

    private void load() throws Exception {
        Bootstrap.bootStrap();
        mods.construct(standInMods);
        mods.register();
        mods.registerClient();
        mods.loadConfigs(runDir, configOverrides);
        mods.loadData();
        for (String modId : mods.containers.keySet()) {
            System.out.println("mod " + modId);
            for (var registry : ModLoading.REGISTRIES) {
                List<String> ids = new ArrayList<>();
                for (ResourceLocation id : registry.keySet()) {
                    if (!id.getNamespace().equals(modId)) continue;
                    // Items name their class: which one a registration chose is part of what loaded.
                    ids.add(registry == BuiltInRegistries.ITEM
                            ? id.getPath() + "=" + BuiltInRegistries.ITEM.get(id).getClass().getSimpleName() : id.getPath());
                }
                ids.sort(null);
                System.out.println("  " + registry.key().location().getPath() + ": " + String.join(" ", ids));
            }
            List<String> dataMaps = new ArrayList<>();
            mods.dataMapTypes.forEach(t -> dataMaps.add(t.id().toString()));
            System.out.println("  data_map_type: " + String.join(" ", dataMaps));
            List<String> recipes = new ArrayList<>();
            mods.recipes.getRecipes().forEach(r -> { if (r.id().getNamespace().equals(modId)) recipes.add(r.id().getPath()); });
            System.out.println("  recipe: " + String.join(" ", recipes));
        }
        server = new MinecraftServer(mods.recipes, 0L);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, server.registryAccess()));
            List<String> items = new ArrayList<>();
            tab.getDisplayItems().forEach(stack -> items.add(describe(stack)));
            System.out.println("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + ": " + String.join(", ", items));
        }
        mods.configLines().forEach(line -> System.out.println("config " + line));
        ServerLifecycleHooks.handleServerAboutToStart(server);
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        player = server.joinPlayer("Player", 0.5, 0, -3.5);
        // Joining a world: the client builds its command dispatcher.
        Minecraft.getInstance().level = server.overworld().getClient();
        Minecraft.getInstance().player = (net.minecraft.client.player.LocalPlayer) player.getClientCopy();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), player));
        server.runPendingTasks();
    }

    // ---- the player's actions -----------------------------------------

    private void hold(String[] a) {
        ItemStack stack = parseStack(a[1]);
        if (a.length > 2) stack.setCount(Integer.parseInt(a[2]));
        player.getInventory().setItem(player.getInventory().selected, stack);
    }

    /** Places the held block item as a player looking {@code facing} would, or sets the block outright. */
    private void place(String[] a) {
        BlockPos pos = pos(a);
        if (!BuiltInRegistries.BLOCK.containsKey(id(a[4]))) throw new IllegalArgumentException("unknown block " + a[4]);
        Block block = BuiltInRegistries.BLOCK.get(id(a[4]));
        if (a.length > 5) player.setYRot(yaw(Direction.byName(a[5])));
        ItemStack held = player.getMainHandItem();
        if (!held.isEmpty() && held.getItem() == block.asItem()) {
            player.useOnBlock(pos, Direction.UP, new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5));
        } else {
            server.overworld().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /** Right-click (sneaking with a last word {@code shift}): in the air without a position, else on a block. */
    private void use(String[] a) {
        boolean shift = a[a.length - 1].equals("shift");
        player.setShiftKeyDown(shift);
        try {
            if (a.length == (shift ? 2 : 1)) {
                System.out.println("result: " + player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND));
            } else {
                useOn(a);
            }
        } finally {
            player.setShiftKeyDown(false);
        }
    }

    /** Right-click on a block, where the player looks (as clicking aims). */
    private void useOn(String[] a) {
        BlockHitResult hit = look(a);
        System.out.println("result: " + player.useOnBlock(hit.getBlockPos(), hit.getDirection(), hit.getLocation()));
    }

    /** The client's hit result where the player looks: a side face at a height, or the top; a miss on air (nothing there). */
    private BlockHitResult look(String[] a) {
        BlockPos pos = pos(a);
        Direction face = Direction.UP;
        Vec3 hit = new Vec3(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5);
        if (a.length > 5) {
            face = Direction.byName(switch (a[4]) {
                case "n" -> "north";
                case "e" -> "east";
                case "s" -> "south";
                case "w" -> "west";
                default -> a[4];
            });
            double height = Double.parseDouble(a[5]);
            hit = new Vec3(pos.getX() + 0.5 + 0.5 * face.getStepX(), pos.getY() + height,
                    pos.getZ() + 0.5 + 0.5 * face.getStepZ());
        }
        BlockHitResult result = server.overworld().getClient().getBlockState(pos).isAir()
                ? BlockHitResult.miss(hit, face, pos) : new BlockHitResult(hit, face, pos, false);
        Minecraft.getInstance().hitResult = result;
        return result;
    }

    /** A click on a slot of the open menu ({@code <slot> [right|shift]}), or of the mouse on the open screen ({@code <x> <y>}). */
    private void click(String[] a) {
        if (a.length > 2 && a[2].matches("-?\\d+")) {
            var screen = Minecraft.getInstance().screen;
            boolean taken = screen != null && screen.mouseClicked(Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0);
            System.out.println("clicked: " + (taken ? "taken" : "nothing there"));
        } else {
            player.clickMenuSlot(Integer.parseInt(a[1]), a.length > 2 && a[2].equals("right") ? 1 : 0, a.length > 2 && a[2].equals("shift"));
        }
    }

    /** A 3x3 crafting grid, row by row ({@code -} for an empty slot): what the crafting table's result slot shows. */
    private void craft(String[] a) {
        if (a.length != 10) throw new IllegalArgumentException("craft takes 9 slots");
        List<ItemStack> grid = new ArrayList<>();
        for (int i = 1; i < a.length; i++) grid.add(a[i].equals("-") ? ItemStack.EMPTY : parseStack(a[i]));
        CraftingInput input = CraftingInput.of(3, 3, grid);
        ServerLevel level = server.overworld();
        var match = server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);
        ItemStack result = match.map(r -> r.value().assemble(input, level.registryAccess())).orElse(ItemStack.EMPTY);
        System.out.println("result: " + (result.isEmpty() ? "nothing" : describe(result)));
        // Other recipes that fit the same grid (Polymorph lets the player pick one of them).
        for (RecipeHolder<CraftingRecipe> other : server.getRecipeManager().getAllRecipesFor(RecipeType.CRAFTING)) {
            if (other != match.orElse(null) && other.value().matches(input, level)) {
                System.out.println("also: " + describe(other.value().assemble(input, level.registryAccess())));
            }
        }
    }

    /** JEI (present with {@code mods jei}) starts on first use; prints what it shows, or with {@code <type> <n>} one recipe page. */
    private void jei(String[] a) throws Exception {
        if (!net.neoforged.fml.ModList.get().isLoaded("jei")) throw new IllegalStateException("jei is not loaded");
        if (jei == null) jei = Jei.start(mods.tomls.values(), this::describe);
        if (a.length > 2) jei.print(a[1], Integer.parseInt(a[2])); else jei.print();
    }

    /** A client command line (with or without its slash): its feedback, or why it failed, goes to the chat. */
    private void command(String line) {
        int rebuilds = Minecraft.getInstance().levelRenderer.rebuilds();
        try {
            clientCommands.execute(line.startsWith("/") ? line.substring(1) : line,
                    new CommandSourceStack(text -> System.out.println("chat: " + text.getString())));
        } catch (CommandSyntaxException e) {
            System.out.println("chat: " + e.getMessage());
        }
        if (Minecraft.getInstance().levelRenderer.rebuilds() > rebuilds) System.out.println("world re-rendered");
    }

    /** A mob of the given type at the block position; it acts on each {@code tick}. */
    private void spawn(String[] a) {
        var type = net.minecraft.world.entity.EntityType.byString(id(a[1]).toString())
                .orElseThrow(() -> new IllegalArgumentException("unknown entity " + a[1]));
        BlockPos pos = new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
        type.spawn(server.overworld(), pos, net.minecraft.world.entity.MobSpawnType.COMMAND);
    }

    /**
     * Hexerei sends a book's pages ({@code <page>=<text>...}): the packet is built from its page map, then the
     * book changes before the packet is written; prints what the packet carries.
     */
    private void bookPages(String[] a) {
        if (!net.neoforged.fml.ModList.get().isLoaded("hexerei")) throw new IllegalStateException("hexerei is not loaded");
        Map<String, Map<String, String>> pages = new java.util.HashMap<>();
        for (int i = 1; i < a.length; i++) {
            String[] page = a[i].split("=", 2);
            pages.put(page[0], new java.util.HashMap<>(Map.of("text", page[1])));
        }
        var packet = new net.joefoxe.hexerei.util.message.BookPagesPacket(pages);
        pages.values().forEach(page -> page.put("text", "edited"));
        pages.put("added", Map.of("text", "later"));
        System.out.println("packet pages: " + new java.util.TreeMap<>(packet.getBookPages()));
    }

    private void show(BlockPos pos) {
        ServerLevel level = server.overworld();
        BlockState state = level.getBlockState(pos);
        System.out.println("block: " + state);
        if (state.hasAnalogOutputSignal()) {
            System.out.println("comparator: " + state.getAnalogOutputSignal(level, pos));
        }
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) {
            CompoundTag saved = be.saveWithFullMetadata(level.registryAccess());
            System.out.println("data: " + saved);
            BlockEntity copy = level.getClient().getBlockEntity(pos);
            CompoundTag client = copy == null ? null : copy.saveWithFullMetadata(level.registryAccess());
            System.out.println("client: " + (saved.equals(client) ? "matches" : String.valueOf(client)));
        }
    }

    private void inventory() {
        var inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) System.out.println("slot " + i + ": " + describe(inventory.getItem(i)));
        }
        for (Entity entity : server.overworld().getEntities()) {
            if (entity instanceof ItemEntity item) System.out.println("on ground: " + describe(item.getItem()));
        }
        double armor = player.getAttributeValue(Attributes.ARMOR);
        if (armor != 0) System.out.println("armor: " + armor);
    }

    /**
     * What the open screen draws, the mouse over a slot of its menu ({@code screen <slot>}), at a screen position
     * ({@code screen <x> <y>}) or in the corner; runs of plain fills (panel, slot frames) are counted, not listed.
     */
    private void screen(String[] a) {
        var screen = Minecraft.getInstance().screen;
        if (screen == null) {
            System.out.println("screen: none");
            return;
        }
        int x = 0, y = 0;
        if (a.length == 2) {
            Slot slot = screen.getMenu().getSlot(Integer.parseInt(a[1]));
            x = screen.getGuiLeft() + slot.x + 8;
            y = screen.getGuiTop() + slot.y + 8;
        } else if (a.length == 3) {
            x = Integer.parseInt(a[1]);
            y = Integer.parseInt(a[2]);
        }
        GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
        screen.render(graphics, x, y, 0f);
        System.out.println("screen: " + screen.getClass().getSimpleName() + " at " + screen.getGuiLeft() + "," + screen.getGuiTop()
                + ", mouse at " + x + "," + y);
        int fills = 0;
        for (String line : graphics.drawn()) {
            if (line.startsWith("fill ") && !line.contains(" z")) {
                fills++;
                continue;
            }
            if (fills > 0) System.out.println("  " + fills + " fills");
            fills = 0;
            System.out.println("  " + line);
        }
        if (fills > 0) System.out.println("  " + fills + " fills");
    }

    /** The item's tooltip as the client shows it (ItemTooltipEvent listeners' lines included). */
    private void tooltip(String item) {
        ItemStack stack = parseStack(item);
        for (Component line : stack.getTooltipLines(Item.TooltipContext.of(server.registryAccess()), player.getClientCopy(), TooltipFlag.NORMAL)) {
            System.out.println("tooltip: " + line.getString());
        }
    }

    private void menu() {
        AbstractContainerMenu menu = player.containerMenu;
        System.out.println("menu: " + menu.getClass().getSimpleName());
        // The player's inventory comes last: its slots are listed only when they hold something.
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i);
            if (i < menu.slots.size() - 36 || slot.hasItem()) {
                System.out.println("  " + i + " " + slot.getClass().getSimpleName() + ": " + describe(slot.getItem()));
            }
        }
        if (!menu.getCarried().isEmpty()) System.out.println("  carried: " + describe(menu.getCarried()));
    }

    /** What the action left: messages, items spilled into the world, sounds and particles. */
    private void report() {
        server.runPendingTasks();
        for (Player.Message message : player.takeMessages()) {
            System.out.println((message.actionBar() ? "action bar: " : "chat: ") + message.text().getString());
        }
        for (Entity entity : server.overworld().takeAddedEntities()) {
            if (entity instanceof ItemEntity item) System.out.println("dropped: " + describe(item.getItem()));
            if (entity instanceof Mob mob) {
                ItemStack worn = mob.getItemBySlot(EquipmentSlot.CHEST);
                System.out.println("spawned: " + (mob instanceof AgeableMob baby && baby.isBaby() ? "baby " : "") + mob.getType() + " at "
                        + mob.blockPosition().toShortString() + (worn.isEmpty() ? "" : " wearing " + describe(worn)));
            }
        }
        server.overworld().takeEvents().forEach(e -> System.out.println("event: " + e));
        for (Object sent : player.connection.takeSent()) {
            if (sent instanceof CustomPacketPayload payload) System.out.println("payload " + payload.type().id() + ": " + payload);
        }
        server.overworld().getClient().takeEvents().forEach(e -> System.out.println("client event: " + e));
    }

    // ---- parsing and printing ------------------------------------------

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static ResourceLocation id(String text) {
        return ResourceLocation.parse(text);
    }

    /** The yaw of a player looking toward {@code facing}. */
    private static float yaw(Direction facing) {
        return switch (facing) {
            case SOUTH -> 0;
            case WEST -> 90;
            case NORTH -> 180;
            default -> 270;
        };
    }

    /** {@code id[component=json,...]}: each value decoded with its component's codec. */
    private ItemStack parseStack(String text) {
        int open = text.indexOf('[');
        ResourceLocation id = id(open < 0 ? text : text.substring(0, open));
        if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("unknown item " + id);
        Item item = BuiltInRegistries.ITEM.get(id);
        ItemStack stack = new ItemStack(item);
        if (open < 0) return stack;
        String body = text.substring(open + 1, text.lastIndexOf(']'));
        for (String part : splitTopLevel(body)) {
            int eq = part.indexOf('=');
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(id(part.substring(0, eq).strip()));
            set(stack, type, part.substring(eq + 1).strip());
        }
        return stack;
    }

    private <T> void set(ItemStack stack, DataComponentType<T> type, String json) {
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(true);
        T value = type.codecOrThrow()
                .parse(server.registryAccess().createSerializationContext(JsonOps.INSTANCE), JsonParser.parseReader(reader))
                .getOrThrow();
        stack.set(type, value);
    }

    private static List<String> splitTopLevel(String body) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '"' && (i == 0 || body.charAt(i - 1) != '\\')) quoted = !quoted;
            else if (!quoted && (c == '{' || c == '[')) depth++;
            else if (!quoted && (c == '}' || c == ']')) depth--;
            else if (!quoted && depth == 0 && c == ',') {
                parts.add(body.substring(start, i));
                start = i + 1;
            }
        }
        if (start < body.length()) parts.add(body.substring(start));
        return parts;
    }

    /** {@code count id} and, when the stack carries any, its component changes. */
    private String describe(ItemStack stack) {
        if (stack.isEmpty()) return "empty";
        String text = stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
        DataComponentPatch patch = stack.getComponentsPatch();
        if (!patch.isEmpty()) {
            text += " " + DataComponentPatch.CODEC
                    .encodeStart(server.registryAccess().createSerializationContext(JsonOps.INSTANCE), patch)
                    .getOrThrow();
        }
        return text;
    }
}
