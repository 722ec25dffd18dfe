/*
 * One Kotlin Function0 class whose index chooses what invoke computes. ThemeColors wraps each of
 * the four static instances in LazyKt.lazy, so each result is computed once and cached. Index 2
 * yields the LookAndFeel object that accentColorState caches. Indexes 0 and 1 then read color
 * strings from that object, so the first read of either forces accentColorState to load.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import app.model.LookAndFeel;

import android.graphics.Color;

public final class ColorProvider extends Lambda implements Function0 {
    public static final ColorProvider PRIMARY_COLOR;
    public static final ColorProvider SECONDARY_COLOR;
    public static final ColorProvider ACCENT_COLOR;
    public static final ColorProvider TEXT_COLOR;

    public final int index;

    /**
     * The arity goes to Lambda; all four instances pass 0, matching Function0.
     */
    public ColorProvider(int arity, int index) {
        super(arity);
        this.index = index;
    }

    static {
        PRIMARY_COLOR = new ColorProvider(0, 0);
        SECONDARY_COLOR = new ColorProvider(0, 1);
        ACCENT_COLOR = new ColorProvider(0, 2);
        TEXT_COLOR = new ColorProvider(0, 3);
    }

    @Override
    public final Object invoke() {
        String accentColor;
        switch (index) {
            case 0:
                String color = ((LookAndFeel)ThemeColors.accentColorState.getValue()).getActionColor();
                // An empty string becomes null so that the fixed fallback applies: "" gives null,
                // and the result is Color.parseColor("#1F62FF"). A non-empty string that
                // parseColor cannot read throws IllegalArgumentException.
                accentColor = color.length() > 0 ? color : null;
                return accentColor != null ? Color.parseColor(accentColor) : Color.parseColor("#1F62FF");
            case 1:
                color = ((LookAndFeel)ThemeColors.accentColorState.getValue()).getBackgroundColor();
                accentColor = color.length() > 0 ? color : null;
                return accentColor != null ? Color.parseColor(accentColor) : Color.parseColor("#1F62FF");
            case 2:
                // Returns the LookAndFeel object itself, not a color int; the casts in cases 0 and
                // 1 depend on this.
                return ThemeColors.appSettings.store.getLookAndFeel();
        }
        // Index 3, and any index not matched above, returns the messenger background value
        // unparsed.
        return ((LookAndFeel)ThemeColors.accentColorState.getValue()).getMessengerBackground();
    }
}
