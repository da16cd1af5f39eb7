// Stand-in for JEI's API @JeiPlugin: marks the plugin classes JEI finds by scanning the mods' classes.
package mezz.jei.api;

public @interface JeiPlugin {}
