/*
 * Callback that reports a field name together with its MapDependency when that dependency changes.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import com.zalbezo.salesmate.webservices.models.MapDependency;

public interface DependencyListener {
  void onDependencyChanged(String fieldName, MapDependency mapDependency);
}
