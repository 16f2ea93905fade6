/*
 * Colours the background behind tag text, using BackgroundColorSpan's drawing unchanged.
 */
package spans;

import android.text.style.BackgroundColorSpan;

/**
 * Marks text as a tag: a background of the given colour (the text is laid out from the given
 * gravity's side, as ordinary text is).
 */
public class TagSpan extends BackgroundColorSpan {
    public TagSpan(int color, int gravity) {
        super(color);
    }
}
