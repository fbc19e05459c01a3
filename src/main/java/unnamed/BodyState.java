/*
 * Holds a body's position, velocity and angle. copyFrom overwrites them in place while keeping
 * this object's own Vec2 instances.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyState {
    public final Vec2 position;
    public final Vec2 velocity;
    public float angle;

    public BodyState() {
        position = new Vec2();
        velocity = new Vec2();
        angle = 0;
    }

    public void copyFrom(BodyState other) {
        position.set(other.position);
        velocity.set(other.velocity);
        angle = other.angle;
    }
}
