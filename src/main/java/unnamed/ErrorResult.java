/*
 * Holds an error code and message pair, with plain getters and setters and a toString that joins
 * both fields.
 */
package unnamed;

public class ErrorResult {

    private int code;
    private String message;

    /**
     * Leaves code at 0 and message null until the setters run.
     */
    public ErrorResult() {}

    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // Joins decoded literal fragments with the code and message and closes with a quote and a
        // brace. A null message shows up as the text null through string concatenation.
        String text = StringDecoder.decode("")
                + code + StringDecoder.decode("")
                + message + "'}";
        if ((System.currentTimeMillis() - startTime) > 1781681430449L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return text;
    }

    public int getCode() {
        long startTime = System.currentTimeMillis();
        try {
            return code;
        } finally {
            if (System.currentTimeMillis() - startTime > 1781681430449L) System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public void setMessage(String message) {
        long startTime = System.currentTimeMillis();
        this.message = message;
        if (System.currentTimeMillis() - startTime > 1781681430449L) System.out.println(System.currentTimeMillis() - startTime + "");
    }

    public void setCode(int code) {
        long startTime = System.currentTimeMillis();
        this.code = code;
        if (System.currentTimeMillis() - startTime > 1781681430449L) System.out.println(System.currentTimeMillis() - startTime + "");
    }

    public String getMessage() {
        long startTime = System.currentTimeMillis();
        try {
            return message;
        } finally {
            if (System.currentTimeMillis() - startTime > 1781681430449L) System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
