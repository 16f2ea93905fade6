package app.res;

import com.prilelia.resume.R;

/**
 * Styleable attribute arrays of the app's custom views.
 */
public final class StyleableIds {
    private StyleableIds() {
    }

    public static final int[] fontTextViewAttrs = R.styleable.FontTextView;
}
