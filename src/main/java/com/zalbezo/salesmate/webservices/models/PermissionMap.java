/*
 * A serializable lookup that records, for every PermissionType, whether a list of granted codes
 * contains that type's code. initPermissions must run before get, because get unboxes the stored
 * Boolean.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PermissionMap implements Serializable {

    private HashMap<PermissionType, Boolean> permissionMap = new HashMap<>();

    public void initPermissions(List<String> permissions) {

        // Every call overwrites all keys, so a code absent from the list maps to false, and list
        // entries matching no type are ignored.
        for (PermissionType permissionType : PermissionType.values()) {
            if (permissions.contains(permissionType.value))
                permissionMap.put(permissionType, true);
            else
                permissionMap.put(permissionType, false);
        }
    }

    public boolean get(PermissionType permissionType) {
        return permissionMap.get(permissionType);
    }

}
