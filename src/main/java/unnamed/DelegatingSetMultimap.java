/*
 * Serves as a forwarding base for set-valued multimaps. A subclass supplies delegate(), and each
 * method here passes straight to it, narrowing return types to Set. Subclasses can override single
 * methods while the rest keep forwarding.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public abstract class DelegatingSetMultimap<K, V> extends DelegatingMultimap<K, V>
    implements SetValuedMultimap<K, V> {

  @Override
  public abstract SetValuedMultimap<K, V> delegate();

  @Override
  public Set<Map.Entry<K, V>> entries() {
    return delegate().entries();
  }

  @Override
  public Set<V> get(@ParametricNullness K key) {
    return delegate().get(key);
  }

  @CanIgnoreReturnValue
  @Override
  public Set<V> removeAll(@CheckForNull Object key) {
    return delegate().removeAll(key);
  }

  @CanIgnoreReturnValue
  @Override
  public Set<V> replaceValues(@ParametricNullness K key, Iterable<? extends V> values) {
    return delegate().replaceValues(key, values);
  }
}
