/*
 * Interface joining BaseMultimap with Guava's SetMultimap and adding a way to obtain the
 * SetMultimap form.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.SetMultimap;

@GwtCompatible
public interface SetMultimapView<K, V> extends BaseMultimap<K, V>, SetMultimap<K, V> {
  SetMultimap<K, V> asSetMultimap();
}
