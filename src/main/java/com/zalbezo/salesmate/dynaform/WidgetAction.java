/*
 * A single operation applied to one form widget, passed as a callback.
 */
package com.zalbezo.salesmate.dynaform;

import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

public interface WidgetAction {

    void apply(FormWidget fw);
}
