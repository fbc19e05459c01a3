/*
 * Gear joint definition: holds two bodies and a ratio, with the joint type fixed to GEAR.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

public class GearJointDef extends JointDef {
   public Body bodyA = null;
   public Body bodyB = null;
   public float ratio;

   public GearJointDef() {
      super(JointType.GEAR);
   }
}
