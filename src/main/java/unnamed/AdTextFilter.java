/*
 * Picks one of two fixed replacement strings for an ad, or none, by searching the ad's primary
 * text and then its backup text for any substring held in two keyword sets. pickAdText is the only
 * public entry point. For each text it tries the general keyword set first and the URL keyword set
 * second, so a text that matches both gets the general fallback. initKeywords builds both sets
 * together on first use and keeps them in static fields shared by every caller. Each method
 * records a start time and, before every return, prints the elapsed milliseconds only when they
 * exceed the same fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * All state and behaviour are static, so callers use the class directly and every caller shares
 * the same two sets and fallbacks.
 */
public class AdTextFilter {
    /**
     * Returned whenever a text contains a general keyword. It is decoded once, when the class
     * loads, and is never reassigned.
     */
    private static final String keywordFallback = StringDecoder.decode("");
    /**
     * Returned when a text has no general keyword but does contain a URL keyword. Like the other
     * fallback, it is fixed once the class has loaded.
     */
    private static final String urlFallback = StringDecoder.decode("");

    /**
     * Stays null until the first containsKeyword or containsUrlKeyword call with non-empty
     * content. After that it holds the set that initKeywords last built. As a CopyOnWriteArraySet
     * it can be iterated without locking, and each loop walks a snapshot taken when that loop
     * begins.
     */
    private static CopyOnWriteArraySet<String> keywords;
    /**
     * Filled in the same initKeywords call as keywords. The first check of either kind therefore
     * leaves both sets built.
     */
    private static CopyOnWriteArraySet<String> urlKeywords;

