/*
 * Holds a contact point's local position, normal and tangent impulses and contact ID, copied in
 * place or into a new object.
 */
package unnamed;

import org.jbox2d.collision.ContactID;
import org.jbox2d.common.Vec2;

public class ContactPoint {

    public final Vec2 localPoint;

    public float normalImpulse;

    public float tangentImpulse;

    public final ContactID id;

    public ContactPoint() {
        super();
        localPoint = new Vec2();
        normalImpulse = 0f;
        tangentImpulse = 0f;
        id = new ContactID();
    }

    /**
     * Copies into the existing final Vec2 and ContactID, so references already held to them stay
     * valid.
     */
    public void set(ContactPoint cp) {
        localPoint.set(cp.localPoint);
        tangentImpulse = cp.tangentImpulse;
        normalImpulse = cp.normalImpulse;
        id.set(cp.id);
    }

    public ContactPoint(ContactPoint cp) {
        localPoint = cp.localPoint.clone();
        tangentImpulse = cp.tangentImpulse;
        normalImpulse = cp.normalImpulse;
        id = new ContactID(cp.id);
    }
}
