/*
 * Provides a set-valued view of a multimap restricted to keys that pass a Condition. The filtering
 * itself lives in KeyFilteredMultimap. This class supplies an entry view with set equality and
 * hashing, and narrows the parent's results to Set by cast, relying on the backing multimap being
 * the SetValuedMultimap passed to the constructor.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public final class KeyFilteredSetMultimap<K, V> extends KeyFilteredMultimap<K, V> implements FilteringSetMultimap<K, V> {
  public KeyFilteredSetMultimap(SetValuedMultimap<K, V> unfiltered, Condition<? super K> keyPredicate) {
    super(unfiltered, keyPredicate);
  }

  @Override
  public SetValuedMultimap<K, V> getBackingMultimap() {
    return (SetValuedMultimap<K, V>) backingMultimap;
  }

  @Override
  public Set<Map.Entry<K, V>> createEntries() {
    // The inner class is bound to this instance, so its entries follow this multimap's key filter.
    return this.new EntrySet();
  }

  public class EntrySet extends KeyFilteredMultimap<K, V>.EntryCollection implements Set<Map.Entry<K, V>> {
    @Override
    public boolean equals(@CheckForNull Object object) {
      // Guava's equalsImpl and hashCodeImpl give the Set contract: equal to any set with the same
      // entries, with the hash being the sum of the element hashes.
      return Sets.equalsImpl(this, object);
    }

    @Override
    public int hashCode() {
      return Sets.hashCodeImpl(this);
    }
  }

  @Override
  public Set<Map.Entry<K, V>> entries() {
    return (Set<Map.Entry<K, V>>) super.entries();
  }

  @Override
  public Set<V> get(@ParametricNullness K key) {
    return (Set<V>) super.get(key);
  }

  @Override
  public Set<V> removeAll(@CheckForNull Object key) {
    return (Set<V>) super.removeAll(key);
  }

  @Override
  public Set<V> replaceValues(@ParametricNullness K key, Iterable<? extends V> values) {
    return (Set<V>) super.replaceValues(key, values);
  }
}
