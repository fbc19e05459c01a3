/*
 * Static helper over android.util.Log that decides whether a message is written and under which
 * tag. Every public logging call first runs isLoggable on the raw tag, which needs the global
 * enabled flag to be true and LogSettings not to filter that tag. Only after that check does
 * buildTag derive the final Android tag. Warn, debug and verbose calls, and info calls other than
 * infoLines, also need AppInitializer.shouldLog to accept the final tag and level, and
 * errorWithFile can also send the line to ByteCodec.write. Until setEnabled(true) is called,
 * nothing is logged at all, because enabled starts false.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

public class LogHelper {
    /**
     * Decoded once when the class loads; buildTag compares incoming tags against it to decide
     * whether a tag already carries the prefix.
     */
    private static final String TAG_PREFIX = StringDecoder.decode("");
    /**
     * Bound for the splitting loops: they run while the counter is at most this value, so they
     * emit at most five chunks of MAX_LOG_LENGTH before the last call.
     */
    public static final int MAX_SEGMENT_COUNT = 4;
    /**
     * Chunk size in characters used when debug, info and verbose messages are split into several
     * Log calls.
     */
    public static final int MAX_LOG_LENGTH = 4000;
    private static final int DEFAULT_LEVEL = -1;
    /**
     * Global switch read by isLoggable; while false, every logging method returns without output.
     */
    private static boolean enabled = false;

    
    /**
     * Wraps the given tag, which may be null, in a new TagLogger and returns it; nothing here
     * touches the enabled flag or the filters.
     */
    public static TagLogger createTagLogger(@Nullable String tag) {

        long MagicMill = System.currentTimeMillis();
        @Nullable String tag2 = tag;
        TagLogger tagLogger = new TagLogger(tag2);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427517L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

        return tagLogger;
    }

    /**
     * Turns a caller tag into the tag passed to Log, choosing one of three cases in order: empty,
     * already prefixed, or needing a prefix.
     */
    private static String buildTag(String tag) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        // TextUtils.isEmpty is true for both null and the empty string, so a null tag takes this
        // branch and never reaches the startsWith call below.
        if (TextUtils.isEmpty(tag2)) {
            String defaultTag = StringDecoder.decode("");
            long MagicMill2 = System.currentTimeMillis();
            if(MagicMill2 - MagicMill > 1781681427517L){
                System.out.println(MagicMill2 - MagicMill+"");
            }

            return defaultTag;
        } else if (tag2.startsWith(TAG_PREFIX)) {
            long MagicMill3 = System.currentTimeMillis();
            if(MagicMill3 - MagicMill > 1781681427517L){
                System.out.println(MagicMill3 - MagicMill+"");
            }

            return tag2;
        } else {
            // Any other tag gets a decoded prefix put in front of it.
            String prefixedTag = StringDecoder.decode("") + tag2;
            long MagicMill4 = System.currentTimeMillis();
            if(MagicMill4 - MagicMill > 1781681427517L){
                System.out.println(MagicMill4 - MagicMill+"");
            }

            return prefixedTag;
        }
    }

    /**
     * Error-level log that goes only to Logcat; it is errorWithFile with the file flag off.
     */
    public static void error(String tag, String msg) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        errorWithFile(tag2, msg, false);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Logs a throwable's message at error level, or prints its stack trace when it has no message;
     * t must be non-null while logging is allowed, since getMessage is called on it.
     */
    public static void errorWithThrowable(String tag, Throwable t) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        Throwable t2 = t;
        // This check happens here, and again inside error through errorWithFile, so the tag passes
        // through the filter twice on the message path.
        if (isLoggable(tag2)) {
            @Nullable String message = t2.getMessage();
            // The stack trace is printed only when there is no message; a throwable with a message
            // logs just that text, without the trace.
            if (message == null) {
                t2.printStackTrace();
            } else {
                error(tag2, message);
            }
        }
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Error-level log that, when error2file is true, also passes the same line to ByteCodec.write
     * at the package path from StorageConstants.
     */
    public static void errorWithFile(String tag, String msg, boolean error2file) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String msg2 = msg;
        boolean error2file2 = error2file;
        if (isLoggable(tag2)) {
            // The final tag is built before the null check, but a null msg still ends the call
            // with nothing written to either output.
            String tag3 = buildTag(tag2);
            if (msg2 == null) {
                long MagicMill2 = System.currentTimeMillis();
                if(MagicMill2 - MagicMill > 1781681427516L){
                    System.out.println(MagicMill2 - MagicMill+"");
                }

                return;
            }
            // Error lines are not split into chunks and are not gated by AppInitializer.shouldLog,
            // unlike the debug, info and verbose paths.
            Log.e(tag3, msg2);
            // The file entry is made of decoded pieces around the tag and message, ending with
            // "\r\n" so each call adds exactly one line.
            if (error2file2) {
                ByteCodec.write(StorageConstants.StoragePaths.packagePath, StringDecoder.decode("") + tag3 + StringDecoder.decode("") + msg2 + "\r\n");
            }
        }
        long MagicMill3 = System.currentTimeMillis();
        if(MagicMill3 - MagicMill > 1781681427516L){
            System.out.println(MagicMill3 - MagicMill+"");
        }

    }

    /**
     * Warn with level -1, forwarded to warnWithLevel.
     */
    public static void warn(String tag, String msg) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        warnWithLevel(tag2, msg, -1);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427517L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Warn-level log gated by isLoggable and then by AppInitializer.shouldLog on the built tag and
     * level; the message is sent in one Log.w call, with no splitting.
     */
    public static void warnWithLevel(String tag, String msg, int level) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String msg2 = msg;
        int level2 = level;
        if (isLoggable(tag2)) {
            String tag3 = buildTag(tag2);
            // A null message returns early, so Log.w is never called with null.
            if (msg2 != null) {
                // shouldLog receives the prefixed tag from buildTag, not the caller's raw tag.
                if (AppInitializer.shouldLog(tag3, level2)) {
                    Log.w(tag3, msg2);
                } else {
                    long MagicMill2 = System.currentTimeMillis();
                    if(MagicMill2 - MagicMill > 1781681427517L){
                        System.out.println(MagicMill2 - MagicMill+"");
                    }

                    return;
                }
            } else {
                long MagicMill3 = System.currentTimeMillis();
                if(MagicMill3 - MagicMill > 1781681427517L){
                    System.out.println(MagicMill3 - MagicMill+"");
                }

                return;
            }
        }
        long MagicMill4 = System.currentTimeMillis();
        if(MagicMill4 - MagicMill > 1781681427517L){
            System.out.println(MagicMill4 - MagicMill+"");
        }

    }

    /**
     * Info with the file flag false, routed through infoFlagged and then infoWithLevelFlag with
     * level -1.
     */
    public static void info(String tag, String msg) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String str = msg;
        infoFlagged(tag2, str, false);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Writes five info lines: two decoded lines, the message after a decoded prefix, then two more
     * decoded lines. Each line goes through the full filter chain on its own.
     */
    public static void infoLines(String tag, String msg) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String str = msg;
        String line = StringDecoder.decode("");
        info(tag2, line);
        String line2 = StringDecoder.decode("");
        info(tag2, line2);
        // The message is joined to the prefix before logging, so a null msg turns into text by
        // string concatenation and is still logged, unlike the null check in infoWithLevelFlag.
        info(tag2, StringDecoder.decode("") + str);
        String line3 = StringDecoder.decode("");
        info(tag2, line3);
        String line4 = StringDecoder.decode("");
        info(tag2, line4);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Same five-line layout as infoLines, but each line goes through warn, so nothing is split and
     * the level is -1.
     */
    public static void warnLines(String tag, String msg) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String str = msg;
        String line = StringDecoder.decode("");
        warn(tag2, line);
        String line2 = StringDecoder.decode("");
        warn(tag2, line2);
        warn(tag2, StringDecoder.decode("") + str);
        String line3 = StringDecoder.decode("");
        warn(tag2, line3);
        String line4 = StringDecoder.decode("");
        warn(tag2, line4);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Debug with level -1, forwarded to debugWithLevel.
     */
    public static void debug(String tag, String msg) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        debugWithLevel(tag2, msg, -1);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427517L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Debug log that attaches a throwable. It checks only isLoggable and a non-null message, and
     * skips the AppInitializer.shouldLog gate and the splitting.
     */
    public static void debugWithThrowable(String tag, String msg, Throwable tr) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String msg2 = msg;
        Throwable tr2 = tr;
        if (isLoggable(tag2)) {
            String tag3 = buildTag(tag2);
            if (msg2 != null) {
                // Log.d with a throwable argument appends its stack trace to the entry.
                Log.d(tag3, msg2, tr2);
            } else {
                long MagicMill2 = System.currentTimeMillis();
                if(MagicMill2 - MagicMill > 1781681427517L){
                    System.out.println(MagicMill2 - MagicMill+"");
                }

                return;
            }
        }
        long MagicMill3 = System.currentTimeMillis();
        if(MagicMill3 - MagicMill > 1781681427517L){
            System.out.println(MagicMill3 - MagicMill+"");
        }

    }

    /**
     * Debug-level log gated like warnWithLevel, but messages longer than MAX_LOG_LENGTH are split
     * into several Log.d calls.
     */
    public static void debugWithLevel(String tag, String msg, int level) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String string = msg;
        String msg2 = string;
        int level2 = level;
        if (isLoggable(tag2)) {
            String tag3 = buildTag(tag2);
            if (msg2 != null) {
                if (AppInitializer.shouldLog(tag3, level2)) {
                    // Messages of MAX_LOG_LENGTH characters or fewer skip the loop and go out in
                    // the single call after it.
                    if (msg2.length() > MAX_LOG_LENGTH) {
                        int i = 0;
                        // Each pass logs the first 4000 characters and keeps the rest. For a
                        // 10,500-character message, two chunks of 4000 are logged, then the loop
                        // stops because 2500 is not over the limit. For 25,000 characters, five
                        // chunks are logged, then the loop stops because the counter reaches 5.
                        while (msg2.length() > MAX_LOG_LENGTH && i <= MAX_SEGMENT_COUNT) {
                            Log.d(tag3, msg2.substring(0, MAX_LOG_LENGTH));
                            i++;
                            msg2 = msg2.substring(MAX_LOG_LENGTH);
                        }
                    }
                    // Logs whatever remains after the loop; after the fifth chunk this remainder
                    // is sent in one call, whatever its length.
                    Log.d(tag3, msg2);
                } else {
                    long MagicMill2 = System.currentTimeMillis();
                    if(MagicMill2 - MagicMill > 1781681427516L){
                        System.out.println(MagicMill2 - MagicMill+"");
                    }

                    return;
                }
            } else {
                long MagicMill3 = System.currentTimeMillis();
                if(MagicMill3 - MagicMill > 1781681427516L){
                    System.out.println(MagicMill3 - MagicMill+"");
                }

                return;
            }
        }
        long MagicMill4 = System.currentTimeMillis();
        if(MagicMill4 - MagicMill > 1781681427516L){
            System.out.println(MagicMill4 - MagicMill+"");
        }

    }

    /**
     * Info with level -1; error2file is passed on to infoWithLevelFlag.
     */
    public static void infoFlagged(String tag, String msg, boolean error2file) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String str = msg;
        infoWithLevelFlag(tag2, str, -1, error2file);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Info with a caller-chosen level and the file flag false.
     */
    public static void infoWithLevel(String tag, String msg, int level) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String msg2 = msg;
        int level2 = level;
        infoWithLevelFlag(tag2, msg2, level2, false);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Info-level log with the same checks and 4000-character chunking as debugWithLevel, using
     * Log.i. The error2file argument is accepted and copied, but no step below reads it.
     */
    public static void infoWithLevelFlag(String tag, String msg, int level, boolean error2file) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String string = msg;
        String msg2 = string;
        int level2 = level;
        boolean error2file2 = error2file;
        if (isLoggable(tag2)) {
            String tag3 = buildTag(tag2);
            if (msg2 != null) {
                if (AppInitializer.shouldLog(tag3, level2)) {
                    // Chunking works as in debugWithLevel: at most five 4000-character Log.i
                    // calls, then the remainder in one call.
                    if (msg2.length() > MAX_LOG_LENGTH) {
                        int i = 0;
                        while (msg2.length() > MAX_LOG_LENGTH && i <= MAX_SEGMENT_COUNT) {
                            Log.i(tag3, msg2.substring(0, MAX_LOG_LENGTH));
                            i++;
                            msg2 = msg2.substring(MAX_LOG_LENGTH);
                        }
                    }
                    Log.i(tag3, msg2);
                } else {
                    long MagicMill2 = System.currentTimeMillis();
                    if(MagicMill2 - MagicMill > 1781681427516L){
                        System.out.println(MagicMill2 - MagicMill+"");
                    }

                    return;
                }
            } else {
                long MagicMill3 = System.currentTimeMillis();
                if(MagicMill3 - MagicMill > 1781681427516L){
                    System.out.println(MagicMill3 - MagicMill+"");
                }

                return;
            }
        }
        long MagicMill4 = System.currentTimeMillis();
        if(MagicMill4 - MagicMill > 1781681427516L){
            System.out.println(MagicMill4 - MagicMill+"");
        }

    }

    /**
     * Verbose with level -1, forwarded to verboseWithLevel.
     */
    public static void verbose(String tag, String msg) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        verboseWithLevel(tag2, msg, -1);
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427517L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Verbose-level log using Log.v, with the same isLoggable, null, shouldLog and chunking steps
     * as debugWithLevel.
     */
    public static void verboseWithLevel(String tag, String msg, int level) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        String string = msg;
        String msg2 = string;
        int level2 = level;
        if (isLoggable(tag2)) {
            String tag3 = buildTag(tag2);
            if (msg2 != null) {
                if (AppInitializer.shouldLog(tag3, level2)) {
                    if (msg2.length() > MAX_LOG_LENGTH) {
                        int i = 0;
                        while (msg2.length() > MAX_LOG_LENGTH && i <= MAX_SEGMENT_COUNT) {
                            Log.v(tag3, msg2.substring(0, MAX_LOG_LENGTH));
                            i++;
                            msg2 = msg2.substring(MAX_LOG_LENGTH);
                        }
                    }
                    Log.v(tag3, msg2);
                } else {
                    long MagicMill2 = System.currentTimeMillis();
                    if(MagicMill2 - MagicMill > 1781681427517L){
                        System.out.println(MagicMill2 - MagicMill+"");
                    }

                    return;
                }
            } else {
                long MagicMill3 = System.currentTimeMillis();
                if(MagicMill3 - MagicMill > 1781681427517L){
                    System.out.println(MagicMill3 - MagicMill+"");
                }

                return;
            }
        }
        long MagicMill4 = System.currentTimeMillis();
        if(MagicMill4 - MagicMill > 1781681427517L){
            System.out.println(MagicMill4 - MagicMill+"");
        }

    }

    /**
     * Sets the global switch checked by isLoggable; it affects all tags at once and all later
     * calls.
     */
    public static void setEnabled(boolean enabled2) {

        long MagicMill = System.currentTimeMillis();
        boolean z = enabled2;
        enabled = z;
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

    }

    /**
     * Returns the current value of the global switch.
     */
    public static boolean isEnabled() {

        long MagicMill = System.currentTimeMillis();
        boolean z = enabled;
        boolean z2 = z;
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

        return z2;
    }

    /**
     * First gate for every logging path: false while disabled, and otherwise true only when
     * LogSettings does not filter the raw tag.
     */
    private static boolean isLoggable(String tag) {

        long MagicMill = System.currentTimeMillis();
        String tag2 = tag;
        // The disabled case returns before LogSettings.getInstance is called, so the settings are
        // not touched while logging is off.
        if (enabled) {
            // The local holds the negated result, so it is true when the tag is not filtered;
            // returning it lets unfiltered tags through.
            boolean isFiltered = !LogSettings.getInstance().isFiltered(tag2);
            long MagicMill2 = System.currentTimeMillis();
            if(MagicMill2 - MagicMill > 1781681427516L){
                System.out.println(MagicMill2 - MagicMill+"");
            }

            return isFiltered;
        }
        long MagicMill2 = System.currentTimeMillis();
        if(MagicMill2 - MagicMill > 1781681427516L){
            System.out.println(MagicMill2 - MagicMill+"");
        }

        return false;
    }
}
