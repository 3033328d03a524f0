// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package org.bukkit;

import java.util.*;

public final class FireworkEffect {
    private final boolean flicker, trail;
    private final List<Color> colors, fadeColors;

    private FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors) {
        this.flicker = flicker;
        this.trail = trail;
        this.colors = List.copyOf(colors);
        this.fadeColors = List.copyOf(fadeColors);
    }

    public static Builder builder() { return new Builder(); }
    public boolean hasFlicker() { return flicker; }
    public boolean hasTrail() { return trail; }
    public List<Color> getColors() { return colors; }
    public List<Color> getFadeColors() { return fadeColors; }

    /**
     * Bukkit's builder also takes an effect shape through with(Type); this one has none.
     */
    public static final class Builder {
        private boolean flicker, trail;
        private final List<Color> colors = new ArrayList<>(), fade = new ArrayList<>();

        Builder() {}
        public Builder flicker(boolean f) { flicker = f; return this; }
        public Builder trail(boolean t) { trail = t; return this; }
        public Builder withColor(Color... c) { colors.addAll(List.of(c)); return this; }
        public Builder withFade(Color... c) { fade.addAll(List.of(c)); return this; }
        public FireworkEffect build() {
            if (colors.isEmpty()) throw new IllegalStateException("A firework effect needs a colour");
            return new FireworkEffect(flicker, trail, colors, fade);
        }
    }
}
