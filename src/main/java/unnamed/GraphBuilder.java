package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.base.Optional;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.common.graph.Graphs;

/**
 * Builder for {@link MutableValueGraph} instances.
 */
@Beta
@ElementTypesAreNonnullByDefault
public final class GraphBuilder<N, V> extends BaseGraph<N> {

    private GraphBuilder(boolean directed) {
        super(directed);
    }

    /**
     * Returns a {@link GraphBuilder} with the properties of the given {@code spec}.
     */
    public static <N, V> GraphBuilder<N, V> from(GraphSpec<N, V> spec) {
        return new GraphBuilder<N, V>(spec.isDirected())
                .allowsSelfLoops(spec.allowsSelfLoops())
                .nodeOrder(spec.nodeOrder())
                .incidentEdgeOrder2(spec.incidentEdgeOrder());
    }

    /**
     * Returns a {@link GraphBuilder} for building directed graphs.
     */
    public static GraphBuilder<Object, Object> directed() {
        return new GraphBuilder<>(true);
    }

    /**
     * Returns a {@link GraphBuilder} for building undirected graphs.
     */
    public static GraphBuilder<Object, Object> undirected() {
        return new GraphBuilder<>(false);
    }

    /**
     * Specifies whether the graph will allow self-loops (edges that connect a node to itself).
     */
    public GraphBuilder<N, V> allowsSelfLoops(boolean allowsSelfLoops) {
        this.allowsSelfLoops = allowsSelfLoops;
        return this;
    }

    /**
     * Specifies the expected number of nodes in the graph.
     */
    public GraphBuilder<N, V> expectedNodeCount(int expectedNodeCount) {
        this.expectedNodeCount = Optional.of(Graphs.checkNonNegative(expectedNodeCount));
        return this;
    }

    /**
     * Returns a new {@link GraphBuilder} with the same settings as this builder.
     */
    public GraphBuilder<N, V> copy() {
        GraphBuilder<N, V> newBuilder = new GraphBuilder<>(directed);
        newBuilder.allowsSelfLoops = allowsSelfLoops;
        newBuilder.nodeOrder = nodeOrder;
        newBuilder.expectedNodeCount = expectedNodeCount;
        newBuilder.incidentEdgeOrder = incidentEdgeOrder;
        return newBuilder;
    }

    /**
     * Returns a builder for an immutable graph with the properties of this builder.
     */
    public <N1 extends N, V1 extends V>
    FrozenValueGraph.Builder<N1, V1> immutable() {
        GraphBuilder<N1, V1> castBuilder = cast();
        return new FrozenValueGraph.Builder<>(castBuilder);
    }

    /**
     * Specifies the order of iteration for the nodes of the graph.
     */
    public <N1 extends N> GraphBuilder<N1, V> nodeOrder(ElementOrder<N1> nodeOrder) {
        GraphBuilder<N1, V> newBuilder = cast();
        newBuilder.nodeOrder = Checks.checkNotNull(nodeOrder);
        return newBuilder;
    }

    /**
     * Specifies the order of iteration for the incident edges of a node. Only unordered and stable
     * orders are supported.
     */
    public <N1 extends N> GraphBuilder<N1, V> incidentEdgeOrder2(ElementOrder<N1> incidentEdgeOrder) {
        Checks.checkArgument(
                incidentEdgeOrder.type() == ElementOrder.Type.UNORDERED
                        || incidentEdgeOrder.type() == ElementOrder.Type.STABLE,
                "The given elementOrder (%s) is unsupported. incidentEdgeOrder() only supports"
                        + " ElementOrder.unordered() and ElementOrder.stable().",
                incidentEdgeOrder);
        GraphBuilder<N1, V> newBuilder = cast();
        newBuilder.incidentEdgeOrder = Checks.checkNotNull(incidentEdgeOrder);
        return newBuilder;
    }

    /**
     * Returns an empty {@link MutableValueGraph} with the properties of this {@link GraphBuilder}.
     */
    public <N1 extends N, V1 extends V> MutableValueGraph<N1, V1> build() {
        return new ValueGraphAdapter<N1, V1>(this);
    }

    @SuppressWarnings("unchecked")
    private <N1 extends N, V1 extends V> GraphBuilder<N1, V1> cast() {
        return (GraphBuilder<N1, V1>) this;
    }
}
