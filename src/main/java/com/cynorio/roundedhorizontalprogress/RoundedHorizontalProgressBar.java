/*
 * A horizontal ProgressBar whose look comes from a layer-list drawable resource, picked and tinted
 * from XML attributes. On construction it reads a background color, a progress color and a rounded
 * flag, loads one of two drawables by that flag, then recolors its background and progress layers.
 * setColors can be called again later; it mutates the current drawable first, so recoloring one
 * bar does not change other drawables loaded from the same resource.
 */
package com.cynorio.roundedhorizontalprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.zalbezo.salesmate.R;

public class RoundedHorizontalProgressBar extends ProgressBar {

    private int backgroundColor = Color.GRAY;
    private int progressColor = Color.BLUE;
    /**
     * Also decides how setColors reaches the progress layer: a ScaleDrawable wrapping a
     * GradientDrawable when true, a ClipDrawable when false, so it must match the layer types in
     * the loaded resource for the casts to hold.
     */
    private boolean useScaleDrawable = true;

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    private void initLayout(Context context, AttributeSet attrs) {
        // Attributes must be read first, because useScaleDrawable chooses the resource and both
        // colors are applied right after loading it.
        readAttributes(context, attrs);

        LayerDrawable progressDrawable = useScaleDrawable ?
                (LayerDrawable) ResourcesCompat.getDrawable(getResources(),
                        R.drawable.rounded_progress_bar_horizontal, null) :
                (LayerDrawable) ResourcesCompat.getDrawable(getResources(),
                        R.drawable.progress_bar_horizontal, null);

        setProgressDrawable(progressDrawable);
        setColors(backgroundColor, progressColor);
    }

    /**
     * Absent attributes fall back to gray, blue and rounded; recycle hands the TypedArray back and
     * must come after every read.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedHorizontalProgress);
        backgroundColor = ta.getColor(R.styleable.RoundedHorizontalProgress_backgroundColor, Color.GRAY);
        progressColor = ta.getColor(R.styleable.RoundedHorizontalProgress_progressColor, Color.BLUE);
        useScaleDrawable = ta.getBoolean(R.styleable.RoundedHorizontalProgress_isRounded, true);
        ta.recycle();
    }

    /**
     * Set the colors of the background and progress bars.
     *
     * @param backgroundColor The color of the background bar.
     * @param progressColor   The color of the progress bar.
     */
    public void setColors(final int backgroundColor, final int progressColor) {
        // The background layer is a GradientDrawable in both resources, so its color is set the
        // same way whatever the flag.
        LayerDrawable progressDrawable = (LayerDrawable) this.getProgressDrawable().mutate();
        GradientDrawable background = (GradientDrawable) progressDrawable.findDrawableByLayerId(android.R.id.background);
        background.setColor(backgroundColor);
        // The rounded path sets the inner shape's color directly, while the clip path multiplies
        // the progress color over the layer's own colors, so the shown color there depends on what
        // the layer already draws.
        if (useScaleDrawable) {
            ScaleDrawable scale = (ScaleDrawable) progressDrawable.findDrawableByLayerId(android.R.id.progress);
            GradientDrawable progress = (GradientDrawable) scale.getDrawable();
            progress.setColor(progressColor);
            setProgressDrawable(progressDrawable);
        } else {
            ClipDrawable clip = (ClipDrawable) progressDrawable.findDrawableByLayerId(android.R.id.progress);
            clip.setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY);
            setProgressDrawable(progressDrawable);
        }
    }

    /**
     * Only defers to ProgressBar; no layout work is added.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
