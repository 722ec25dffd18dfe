/*
 * Builds and maintains a MaterialButton background as a RippleDrawable whose content is an
 * InsetDrawable around a two-layer LayerDrawable: layer 0 is a transparent shape carrying the
 * surface stroke, layer 1 the tinted shape with the configured stroke. rebuildBackground reads the
 * public fields, so they must be set before it runs. The update methods reach back into the live
 * drawables by fixed indexes and only touch them once a background exists; updateInsets moves
 * button padding by the same amount the insets change.
 */
package material.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

import colors.ThemeColors;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.ripple.RippleUtils;

import shape.MaterialShapeDrawable;
import shape.MaterialShapeDrawableState;
import shape.ShapeAppearanceModel;
import app.shape.ShapeAppearanceTarget;

public final class ButtonHelper {

    public final MaterialButton button;
    /**
     * Shape used for every drawable rebuildBackground creates; updateShapeAppearance replaces it
     * and pushes it into the live layers.
     */
    public ShapeAppearanceModel shapeAppearance;

    public int insetTop;
    public int insetBottom;
    public int insetRight;
    public int insetLeft;

    public int strokeWidth;
    public int cornerRadius;

    public PorterDuff.Mode tintMode;
    public ColorStateList strokeColor;
    public ColorStateList backgroundTint;
    public ColorStateList rippleColor;

    public boolean isRippleEnabled;
    /**
     * When true, the surface layer's stroke takes a color from ThemeColors; otherwise its stroke
     * color is 0.
     */
    public boolean useThemeStroke = false;
    /**
     * While true, updateInsets stores new insets without rebuilding the background.
     */
    public boolean isBackgroundSet = false;

    /**
     * Mask passed to the RippleDrawable, tinted -1, whose bits are all set, so its alpha is full
     * everywhere.
     */
    public MaterialShapeDrawable maskDrawable;
    /**
     * Background built by rebuildBackground; null until then, and getShapeDrawable and
     * getInnerLayer return null while it is.
     */
    public RippleDrawable rippleDrawable;
    public int elevation;

    public boolean isPressed = false;

