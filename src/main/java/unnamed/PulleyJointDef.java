package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

public class PulleyJointDef extends JointDef {

  /**
   * The first ground anchor in world coordinates.
   */
  public Vec2 groundAnchorA;

  /**
   * The second ground anchor in world coordinates.
   */
  public Vec2 groundAnchorB;

  /**
   * The local anchor point relative to bodyA's origin.
   */
  public Vec2 localAnchorA;

  /**
   * The local anchor point relative to bodyB's origin.
   */
  public Vec2 localAnchorB;

  // the rope lengths.
  public float lengthA;
  public float lengthB;

  /**
   * The pulley ratio.
   */
  public float ratio;

  public PulleyJointDef() {
    super(JointType.PULLEY);
    groundAnchorA = new Vec2(-1.0f, 1.0f);
    groundAnchorB = new Vec2(1, 1);
    localAnchorA = new Vec2(-1, 0);
    localAnchorB = new Vec2(1, 0);
    lengthA = 0.0f;
    lengthB = 0.0f;
    ratio = 1.0f;
    collideConnected = true;
  }

  public void initialize(Body bA, Body bB, Vec2 groundA, Vec2 groundB, Vec2 a, Vec2 b, float r) {
    bodyA = bA;
    bodyB = bB;
    groundAnchorA = groundA;
    groundAnchorB = groundB;
    localAnchorA = bA.getLocalPoint(a);
    localAnchorB = bodyB.getLocalPoint(b);
    lengthA = a.sub(groundA).length();
    lengthB = b.sub(groundB).length();
    ratio = r;
  }
}
