/*
 * Callback that receives the change in rotation about the X, Y and Z axes.
 */
package unnamed;

public interface RotationListener {
    void onRotation(float rotationChangeX, float rotationChangeY, float rotationChangeZ);
}
