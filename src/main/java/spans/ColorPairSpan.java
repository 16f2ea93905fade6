/*
 * Character style that sets both the paint's background colour and its text colour whenever the
 * spanned text is drawn.
 */
package spans;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Text in the given foreground colour over the given background colour.
 */
public class ColorPairSpan extends CharacterStyle {
    private final int background;
    private final int foreground;

    public ColorPairSpan(int background, int foreground) {
        this.background = background;
        this.foreground = foreground;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // bgColor is a public TextPaint field, so it is assigned directly.
        paint.bgColor = background;
        paint.setColor(foreground);
    }
}
