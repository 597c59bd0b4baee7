// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database not served here): an
// immutable copy of the value at a location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DatabaseReference getRef() { return ref; }
    public String getKey() { return ref.getKey(); }
    public boolean exists() { return value != null; }

    /** Maps, lists (maps whose keys are 0..n-1), strings, longs, doubles and booleans. */
    public Object getValue() {
        return CustomClassMapper.toJava(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convert(value, valueType);
    }

    public DataSnapshot child(String path) {
        Object v = value;
        for (String key : FirebaseDatabase.parse(path)) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), v);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            // Children come in the stored map's own order here, unlike the real client, which by
            // default yields them sorted by key.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.add(new DataSnapshot(ref.child(String.valueOf(e.getKey())), e.getValue()));
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
