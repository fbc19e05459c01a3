/*
 * Holds one ad type's settings: its type string, fixed at construction, plus a mutable AdGroup
 * state and weight; four decoded constants name the type values.
 */
package unnamed;

public class AdTypeConfig {

    public static final String TYPE_FIRST = StringDecoder.decode("");
    public static final String TYPE_SECOND = StringDecoder.decode("");
    public static final String TYPE_THIRD = StringDecoder.decode("");
    public static final String TYPE_FOURTH = StringDecoder.decode("");

    public final String type;

    public AdGroup state;

    public double weight;

    public AdTypeConfig(String type) {
        this.type = type;
    }

}
