package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * Prismatic joint data: local anchors and axis of the two bodies, translation
 * limits and motor settings. By default the axis is [1, 0] relative to bodyA.
 */
public class PrismaticJointData extends JointDef {

  /**
   * The local points where bodies are connected to the joint
   */
  public final Vec2 localAnchorA;

  public final Vec2 localAnchorB;

  /**
   * The local axis in bodyA
   */
  public final Vec2 localAxisA;

  /**
   * Difference of the bodies' coordinates, set in initialize
   */
  public float jointTranslation;

  /**
   * Enable/disable the joint limit
   */
  public boolean enableLimit;

  /**
   * The lower translation limit
   */
  public float lowerTranslation;

  /**
   * The upper translation limit
   */
  public float upperTranslation;

  /**
   * Enable/disable the joint motor
   */
  public boolean enableMotor;

  /**
   * The maximum motor force
   */
  public float maxMotorForce;

  /**
   * The desired motor speed
   */
  public float motorSpeed;

  public PrismaticJointData() {
    super(JointType.PRISMATIC);
    localAnchorA = new Vec2();
    localAnchorB = new Vec2();
    localAxisA = new Vec2(1f, 0f);
    jointTranslation = 0f;
    enableLimit = false;
    lowerTranslation = 0f;
    upperTranslation = 0f;
    enableMotor = false;
    maxMotorForce = 0f;
    motorSpeed = 0f;
  }

  /**
   * Initialize the bodies, translation axis and reference point, in world
   * coordinates.
   */
  public void initialize(RigidBody bA, RigidBody bB, Vec2 anchor, Vec2 axis) {
    bodyA = bA;
    bodyB = bB;

    bA.toLocalPoint(anchor, localAnchorA);
    bB.toLocalPoint(anchor, localAnchorB);
    bA.toLocalVector(axis, localAxisA);
    jointTranslation = bB.getCoordinate() - bA.getCoordinate();
  }
}
