/*
 * Holds a mutable radius, angle and jbox2d Vec2 position; the copy constructor and clone give the
 * copy its own position vector.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class Pose {
    public float radius;
    public float angle;
    public final Vec2 position;

    public Pose() {
        radius = 0.0f;
        angle = 0.0f;
        position = new Vec2();
    }

    public Pose(Pose other) {
        radius = other.radius;
        angle = other.angle;
        position = other.position.clone();
    }

    public void copyFrom(Pose other) {
        radius = other.radius;
        angle = other.angle;
        // position is final, so copyFrom writes into the existing vector instead of replacing it.
        position.set(other.position);
    }

    @Override
    public Pose clone() {
        return new Pose(this);
    }
}
