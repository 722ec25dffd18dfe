/*
 * Response carrying a map from string keys to IconisedValue entries. The map has no default and is
 * null until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.IconisedValue;

import java.util.Map;

public class ActivityTypesRes extends BaseRes
{
    private Map<String, IconisedValue> activityTypeMap;

    public Map<String, IconisedValue> getActivityTypeMap()
    {
        return activityTypeMap;
    }

    public void setActivityTypeMap(Map<String, IconisedValue> activityTypeMap)
    {
        this.activityTypeMap = activityTypeMap;
    }
}
