/*
 * Abstract base for custom-drawn replacement spans that adds nothing to the platform
 * ReplacementSpan.
 */
package app.media2;

import android.text.style.ReplacementSpan;

public abstract class BaseReplacementSpan extends ReplacementSpan {
}
