/*
 * Presents a SortedStore as a set of Map.Entry objects, with every operation going straight to the
 * store. contains matches only when the stored value for the key equals the entry's value. remove
 * and add rely on that test, and add inserts through putEntry, which needs a Comparable key.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzgr;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class MapEntrySet extends AbstractSet {
    public final SortedStore map;

    public MapEntrySet(SortedStore map, zzgr zzgr) {
        this.map = map;
    }

    @Override
    public final boolean contains(Object o) {
        // Any argument that is not a Map.Entry throws ClassCastException.
        Map.Entry entry = (Map.Entry) o;
        Object obj = this.map.get(entry.getKey());
        Object value = entry.getValue();
        return obj == value || (obj != null && obj.equals(value));
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this.map, null);
    }

    @Override
    public final boolean remove(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        if (contains(entry)) {
            map.remove(entry.getKey());
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean add(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        if (contains(entry)) {
            return false;
        }
        map.putEntry((Comparable) entry.getKey(), entry.getValue());
        return true;
    }
}
