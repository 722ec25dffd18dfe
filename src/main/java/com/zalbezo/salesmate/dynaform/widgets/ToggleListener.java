/*
 * Callback carrying one boolean, isToggle, when something is toggled.
 */
package com.zalbezo.salesmate.dynaform.widgets;

public interface ToggleListener {
  void onToggled(boolean isToggle);
}
