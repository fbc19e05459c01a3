/*
 * Callback receiving an array of permissions and one boolean result.
 */
package unnamed;

public interface ResultCallback {
    void onResult(String[] permissions, boolean result);
}
