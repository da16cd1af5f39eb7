package com.elvedex.loamnvessel.compat.jei;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/** Text formatting for JEI cards, using locale-stable number formatting. */
final class JeiText {

    private JeiText() {}

    /** Growth time in minutes, with one decimal below ten minutes and no trailing ".0". */
    static Component growthTime(int ticks) {
        // 1200 ticks make a minute. For example, 1800 becomes "1.5" and 2400 becomes "2.0", then
        // "2". 15000 is 12.5 and rounds to "13".
        double minutes = ticks / 1200.0;
        // Locale.ROOT keeps "." as the separator, which the ".0" trim below relies on. 9.96
        // formats as "10.0" and is trimmed to "10".
        String value = minutes < 10 ? String.format(Locale.ROOT, "%.1f", minutes) : String.valueOf(Math.round(minutes));
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        }
        return Component.translatable("jei.loamnvessel.growth_time", value);
    }
}
