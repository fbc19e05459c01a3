package unnamed;

import org.jbox2d.common.Vec2;

/**
 * Broad-phase for proxies: creating and moving them, finding pairs, AABB queries and ray casts.
 */
public interface BroadPhase {

    int NULL_PROXY = -1;

    /** Create a proxy with an initial AABB. */
    int createProxy(AABB aabb, Object userData);

    /** Destroy a proxy. */
    void destroyProxy(int proxyId);

    /** Move a proxy with a swept AABB. */
    void moveProxy(int proxyId, AABB aabb, Vec2 displacement);

    /** Update the proxy pairs. */
    void updatePairs(PairCallback callback);

    /** Query an AABB for overlapping proxies. */
    void query(IntFilter callback, AABB aabb);

    /** Ray-cast against the proxies. */
    void rayCast(RayCastInput input, BodyState output);

    /** Get an AABB proxy */
    AABB getFatAABB(int proxyId);

    /** Get user data from a proxy. */
    Object getUserData(int proxyId);

    /** Test overlap of fat AABBs. */
    boolean testOverlap(int proxyIdA, int proxyIdB);

    /** Get the number of proxies. */
    int getProxyCount();

    /** Get the height of the embedded tree. */
    int getHeight();

    /** Get the number of nodes allocated. */
    int getNodeCount();

    /** Mark a proxy as modified. */
    void touchProxy(int proxyId);

    /** Get the fat AABB extension offset */
    float getAabbMargin();

    void findNewPairs(PairSource source);
}
