/*
 * Mutable holder for one string that callers can replace in place.
 */
package unnamed

class TextHolder(var text: String)
