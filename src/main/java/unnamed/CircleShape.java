/*
 * Circle collision shape: a local center plus the inherited radius, with one child and one vertex.
 * The mass, ray, bounding-box, distance and point queries each rotate and translate the center
 * into world space with the given Transform first. computeMass writes the mass into pose.radius
 * and the rotational inertia into pose.angle, so callers must read those fields with that meaning.
 */
package unnamed;

import org.jbox2d.collision.shapes.ShapeType;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

public class CircleShape extends PhysicsShape {
   public final Vec2 center = new Vec2();

   public CircleShape() {
      super(ShapeType.CIRCLE);
      // A new circle starts with zero radius and center (0,0).
      this.radius = 0.0F;
   }

   @Override
   public final PhysicsShape clone() {
      CircleShape copy = new CircleShape();
      copy.center.x = this.center.x;
      copy.center.y = this.center.y;
      copy.radius = this.radius;
      return copy;
   }

   @Override
   public final int getChildCount() {
      return 1;
   }

   @Override
   public final void computeMass(Pose pose, float density) {
      float r = this.radius;
      // Mass is density times the disk area, pi*r²; r=2 and density 1 give about 12.566.
      pose.radius = density * 3.1415927F * r * r;
      pose.position.x = this.center.x;
      pose.position.y = this.center.y;
      float centerX = this.center.x;
      float centerY = this.center.y;
      // Inertia about the body origin is the disk term m*r²/2 plus the parallel-axis term
      // m*|center|²; r=2 and center (1,0) give 12.566*(2+1), about 37.7.
      pose.angle = pose.radius * (0.5F * r * r + (centerX * centerX + centerY * centerY));
   }

   @Override
   public final boolean raycast(RayCastInput2 output, BodyState input, Transform transform, int childIndex) {
      Vec2 start = input.position;
      Vec2 end = input.velocity;
      Rot rot = transform.q;
      Vec2 pos = transform.p;
      float cos = rot.c;
      float localX = this.center.x;
      float sin = rot.s;
      float localY = this.center.y;
      float worldX = cos * localX - sin * localY + pos.x;
      float worldY = rot.s * localX + rot.c * localY + pos.y;
      float offsetX = start.x - worldX;
      float offsetY = start.y - worldY;
      float r = this.radius;
      float rayX = end.x - start.x;
      float rayY = end.y - start.y;
      float dot = offsetX * rayX + offsetY * rayY;
      float lengthSq = rayX * rayX + rayY * rayY;
      // Solves |offset + s*ray|² = r² for s, with the roots scaled by lengthSq; a negative
      // discriminant means the line misses the circle.
      float discriminant = dot * dot - lengthSq * (offsetX * offsetX + offsetY * offsetY - r * r);
      // Also rejects rays whose squared length is below float epsilon, which would make the
      // division below blow up.
      if (!(discriminant < 0.0F) && !(lengthSq < 1.1920929E-7F)) {
         // Takes the nearer root; start (-3,0), end (3,0) and a unit circle at the origin give dot
         // -18, lengthSq 36, discriminant 36, t=12, fraction 1/3, hit at (-1,0).
         float t = -(dot + MathUtils.sqrt(discriminant));
         // t is fraction*lengthSq, so it is compared with maxFraction*lengthSq without dividing;
         // rays starting inside the circle give negative t and report no hit.
         if (0.0F <= t && t <= input.angle * lengthSq) {
            float fraction = t / lengthSq;
            output.fraction = fraction;
            // The normal is the hit point relative to the world center, offset + fraction*ray,
            // then scaled to unit length.
            output.normal.x = offsetX;
            output.normal.x += fraction * rayX;
            output.normal.y = offsetY;
            output.normal.y += fraction * rayY;
            output.normal.normalize();
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void computeAABB(AABB aabb, Transform transform, int childIndex) {
      Rot rot = transform.q;
      Vec2 pos = transform.p;
      float cos = rot.c;
      float localX = this.center.x;
      float sin = rot.s;
      float localY = this.center.y;
      float worldX = cos * localX - sin * localY + pos.x;
      float worldY = rot.s * localX + rot.c * localY + pos.y;
      // The box is the world center plus or minus the radius on each axis.
      aabb.lowerBound.x = worldX - this.radius;
      aabb.lowerBound.y = worldY - this.radius;
      aabb.upperBound.x = worldX + this.radius;
      aabb.upperBound.y = worldY + this.radius;
   }

   @Override
   public float computeDistance(Transform transform, Vec2 point, int childIndex, Vec2 normalOut) {
      Rot rot = transform.q;
      float cos = rot.c;
      float localX = this.center.x;
      float sin = rot.s;
      float localY = this.center.y;
      float posX = transform.p.x;
      float sin2 = rot.s;
      float localX2 = this.center.x;
      float cos2 = rot.c;
      float localY2 = this.center.y;
      float posY = transform.p.y;
      float dx = point.x - (cos * localX - sin * localY + posX);
      float dy = point.y - (sin2 * localX2 + cos2 * localY2 + posY);
      float distance = MathUtils.sqrt(dx * dx + dy * dy);
      // normalOut is the unit direction from the world center toward the point.
      normalOut.x = 1.0F * dx / distance;
      normalOut.y = 1.0F * dy / distance;
      // Signed distance to the rim: a point 5 from the center of a radius-2 circle gives 3, and
      // points inside give negative values.
      return distance - this.radius;
   }

   @Override
   public final boolean testPoint(Transform transform, Vec2 point) {
      Rot rot = transform.q;
      Vec2 pos = transform.p;
      float cos = rot.c;
      float localX = this.center.x;
      float sin = rot.s;
      float localY = this.center.y;
      float dx = cos * localX - sin * localY + pos.x - point.x;
      // The sign of dy does not matter because it is squared; the comparison is inclusive, so
      // points on the rim count as inside.
      float dy = -(rot.s * localX + rot.c * localY + pos.y - point.y);
      return dx * dx + dy * dy <= this.radius * this.radius;
   }

   /**
    * The index is ignored; the returned object is the center field itself, so changing it moves
    * the shape.
    */
   public final Vec2 getVertex(int index) {
      return this.center;
   }

   public final int getVertexCount() {
      return 1;
   }

   /**
    * The direction is ignored, since the center is the only vertex.
    */
   public final int getSupportIndex(Vec2 direction) {
      return 0;
   }

   public final Vec2 getSupportVertex(Vec2 direction) {
      return this.center;
   }
}