    // Checks the ad's text, then its backup text, against the keyword sets and
    // returns the matching fallback text, or null when nothing matches.
    public static String pickAdText(AdLoader loader) {
        // Start time for this call. Every exit path below subtracts it from the current time and
        // prints the difference only when it exceeds the threshold.
        long t = System.currentTimeMillis();
        // If the loader or its extra info is null, both text checks are skipped and control falls
        // straight to the null return at the end.
        if (loader != null && loader.getExtraInfo() != null) {
            String text = loader.getExtraInfo().getText();
            // Logs the primary text before the emptiness check, so a null or empty text is still
            // logged, concatenated after the second decoded string.
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + text);
            // An empty or null primary text skips matching and moves on to the backup text, not to
            // a null return.
            if (!TextUtils.isEmpty(text)) {
                // Any Throwable thrown while matching is swallowed here, including one thrown
                // during the lazy set build. The method then tries the backup text instead of
                // propagating the error.
                try {
                    // The general set is checked before the URL set. A primary text that matches
                    // both yields keywordFallback, and the URL check is never run for it.
                    if (containsKeyword(text)) {
                        long u = System.currentTimeMillis();
                        // Same elapsed-time check used on every exit. It only prints and never
                        // changes the value returned.
                        if (u - t > 1781681435179L) {
                            System.out.println(u - t + "");
                        }
                        return keywordFallback;
                    }
                    // Reached only when the primary text contains no general keyword. A match here
                    // returns urlFallback without looking at the backup text.
                    if (containsUrlKeyword(text)) {
                        long u = System.currentTimeMillis();
                        if (u - t > 1781681435179L) {
                            System.out.println(u - t + "");
                        }
                        return urlFallback;
                    }
                } catch (Throwable ignored) {
                }
            }

            // The backup text is read when the primary text was empty or null, matched nothing, or
            // threw during matching. A primary match has already returned before this point.
            String backupText = loader.getExtraInfo().getBackupText();
            // Logged the same way as the primary text, before its emptiness check.
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + backupText);
            // As with the primary text, an empty or null backup text skips matching and goes to
            // the final null return.
            if (!TextUtils.isEmpty(backupText)) {
                // A Throwable here is also swallowed. Because no texts remain, the method then
                // returns null.
                try {
                    // Same order as for the primary text: general keywords win over URL keywords,
                    // so a backup text containing both yields keywordFallback.
                    if (containsKeyword(backupText)) {
                        long u = System.currentTimeMillis();
                        if (u - t > 1781681435179L) {
                            System.out.println(u - t + "");
                        }
                        return keywordFallback;
                    }
                    if (containsUrlKeyword(backupText)) {
                        long u = System.currentTimeMillis();
                        if (u - t > 1781681435179L) {
                            System.out.println(u - t + "");
                        }
                        return urlFallback;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // Shared final exit. It is reached when the loader or its extra info is null, when neither
        // text is non-empty, or when no non-empty text matched either set without throwing.
        long u = System.currentTimeMillis();
        if (u - t > 1781681435179L) {
            System.out.println(u - t + "");
        }
        return null;
    }

    /**
     * Returns true as soon as any entry of keywords occurs anywhere in content, using
     * case-sensitive String.contains. For example, content "buy now today" and an entry "now" give
     * true, while an entry "Now" does not.
     */
    private static boolean containsKeyword(String content) {
        long t = System.currentTimeMillis();
        // Checking emptiness before the lazy build means a null or empty argument never triggers
        // initKeywords and always yields false.
        if (TextUtils.isEmpty(content)) {
            long u = System.currentTimeMillis();
            if (u - t > 1781681435179L) {
                System.out.println(u - t + "");
            }
            return false;
        }
        // Lazy build on first use. initKeywords replaces both sets, so this call also creates
        // urlKeywords.
        if (keywords == null) {
            initKeywords();
        }
        // Guards the loop. If the lazy build threw instead, the exception passes up to pickAdText,
        // which swallows it.
        if (keywords != null) {
            // Iteration follows insertion order. The loop stops at the first entry that is a
            // substring of content, so later entries are not examined once one matches.
            for (String keyword : keywords) {
                if (content.contains(keyword)) {
                    long u = System.currentTimeMillis();
                    if (u - t > 1781681435179L) {
                        System.out.println(u - t + "");
                    }
                    return true;
                }
            }
        }
        // Reached when no entry occurs in content. False here lets pickAdText go on to the URL
        // check for the same text.
        long u = System.currentTimeMillis();
        if (u - t > 1781681435179L) {
            System.out.println(u - t + "");
        }
        return false;
    }

    /**
     * Same substring test as containsKeyword, but against urlKeywords. pickAdText calls it only
     * after containsKeyword returned false for the same text.
     */
    private static boolean containsUrlKeyword(String content) {
        long t = System.currentTimeMillis();
        // A null or empty argument returns false before any lazy build, matching containsKeyword.
        if (TextUtils.isEmpty(content)) {
            long u = System.currentTimeMillis();
            if (u - t > 1781681435179L) {
                System.out.println(u - t + "");
            }
            return false;
        }
        // Testing urlKeywords alone is enough here, since initKeywords assigns both fields in one
        // call.
        if (urlKeywords == null) {
            initKeywords();
        }
        if (urlKeywords != null) {
            // Case-sensitive substring match. The first URL entry found in content ends the loop
            // with true.
            for (String keyword : urlKeywords) {
                if (content.contains(keyword)) {
                    long u = System.currentTimeMillis();
                    if (u - t > 1781681435179L) {
                        System.out.println(u - t + "");
                    }
                    return true;
                }
            }
        }
        // No URL entry occurred in content. pickAdText then either checks the backup text or
        // returns null.
        long u = System.currentTimeMillis();
        if (u - t > 1781681435179L) {
            System.out.println(u - t + "");
        }
        return false;
    }

    /**
     * Builds both keyword sets from decoded strings, URL set first, then the general set. Each
     * call creates new set objects and assigns them to the static fields, replacing whatever sets
     * were there before.
     */
    private static void initKeywords() {
        long t = System.currentTimeMillis();
        // A new set is assigned to the field before any entries are added, so the previous set is
        // dropped rather than extended.
        urlKeywords = new CopyOnWriteArraySet<>();
        // Because the container is a set, entries that decode to the same string are stored only
        // once. The set's size can therefore be smaller than the number of add calls.
        urlKeywords.add(StringDecoder.decode(""));
        urlKeywords.add(StringDecoder.decode(""));

        // The general set is built after the URL set. Both fields are therefore non-null once this
        // method returns normally.
        keywords = new CopyOnWriteArraySet<>();
        // Insertion order here is the order containsKeyword tests entries in. It decides only
        // which entry is found first, never whether the overall result is true.
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        // Same elapsed-time check as the other methods. It runs only after both sets have been
        // fully filled, and it prints without affecting either set.
        long u = System.currentTimeMillis();
        if (u - t > 1781681435179L) {
            System.out.println(u - t + "");
        }
    }
}
