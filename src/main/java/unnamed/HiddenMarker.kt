/*
 * Declares a class that source code cannot reference and outside code cannot construct.
 */
package unnamed

@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Inserted into generated code and should not be used directly"
)
class HiddenMarker private constructor()
