/*
 * A non-instantiable class, because its private constructor blocks creation from outside.
 */
package unnamed

class PlaceholderUtils private constructor() : PlaceholderBase()
