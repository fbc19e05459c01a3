/*
 * Stores one value per node in a map and answers the ValueGraph calls from it. createWithOrder
 * picks a HashMap or a LinkedHashMap, which keeps insertion order, while copyOf wraps an
 * ImmutableMap. nodes, nodeSet and nodeKeys all return the same read-only view of the keys.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterators;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.ElementTypesAreNonnullByDefault;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public final class NodeValueMap<N, V> implements ValueGraph<N, V> {
  private final Map<N, V> backingMap;

  private NodeValueMap(Map<N, V> backingMap) {
    this.backingMap = Checks.verify(backingMap);
  }

  public static <N, V> NodeValueMap<N, V> createWithOrder(ElementOrder<N> elementOrder) {
    // Both maps start with capacity 2 and load factor 1.0. Any other ElementOrder type ends in an
    // AssertionError.
    switch (elementOrder.type()) {
      case UNORDERED:
        return new NodeValueMap<>(new HashMap<N, V>(2, 1.0F));
      case STABLE:
        return new NodeValueMap<>(
                new LinkedHashMap<N, V>(2, 1.0F));
      default:
        throw new AssertionError(elementOrder.type());
    }
  }

  public static <N, V> NodeValueMap<N, V> copyOf(Map<N, V> existingNodeValueMap) {
    // The copy is an ImmutableMap, so putValue, setValue, removeValue and removeNode throw
    // UnsupportedOperationException on it.
    return new NodeValueMap<>(ImmutableMap.copyOf(existingNodeValueMap));
  }

  @Override
  public Set<N> nodes() {
    return Collections.unmodifiableSet(backingMap.keySet());
  }

  @CheckForNull
  @Override
  public V removeValue(N node) {
    return backingMap.remove(node);
  }

  @Override
  public void setValue(N node, V value) {
    // The value that is replaced, if any, is discarded.
    putValue(node, value);
  }

  @Override
  public Iterator<EndpointPair<N>> incidentEdges(N node) {
    // Pairs are produced lazily from the live key set, one for each stored node, including the
    // given node itself if it is a key.
    return Iterators.transform(
            backingMap.keySet().iterator(),
            new Function<N, EndpointPair<N>>() {
              @Override
              public EndpointPair<N> apply(N adjacent) {
                return EndpointPair.pairOf(node, adjacent);
              }
            });
  }

  @Override
  public Set<N> nodeSet() {
    return nodes();
  }

  @Override
  @CheckForNull
  public V putValue(N node, V value) {
    return backingMap.put(node, value);
  }

  @Override
  public void removeNode(N node) {
    removeValue(node);
  }

  @Override
  public Set<N> nodeKeys() {
    return nodes();
  }

  @CheckForNull
  @Override
  public V getValue(N node) {
    return backingMap.get(node);
  }
}
