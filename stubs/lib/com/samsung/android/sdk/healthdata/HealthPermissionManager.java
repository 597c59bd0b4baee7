// Stand-in for the Samsung Health data SDK class com.samsung.android.sdk.healthdata.HealthPermissionManager
// (SDK not served here). Permissions live in a static set; requestPermissions grants every requested key
// (as if the user agreed) unless a test has set grantOnRequest = false.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Grants are kept in the static GRANTED set, which every manager shares, instead of being held by
 * Samsung Health. A grant therefore lasts across managers and stores until a test clears the set.
 */
public class HealthPermissionManager {
    public enum PermissionType { READ, WRITE }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        public String getDataType() { return dataType; }
        public PermissionType getPermissionType() { return permissionType; }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PermissionKey)) return false;
            PermissionKey k = (PermissionKey) o;
            return Objects.equals(dataType, k.dataType) && permissionType == k.permissionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }

        @Override
        public String toString() {
            return dataType + ":" + permissionType;
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            super(STATUS_SUCCESSFUL, resultMap.size());
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() { return resultMap; }
    }

    /** Stand-in only: the granted keys (shared by every manager). */
    public static final Set<PermissionKey> GRANTED = Collections.synchronizedSet(new HashSet<>());
    /** Stand-in only: whether requestPermissions grants what it is asked for. */
    public static volatile boolean grantOnRequest = true;

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        if (store == null) throw new IllegalStateException("HealthDataStore is null");
        Map<PermissionKey, Boolean> out = new HashMap<>();
        for (PermissionKey k : keys) out.put(k, GRANTED.contains(k));
        return out;
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        if (store == null) throw new IllegalStateException("HealthDataStore is null");
        // The activity is ignored and no consent screen appears. When grantOnRequest is true,
        // every requested key is granted at once, unlike the SDK, which shows Samsung Health's
        // permission popup and lets the user choose.
        if (grantOnRequest) GRANTED.addAll(keys);
        return new HealthResultHolder<>(new PermissionResult(isPermissionAcquired(keys)), null);
    }
}
