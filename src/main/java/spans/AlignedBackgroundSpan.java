/*
 * Paints a solid colour behind the spanned characters, using BackgroundColorSpan's own drawing
 * unchanged.
 */
package spans;

import android.text.style.BackgroundColorSpan;

/**
 * A background of the given colour behind the text (laid out from the given gravity's side, as
 * ordinary text is).
 */
public class AlignedBackgroundSpan extends BackgroundColorSpan {
    public AlignedBackgroundSpan(int color, int gravity) {
        super(color);
    }
}
