// Stand-in for the Samsung Health data SDK class com.samsung.android.sdk.healthdata.HealthData (SDK not
// served here): one row of named values. Tests fill rows with the put* methods.
package com.samsung.android.sdk.healthdata;

import java.util.LinkedHashMap;
import java.util.Map;

public class HealthData {
    final Map<String, Object> values = new LinkedHashMap<>();

    public HealthData() {
    }

    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putBlob(String key, byte[] value) { values.put(key, value); }

    private Number number(String key) {
        Object v = values.get(key);
        if (v instanceof Number) return (Number) v;
        if (v instanceof String) {
            try {
                return Double.parseDouble((String) v);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }

    public String getString(String key) {
        Object v = values.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public byte[] getBlob(String key) {
        Object v = values.get(key);
        return v instanceof byte[] ? (byte[]) v : null;
    }

    Object get(String key) { return values.get(key); }

    public java.util.Set<String> getKeySet() { return values.keySet(); }

    @Override
    public String toString() {
        return "HealthData" + values;
    }
}
