package unnamed;

/** A rotation quaternion (x, y, z, w), the identity when made. */
public final class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1f;
}
