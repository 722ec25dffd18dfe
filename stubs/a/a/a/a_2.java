/*
 * Small working replacement for the badge drawable library (not served here) under the name the
 * code uses (a.a.a.a_2, builder a_2.a_3): a rounded badge with one line of text, drawn on its own
 * and handed out as a one-character span for a TextView. Builder calls as DrawerItem makes them:
 * a(int) type (only the one-text type is drawn), b(int) badge colour, b(float) corner radius,
 * a(l, t, r, b, center) padding in px (center is unused for one text), c(int) text colour,
 * a(float) text size in px, a(String) the text, a() build; a() on the badge = the span.
 */
package a.a.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class a_2 extends Drawable {

    private final a_3 config;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float textWidth;
    private final Paint.FontMetrics fontMetrics;

    private a_2(a_3 config) {
        this.config = config;
        paint.setTextSize(config.textSize);
        textWidth = paint.measureText(config.text);
        fontMetrics = paint.getFontMetrics();
        int width = (int) Math.ceil(config.paddingLeft + textWidth + config.paddingRight);
        int height = (int) Math.ceil(config.paddingTop + fontMetrics.descent - fontMetrics.ascent + config.paddingBottom);
        setBounds(0, 0, width, height);
    }

    /** The badge as a one-character span, ready for TextView.setText. */
    public SpannableString a() {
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

    public static class a_3 {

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

        public a_3 a(int type) {
            this.type = type;
            return this;
        }

        public a_3 b(int badgeColor) {
            this.badgeColor = badgeColor;
            return this;
        }

        public a_3 b(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public a_3 a(float left, float top, float right, float bottom, float center) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            return this;
        }

        public a_3 c(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public a_3 a(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public a_3 a(String text) {
            this.text = text;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
