package com.garlevia.uicomponents.state;

/**
 * A mode in which screen should appear normal or collapsible.
 */

public enum ViewMode {
    /**
     * Declared first, so NORMAL has ordinal 0 and COLLAPSIBLE ordinal 1.
     */
    NORMAL,
    COLLAPSIBLE
}
