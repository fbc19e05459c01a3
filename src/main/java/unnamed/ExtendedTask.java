/*
 * Marker subtype of BaseTask that adds no members of its own.
 */
package unnamed;

public interface ExtendedTask extends BaseTask {
}
