/*
 * Reserves a leading margin on every line and draws a filled dot only on a paragraph's first line.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * A bullet of the given radius before the text, with the given gap.
 */
public class BulletSpan implements LeadingMarginSpan {
    private final int gap;
    private final int radius;

    public BulletSpan(int gap, int radius) {
        this.gap = gap;
        this.radius = radius;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Example: radius 6 and gap 8 give a margin of 20 pixels.
        return 2 * radius + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // dir is -1 for right-to-left text, so the dot's centre moves from x toward the text
        // either way; its height is the middle of the line.
        if (first) c.drawCircle(x + dir * radius, (top + bottom) / 2f, radius / 2f, p);
    }
}
