/*
 * Decides whether a dotted field key names a currency value. A key counts at once when its second
 * segment is one of five fixed organization-value names. Otherwise the second segment is looked up
 * in the activity or deal field map from AppPreferences, and the key counts when that field has
 * the CURRENCY data type. Any exception during the check yields false.
 */
package com.zalbezo.salesmate.utils;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.webservices.models.FormField;

import java.util.Arrays;
import java.util.List;

public class CurrencyFieldChecker {
    public static boolean isCurrencyField(String key) {

        try {
            if (key == null || key.isEmpty()) {
                return false;
            } else {
                // The key is split on a literal dot, and only the first two segments are read, so
                // "deal.x.y" is judged by "x". A key without a dot returns false.
                String[] fieldNames = key.split("\\.");
                if (fieldNames.length > 1) {
                    String parent = fieldNames[0];
                    String actual = fieldNames[1];
                    List<String> acList = Arrays.asList("dealValueAsOrganizationValue", "unitPriceAsOrganizationValue", "sellingPriceAsOrganizationValue", "sellingPriceTotalAsOrganizationValue", "dealForecastValueAsOrganizationValue");
                    if (acList.contains(actual)) {
                        return true;
                    } else {
                        FormField formField = null;
                        // Parents other than activity and deal leave formField null, which gives
                        // false.
                        if (parent.equalsIgnoreCase("activity")) {
                            formField = AppPreferences.getInstance().getEditableFieldRes().getActivityFieldMap().get(actual);
                        } else if (parent.equalsIgnoreCase("deal")) {
                            formField = AppPreferences.getInstance().getEditableFieldRes().getDealFieldMap().get(actual);
                        }
                        if (formField != null && formField.getDataType() == FieldDataType.CURRENCY) {
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Failures in the preference lookup are treated as "not a currency field" rather than
            // being passed on.
            return false;
        }
        return false;
    }
}
