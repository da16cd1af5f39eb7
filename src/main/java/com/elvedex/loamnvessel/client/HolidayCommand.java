package com.elvedex.loamnvessel.client;

import com.elvedex.loamnvessel.holiday.Holiday;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

/**
 * Client-side {@code /loamnvessel holiday} command: {@code /loamnvessel holiday <id>} forces a holiday for the
 * session, {@code /loamnvessel holiday auto} clears the override, and bare {@code /loamnvessel holiday} reports the
 * current one. Changing it re-renders the loaded world ({@code allChanged}) so the change shows immediately.
 */
public final class HolidayCommand {

    private HolidayCommand() {}

    /** Builds the {@code /loamnvessel holiday} tree and registers it on the client. */
    public static void register(RegisterClientCommandsEvent event) {
        var holiday = Commands.literal("holiday")
                .executes(ctx -> status(ctx.getSource()));
        // Each holiday id becomes its own literal subcommand.
        for (Holiday each : Holiday.values()) {
            holiday.then(Commands.literal(each.id())
                    .executes(ctx -> set(ctx.getSource(), each)));
        }
        // Passing null clears the session override.
        holiday.then(Commands.literal("auto")
                .executes(ctx -> set(ctx.getSource(), null)));

        event.getDispatcher().register(
                Commands.literal("loamnvessel").then(holiday));
    }

    /** Report the current holiday and where it comes from. */
    private static int status(CommandSourceStack source) {
        Component name = name(Holiday.current());
        // Lower-casing uses the ROOT locale, so the translation key stays the same under any
        // system locale.
        String src = Holiday.source().name().toLowerCase(Locale.ROOT);
        Component why = Component.translatable("commands.loamnvessel.holiday.source." + src);
        source.sendSuccess(() -> Component.translatable("commands.loamnvessel.holiday.status", name, why),
                false);
        return 1;
    }

    /** Force {@code holiday} (or clear the override when {@code null}) and re-render the world. */
    private static int set(CommandSourceStack source, Holiday holiday) {
        Holiday.setSessionOverride(holiday);
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded there is nothing to re-render. The override is still stored.
        if (mc.level != null) {
            // Block models are baked into chunk meshes, so holiday-dependent quads only change
            // when chunks are rebuilt.
            mc.levelRenderer.allChanged();
        }
        // The name is read after the override is set, so auto reports the holiday that now
        // applies.
        Component name = name(Holiday.current());
        if (holiday == null) {
            source.sendSuccess(() -> Component.translatable("commands.loamnvessel.holiday.auto", name), false);
        } else {
            source.sendSuccess(() -> Component.translatable("commands.loamnvessel.holiday.set", name), false);
        }
        // This returns 1 to report success to the dispatcher.
        return 1;
    }

    private static Component name(Holiday holiday) {
        return Component.translatable("loamnvessel.holiday." + holiday.id());
    }
}
