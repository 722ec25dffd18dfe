package com.garlevia.uicomponents.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round avatar: the text (usually a person's initials) in white on a filled circle of the given
 * color. The subclasses in graphics/, label/ and avatar/ are the names that callers import;
 * avatar.AvatarDrawable.builder() makes them.
 */
public class AvatarDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;
    private final int width;
    private final int height;
    private final int fontSize;

    /**
     * A width, height or font size of -1 means: follow the bounds.
     */
    protected AvatarDrawable(String text, int color, int width, int height, int fontSize) {
        super(new OvalShape());
        this.text = text == null ? "" : text;
        this.width = width;
        this.height = height;
        this.fontSize = fontSize;

        getPaint().setColor(color);
        getPaint().setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(false);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        int count = canvas.save();
        canvas.translate(r.left, r.top);

        int w = this.width < 0 ? r.width() : this.width;
        int h = this.height < 0 ? r.height() : this.height;
        int size = this.fontSize < 0 ? (Math.min(w, h) / 2) : this.fontSize;
        textPaint.setTextSize(size);
        // Centred vertically on the text's own height, not the baseline.
        canvas.drawText(text, w / 2f, h / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
