/*
 * A live Collection view over the values of an EntryFilteredMultimap, holding only a reference to
 * that multimap. contains, size, clear and iteration delegate to the filtered multimap. The
 * removal methods walk the unfiltered multimap's entries and delete only those that pass its entry
 * predicate, so changes land directly in the backing multimap.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Predicates;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.Maps;
import com.google.j2objc.annotations.Weak;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

/** Values view of a filtered multimap. */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class FilteredMultimapValues<K, V> extends AbstractCollection<V> {
  @Weak private final EntryFilteredMultimap<K, V> multimap;

  public FilteredMultimapValues(EntryFilteredMultimap<K, V> multimap) {
    this.multimap = NullChecks.checkNotNull(multimap);
  }

  @Override
  public void clear() {
    multimap.clear();
  }

  @Override
  public boolean contains(@CheckForNull Object o) {
    return multimap.containsValue(o);
  }

  @Override
  public Iterator<V> iterator() {
    return Maps.畅转畅畅转畅(multimap.entries().iterator());
  }

  @Override
  public boolean remove(@CheckForNull Object o) {
    // Removes only the first unfiltered entry that passes the entry predicate and whose value
    // matches o under ObjectUtils.equal. It returns true at once on a match and false if no entry
    // qualifies.
    Predicate<? super Map.Entry<K, V>> predicate = multimap.entryPredicate();
    Iterator<Map.Entry<K, V>> entries = multimap.unfiltered().entries().iterator();
    while (entries.hasNext()) {
      Map.Entry<K, V> entry = entries.next();
      if (predicate.apply(entry) && ObjectUtils.equal(entry.getValue(), o)) {
        entries.remove();
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean removeAll(Collection<?> collection) {
    // Combines the multimap's entry predicate with a value predicate built from the collection,
    // then passes it to IterableOps.removeIf over the unfiltered entries.
    return IterableOps.removeIf(
        multimap.unfiltered().entries(),
        Predicates.<Map.Entry<K, V>>想畅畅畅转(
            multimap.entryPredicate(), Maps.<V>想畅想玩(Predicates.转畅转玩玩转想(collection))));
  }

  @Override
  public boolean retainAll(Collection<?> collection) {
    // Same as removeAll, except the value predicate built from the collection is first wrapped in
    // Predicates.转玩玩玩转想玩畅玩畅.
    return IterableOps.removeIf(
        multimap.unfiltered().entries(),
        Predicates.<Map.Entry<K, V>>想畅畅畅转(
            multimap.entryPredicate(),
            Maps.<V>想畅想玩(Predicates.<V>转玩玩玩转想玩畅玩畅(Predicates.转畅转玩玩转想(collection)))));
  }

  @Override
  public int size() {
    return multimap.size();
  }
}
