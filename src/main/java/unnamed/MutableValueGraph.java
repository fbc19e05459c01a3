/*
 * Adds mutation to Guava's ValueGraph: nodes can be added or removed, and edge values can be set
 * or removed by a node pair or an EndpointPair. putEdgeValue and removeEdge return a V that may be
 * null, per @CheckForNull.
 */
package unnamed;

import com.google.common.graph.EndpointPair;
import com.google.common.graph.ValueGraph;

import com.google.common.annotations.Beta;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import javax.annotation.CheckForNull;

@Beta
public interface MutableValueGraph<N, V> extends ValueGraph<N, V> {
    @CanIgnoreReturnValue
    boolean addNode(N node);

    @CheckForNull
    @CanIgnoreReturnValue
    V putEdgeValue(N nodeU, N nodeV, V value);

    @CheckForNull
    @CanIgnoreReturnValue
    V putEdgeValue(EndpointPair<N> endpoints, V value);

    @CanIgnoreReturnValue
    @CheckForNull
    V removeEdge(EndpointPair<N> endpoints);

    @CanIgnoreReturnValue
    @CheckForNull
    V removeEdge(N nodeU, N nodeV);

    @CanIgnoreReturnValue
    boolean removeNode(N node);
}
