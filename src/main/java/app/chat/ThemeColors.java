/*
 * Static helpers that read theme colors from lazily built values and apply them to drawables and
 * views. Each Lazy wraps a ColorProvider. Primary and secondary colors come from the LookAndFeel
 * that accentColorState holds, which ColorProvider reads from appSettings' store.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.AppComponent;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.sync.AppSettingsDataSource;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Provides dynamic theme colors.
 *
 * Colors are computed lazily so they are parsed only once.
 */
public final class ThemeColors {
    /**
     * Resolved when the class loads, before any lazy value, because ColorProvider index 2 reads
     * its store.
     */
    public static final AppSettingsDataSource appSettings = AppComponent.component().appSettingsDataSource();
    public static final Lazy accentColorState = LazyKt.lazy(ColorProvider.ACCENT_COLOR);
    public static final Lazy secondaryColorState = LazyKt.lazy(ColorProvider.SECONDARY_COLOR);
    public static final Lazy primaryColorState = LazyKt.lazy(ColorProvider.PRIMARY_COLOR);
    public static final Lazy textColorState = LazyKt.lazy(ColorProvider.TEXT_COLOR);

    /**
     * Returns white when isLightColor is true, otherwise black; given black it returns white, and
     * given white it returns black.
     */
    public static int contrastTextColor(int color) {
        return isLightColor(color) ? Color.parseColor("#FFFFFF") : Color.parseColor("#000000");
    }
    public static int getPrimaryColor() {
        // The lazy holds the boxed int from Color.parseColor, so it is read through Number.
        return ((Number)primaryColorState.getValue()).intValue();
    }
    public static int getSecondaryColor() {
        return ((Number)secondaryColorState.getValue()).intValue();
    }
    public static boolean isLightColor(int color) {
        // The value is one minus the weighted brightness, so it is high for dark colors. Black
        // gives 1 and returns true; white gives 0 and returns false; gray (128,128,128) gives
        // about 0.498 and returns false.
        double luminance = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance >= 0.5;
    }
    public static void tintDrawable(Drawable drawable) {
        // mutate comes first so the tint does not spread to other drawables that share the same
        // constant state.
        drawable.mutate();
        drawable.setTint(contrastTextColor(getSecondaryColor()));
    }
    public static void applyPrimaryTint(View tintableView) {
        Intrinsics.checkNotNullParameter(tintableView, "<this>");
        tintableView.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor()));
    }
}
