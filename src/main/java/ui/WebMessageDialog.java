/*
 * Dialog whose content is a WebView showing the given HTML string, titled with a greeting plus the
 * first name; a touch outside closes it.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/**
 * Shows the community's welcome message (HTML) to the user, titled with their first name.
 */
public class WebMessageDialog extends Dialog {
    public WebMessageDialog(Activity activity, String message, String firstName) {
        super(activity);
        setTitle("Hi " + firstName);
        WebView webView = new WebView(activity);
        webView.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
        setContentView(webView);
        setCanceledOnTouchOutside(true);
    }
}
