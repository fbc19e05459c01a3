package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

/**
 * A graph whose nodes and edges can be added and removed.
 */
@Beta
@ElementTypesAreNonnullByDefault
public interface MutableGraph<N> extends GraphBase<N> {
  @CanIgnoreReturnValue
  boolean addNode(N node);

  @CanIgnoreReturnValue
  boolean putEdge(N nodeU, N nodeV);

  @CanIgnoreReturnValue
  boolean putEdge(EndpointPair<N> endpoints);

  @CanIgnoreReturnValue
  boolean removeNode(N node);

  @CanIgnoreReturnValue
  boolean removeEdge(N nodeU, N nodeV);

  @CanIgnoreReturnValue
  boolean removeEdge(EndpointPair<N> endpoints);
}