    public ButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * Picks the ripple's layer at index 2 when there are more than two, otherwise index 1; the
     * ripple built here holds only its content and mask, so that is the mask. Fewer than two
     * layers yields null.
     */
    public final ShapeAppearanceTarget getInnerLayer() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        ShapeAppearanceTarget drawable = null;

        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            if (rippleDrawable.getNumberOfLayers() > 2) {
                drawable = (ShapeAppearanceTarget) rippleDrawable.getDrawable(2);
            } else {
                drawable = (ShapeAppearanceTarget) rippleDrawable.getDrawable(1);
            }
        }
        return drawable;
    }

    /**
     * Unwraps ripple layer 0, the InsetDrawable, to its LayerDrawable and returns layer 0
     * (transparent surface) when surfaceLayer is true, else layer 1 (tinted main shape).
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean surfaceLayer) {
        MaterialShapeDrawable drawable = null;
        RippleDrawable rippleDrawable = this.rippleDrawable;

        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            InsetDrawable insetDrawable = (InsetDrawable) rippleDrawable.getDrawable(0);
            LayerDrawable layerDrawable = (LayerDrawable) insetDrawable.getDrawable();
            drawable = (MaterialShapeDrawable) layerDrawable.getDrawable(surfaceLayer ? 0 : 1);
        }
        return drawable;
    }

    /**
     * The model is stored first, so a later rebuild uses it even when no drawables exist yet to
     * receive it.
     */
    public final void updateShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;

        final MaterialShapeDrawable materialShapeDrawable = getShapeDrawable(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        }

        final MaterialShapeDrawable shapeDrawable = getShapeDrawable(true);
        if (shapeDrawable != null) {
            shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        }

        final ShapeAppearanceTarget innerLayer = getInnerLayer();
        if (innerLayer != null) {
            innerLayer.setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Padding and old insets are captured before the fields change so padding can move by the
     * difference: paddingTop 16 with insetTop going from 6 to 10 becomes 20.
     */
    public final void updateInsets(int top, int bottom) {
        int paddingStart = this.button.getPaddingStart();
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = this.button.getPaddingEnd();
        int paddingBottom = this.button.getPaddingBottom();
        int insetTop = this.insetTop;
        int insetBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // The insets live in the InsetDrawable, so a rebuild is needed for them to take effect.
        if (!this.isBackgroundSet) {
            rebuildBackground();
        }
        this.button.setPaddingRelative(paddingStart, paddingTop + top - insetTop, paddingEnd, paddingBottom + bottom - insetBottom);
    }

    public final void rebuildBackground() {
        MaterialShapeDrawable materialShapeDrawable =
                new MaterialShapeDrawable(this.shapeAppearance);
        materialShapeDrawable.initializeElevationOverlay(this.button.getContext());
        DrawableCompat.setTintList(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(materialShapeDrawable, mode);
        }
        // Stroke width is set before stroke color; onStateChange runs only when the color list is
        // a different object, applying the new color for the current state.
        float f = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        materialShapeDrawable.drawableState.strokeWidth = f;
        materialShapeDrawable.invalidateSelf();
        MaterialShapeDrawableState drawableState = materialShapeDrawable.drawableState;
        if (drawableState.strokeColor != colorStateList) {
            drawableState.strokeColor = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        // Second shape is tinted 0, whose alpha is zero, leaving only its stroke colored per
        // useThemeStroke.
        MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(this.shapeAppearance);
        materialShapeDrawable2.setTint(0);

        float f2 = this.strokeWidth;
        int color =
                this.useThemeStroke
                        ? ThemeColors.getColor(this.button, 2130968816)
                        : 0;
        materialShapeDrawable2.drawableState.strokeWidth = f2;
        materialShapeDrawable2.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(color);
        MaterialShapeDrawableState drawableState2 = materialShapeDrawable2.drawableState;
        if (drawableState2.strokeColor != valueOf) {
            drawableState2.strokeColor = valueOf;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }
        this.maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        DrawableCompat.setTint(this.maskDrawable, -1);

        ColorStateList sanitizeRippleDrawableColor =
                RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
        // This order fixes the indexes getShapeDrawable relies on: the transparent shape is layer
        // 0, the tinted shape layer 1.
        final Drawable[] layers = {materialShapeDrawable2, materialShapeDrawable};

        final LayerDrawable layerDrawable = new LayerDrawable(layers);
        final InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        final RippleDrawable rippleDrawable = new RippleDrawable(sanitizeRippleDrawableColor, insetDrawable, this.maskDrawable);
        // Must be assigned before getShapeDrawable runs below, since it reads the ripple back from
        // this field to apply elevation.
        this.rippleDrawable = rippleDrawable;
        this.button.setInternalBackground(rippleDrawable);

        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(this.elevation);
        }
    }

    /**
     * Reapplies strokeWidth and strokeColor to the main layer and the theme or 0 stroke to the
     * surface layer; the surface layer changes only when the main one exists, so nothing happens
     * before a background is built.
     */
    public final void updateStrokeColor() {
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float f = this.strokeWidth;
            final ColorStateList colorStateList = this.strokeColor;

            shapeDrawable.drawableState.strokeWidth = f;
            shapeDrawable.invalidateSelf();

            MaterialShapeDrawableState drawableState = shapeDrawable.drawableState;
            if (drawableState.strokeColor != colorStateList) {
                drawableState.strokeColor = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }

            if (shapeDrawable2 != null) {
                float f2 = this.strokeWidth;
                final int color =
                        this.useThemeStroke
                                ? ThemeColors.getColor(this.button, 2130968816)
                                : 0;
                shapeDrawable2.drawableState.strokeWidth = f2;
                shapeDrawable2.invalidateSelf();

                ColorStateList valueOf = ColorStateList.valueOf(color);
                final MaterialShapeDrawableState drawableState2 = shapeDrawable2.drawableState;
                if (drawableState2.strokeColor != valueOf) {
                    drawableState2.strokeColor = valueOf;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }

}
