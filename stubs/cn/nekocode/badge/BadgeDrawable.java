/*
 * Small working replacement for the badge drawable library (not served here): a rounded badge
 * with one line of text, drawn on its own and handed out as a one-character span for a TextView.
 * Builder calls as DrawerItem makes them: type(int) (only the one-text type is drawn),
 * badgeColor(int), cornerRadius(float), padding(l, t, r, b, center) in px (center is unused for
 * one text), textColor(int), textSize(float) in px, text1(String), build(); toSpannable() on the
 * badge = the span.
 */
package cn.nekocode.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class BadgeDrawable extends Drawable {

    private final Builder config;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float textWidth;
    private final Paint.FontMetrics fontMetrics;

    private BadgeDrawable(Builder config) {
        this.config = config;
        paint.setTextSize(config.textSize);
        textWidth = paint.measureText(config.text);
        fontMetrics = paint.getFontMetrics();
        int width = (int) Math.ceil(config.paddingLeft + textWidth + config.paddingRight);
        int height = (int) Math.ceil(config.paddingTop + fontMetrics.descent - fontMetrics.ascent + config.paddingBottom);
        setBounds(0, 0, width, height);
    }

    /** The badge as a one-character span, ready for TextView.setText. */
    public SpannableString toSpannable() {
        SpannableString span = new SpannableString(" ");
        span.setSpan(new ImageSpan(this, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        float radius = Math.min(config.cornerRadius, rect.height() / 2);
        paint.setColor(config.badgeColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(config.textColor);
        float baseline = rect.top + config.paddingTop - fontMetrics.ascent;
        canvas.drawText(config.text, rect.left + config.paddingLeft, baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {

        private int type;
        private int badgeColor;
        private float cornerRadius;
        private float paddingLeft;
        private float paddingTop;
        private float paddingRight;
        private float paddingBottom;
        private int textColor;
        private float textSize;
        private String text = "";

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder badgeColor(int badgeColor) {
            this.badgeColor = badgeColor;
            return this;
        }

        public Builder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder padding(float left, float top, float right, float bottom, float center) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder text1(String text) {
            this.text = text;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }
    }
}
