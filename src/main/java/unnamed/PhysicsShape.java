/*
 * Abstract base for jbox2d-style collision shapes. Each subclass fixes its ShapeType in the
 * constructor and implements cloning and child counting, distance, point and ray tests, and
 * bounding-box and mass computation, with child-indexed methods working on one child at a time.
 */
package unnamed;

import org.jbox2d.collision.shapes.ShapeType;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

public abstract class PhysicsShape {
    public final ShapeType shapeType;
    /**
     * Unlike shapeType this field is public and can be changed, and getRadius and setRadius only
     * read and write it.
     */
    public float radius;

    public PhysicsShape(ShapeType type) {
        shapeType = type;
    }

    @Override
    abstract public PhysicsShape clone();

    abstract public int getChildCount();

    abstract public float computeDistance(Transform xf, Vec2 p, int childIndex, Vec2 normalOut);

    abstract public boolean testPoint(Transform xf, Vec2 p);

    abstract public boolean raycast(RayCastInput2 input, BodyState output, Transform transform, int childIndex);

    abstract public void computeAABB(AABB aabb, Transform transform, int childIndex);

    abstract public void computeMass(Pose massData, float density);

    public ShapeType getType() {
        return shapeType;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
