/*
 * Declares a listener type that only inherits InlineFlexibleType, adding no members.
 */
package unnamed;

public interface PlaybackListener extends InlineFlexibleType {}
