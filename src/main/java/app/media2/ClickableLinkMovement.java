/*
 * Turns touches on a TextView's text into link clicks: a press on a ClickableSpan selects that
 * span's range as a highlight, and a release runs its onClick. A press or release that misses
 * every span clears the selection. All other actions, and misses, go to Touch so the text still
 * scrolls.
 */
package app.media2;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ClickableLinkMovement
		extends LinkMovementMethod {

	public static ClickableLinkMovement instance;

	@Override
	public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		// Other actions only scroll.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			// Map the touch point to a character offset in the laid-out text
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Padding is removed and scroll added so x and y are in layout coordinates, matching
			// the offsets that the Layout reports.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
			if (spans.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// When spans overlap at the offset, only the first one returned gets the
					// click.
					spans[0].onClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
				}
				return true;
			}
			Selection.removeSelection(buffer);
			Touch.onTouchEvent(widget, buffer, event);
			return false;
		}
		return Touch.onTouchEvent(widget, buffer, event);
	}
}
