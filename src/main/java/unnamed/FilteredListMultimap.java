/*
 * Narrows FilteredKeyMultimap to list-valued results. The constructor takes a ListMultimap, and
 * each override calls the superclass and casts its result to List or ListMultimap. The casts hold
 * only as long as the superclass returns lists for these calls; otherwise a ClassCastException
 * surfaces at the caller.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Predicate;
import com.google.common.collect.ListMultimap;

import java.util.List;

/**
 * List-valued variant of {@link FilteredKeyMultimap}.
 */
@GwtCompatible
public final class FilteredListMultimap<K, V> extends FilteredKeyMultimap<K, V> implements ListMultimap<K, V> {
    public FilteredListMultimap(ListMultimap<K, V> unfiltered, Predicate<? super K> keyPredicate) {
        super(unfiltered, keyPredicate);
    }

    @Override
    public ListMultimap<K, V> unfiltered() {
        return (ListMultimap<K, V>) super.unfiltered();
    }

    @Override
    public List<V> get(K key) {
        return (List<V>) super.get(key);
    }

    @Override
    public List<V> removeAll(Object key) {
        return (List<V>) super.removeAll(key);
    }

    @Override
    public List<V> replaceValues(K key, Iterable<? extends V> values) {
        return (List<V>) super.replaceValues(key, values);
    }
}
