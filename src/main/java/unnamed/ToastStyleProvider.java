/*
 * Declares a marker interface that adds no members to InlineTypeKey.
 */
package unnamed;

public interface ToastStyleProvider extends InlineTypeKey {

}
