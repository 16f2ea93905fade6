/*
 * Holds a single-pass title-caser.
 */
package app.config;

/**
 * Text helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Upper-cases the first letter of each space-separated word: "work experience" -> "Work Experience". */
    public static String toTitleCase(String text) {
        // Only a space starts a new word; the letter after a tab or hyphen is left alone, and the
        // rest of each word keeps its case. Example: "CV of x-ray" gives "CV Of X-ray".
        StringBuilder b = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            b.append(start ? Character.toTitleCase(c) : c);
            start = c == ' ';
        }
        return b.toString();
    }
}
