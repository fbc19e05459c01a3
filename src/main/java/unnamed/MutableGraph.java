/*
 * Extends the Graph view with operations that add and remove nodes and edges. Each edge method
 * accepts either two nodes or an EndpointPair.
 */
package unnamed;

import com.google.common.graph.EndpointPair;
import com.google.common.graph.Graph;

import com.google.common.annotations.Beta;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

/**
 * A graph whose nodes and edges can be added and removed.
 */
@Beta
public interface MutableGraph<N> extends Graph<N> {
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
