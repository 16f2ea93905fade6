/*
 * Stateless wrapper over Html.fromHtml, shared as one instance.
 */
package html;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

/**
 * Turns the server's HTML text into styled text for a TextView.
 */
public class HtmlFormatter {
    private static final HtmlFormatter INSTANCE = new HtmlFormatter();

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static HtmlFormatter getInstance(Context context) {
        return INSTANCE;
    }

    public Spanned fromHtml(String html) {
        // Legacy mode separates block-level elements with blank lines; this two-argument overload
        // exists from API level 24.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
