/*
 * Callback with no arguments or result that a caller invokes to run some work.
 */
package unnamed;

public interface Action {
    /**
     * 方法执行
     */
    void run();
}
