package unnamed;

/** A logger bound to one tag, as {@link LogHelper#createTagLogger} hands it out. */
public class TagLogger {
    private final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
