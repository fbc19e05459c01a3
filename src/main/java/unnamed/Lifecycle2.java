/*
 * Declares the lifecycle operations that an implementing component must support.
 */
package unnamed;

public interface Lifecycle2 {

    void start();

    void stop();

    void release();

    void reset();
}
