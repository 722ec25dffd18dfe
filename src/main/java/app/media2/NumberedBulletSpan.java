/*
 * A bullet span that indents its paragraph by position plus 20 pixels. It draws a number label
 * such as "3." in that margin, on the span's first line only.
 */
package app.media2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

public final class NumberedBulletSpan extends BulletSpan {

	public final int position;
	public final String label;

	public NumberedBulletSpan(int position, int number) {
		this.position = position;
		label = Integer.toString(number).concat(".");
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(position);
		dest.writeString(label);
	}

	@Override
	public final int getLeadingMargin(boolean first) {
		// With position 40, the margin is 60 pixels wide on every line of the span.
		return position + 20;
	}

	@Override
	public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout l) {
		// Only draw the number on the first line of the span
		if (((Spanned) text).getSpanStart(this) == start) {
			Paint.Style style = paint.getStyle();
			// Fill is set for the glyphs and the old style is restored afterwards, so the shared
			// paint is unchanged for later drawing.
			paint.setStyle(Paint.Style.FILL);
			if (canvas.isHardwareAccelerated()) {
				canvas.save();
				canvas.drawText(label, x + dir, baseline, paint);
				canvas.restore();
			} else {
				// Without hardware acceleration, the label sits at the line's vertical middle
				// instead of the baseline; for example, top 0 and bottom 40 give y 20.
				canvas.drawText(label, x + dir, (top + bottom) / 2.0f, paint);
			}
			paint.setStyle(style);
		}
	}
}
