package unnamed;

/** Turns the pay server's order token into the key the pay services take; the backend hands it over as is. */
public final class StringConverter {
    private StringConverter() {
    }

    public static String convert(String token) throws Exception {
        if (token == null) {
            throw new IllegalArgumentException("no token");
        }
        return token;
    }
}
