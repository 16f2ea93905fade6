package app.res;

import com.prilelia.resume.R;

/**
 * Attribute sets read by the custom views, in the order the views read them by index.
 */
public class StyleableIds {
    /** ArrowText: color, leftCutoff, rightCutoff, text1, text2, text3, textSize. */
    public static final int[] resIdsArrowText = {R.attr.arrowColor, R.attr.leftCutoff, R.attr.rightCutoff,
            R.attr.text1, R.attr.text2, R.attr.text3, R.attr.arrowTextSize};

    /** FontTextView: fontType. */
    public static final int[] fontTextViewAttrs = {R.attr.fontType};
}
