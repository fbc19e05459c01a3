/*
 * Holds one mutable tag; toString ends with tag then ")".
 */
package unnamed

data class TextValue(var tag: String = "") {

    override fun toString(): String = StringDecoder.decode("") + tag + ")"

}
