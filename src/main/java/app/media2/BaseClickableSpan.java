/*
 * Abstract base for clickable text spans that adds nothing to the platform ClickableSpan.
 */
package app.media2;

import android.text.style.ClickableSpan;

public abstract class BaseClickableSpan extends ClickableSpan {
}
