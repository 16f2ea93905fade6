package com.github.amlcurran.showcaseview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.text.style.TextAppearanceSpan;

/**
 * Draws an upper and a lower text block beside a showcased area. a() places the block, the setters
 * change text and style, and b() draws them.
 */
class r_2 {

    /**
     * Span that leaves the paint unchanged.
     */
    private static class b_2 extends MetricAffectingSpan {

        @Override public void updateMeasureState(TextPaint p) {}

        @Override public void updateDrawState(TextPaint tp) {}

    }

    private final Context c;
    // Padding around the text block
    private final float d;
    // Extra vertical offset used for some text positions
    private final float e;
    // Paint of the upper text
    private final TextPaint a;
    // Paint of the lower text
    private final TextPaint b;
    private DynamicLayout l;
    private SpannableString k;
    private DynamicLayout h;
    private SpannableString g;
    private Layout.Alignment f = Layout.Alignment.ALIGN_NORMAL;
    private Layout.Alignment j = Layout.Alignment.ALIGN_NORMAL;
    // Left, top and width of the text block
    private float[] n = new float[3];
    // Forced text position, -1 when not forced
    private int p = -1;
    private MetricAffectingSpan i;
    private MetricAffectingSpan m;
    // Whether the layouts are rebuilt on the next draw
    private boolean o;

    /**
     * The padding and the extra offset are read once here, so later resource changes are not
     * picked up. Both paints draw anti-aliased.
     */
    public r_2(Resources resources, Context context) {
        d = resources.getDimension(R.dimen.text_padding);
        e = resources.getDimension(R.dimen.action_bar_offset);
        this.c = context;
        a = new TextPaint();
        a.setAntiAlias(true);
        b = new TextPaint();
        b.setAntiAlias(true);
    }

    /**
     * Draws both texts onto the canvas, the second one below the first.
     *
     * @param canvas canvas to draw on
     */
    public void b(Canvas canvas) {

        // Nothing is drawn while both texts are empty.
        if (m()) {

            float[] textBounds = d();
            // The width can come out negative when the showcase is near an edge, for example left
            // 10 and padding 16 gives 10 - 32 = -22. It is clamped to 0 because Layout rejects
            // negative widths.
            int width = Math.max(0, (int) n[2]);

            if (!TextUtils.isEmpty(k)) {
                canvas.save();
                // Layouts are rebuilt only after a text, style or position change. Otherwise the
                // cached ones are drawn again.
                if (o) {
                    l = new DynamicLayout(k, a, width, j, 1.0f, 1.0f, true);
                }
                if (l != null) {
                    canvas.translate(textBounds[0], textBounds[1]);
                    l.draw(canvas);
                    canvas.restore();
                }
            }
            if (!TextUtils.isEmpty(g)) {
                canvas.save();
                if (o) {
                    h = new DynamicLayout(g, b, width, f, 1.2f, 1.0f, true);
                }
                // The lower text starts right under the upper layout, or at the block top when
                // there is no upper layout.
                float titleOffset = (l != null ? l.getHeight() : 0);
                if (h != null) {
                    canvas.translate(textBounds[0], textBounds[1] + titleOffset);
                    h.draw(canvas);
                    canvas.restore();
                }
            }
        }

        // Cleared after every call, even when nothing was drawn, so the layouts are built at most
        // once per change.
        o = false;

    }

    /**
     * Accepts -1 to 3. The value -1 removes the forcing, and 0 to 3 pick left, top, right and
     * bottom, in the same order as the areas in a().
     */
    public void c(int position) {
        if (position > 3 || position < -1) {
            throw new IllegalArgumentException("ShowcaseView text was forced with an invalid position");
        } else {
            p = position;
        }
    }

    /**
     * Returns the live array, so later calls to a() change what callers already hold.
     */
    public float[] d() {
        return n;
    }

    /**
     * Calculates the bounds of the text from the area around the showcase:
     * the largest of the four sides is used unless a position was forced.
     *
     * @param measuredWidth width of the view
     * @param measuredHeight height of the view
     * @param hasShowcasePhoto whether the text shares its area with a photo
     * @param showcaseBounds bounds of the showcased area
     */
    public void a(int measuredWidth, int measuredHeight,
                  boolean hasShowcasePhoto, Rect showcaseBounds) {

        // Possible text areas
        int leftAreaSize = showcaseBounds.left * measuredHeight;
        // Each area is the free length on one side times the full other dimension. For example, a
        // 1080x1920 view with showcase left 200 gives a left area of 200 * 1920 = 384000.
        int topAreaSize = showcaseBounds.top * measuredWidth;
        int rightAreaSize = (measuredWidth - showcaseBounds.right) * measuredHeight;
        int bottomAreaSize = (measuredHeight - showcaseBounds.bottom) * measuredWidth;

        int[] areas = {leftAreaSize, topAreaSize, rightAreaSize, bottomAreaSize};

        int largestArea = 0;
        for (int i = 1; i < areas.length; i++) {
            // Strict comparison means a tie keeps the earlier side, so left wins over top, right
            // and bottom.
            if (areas[i] > areas[largestArea]) {
                largestArea = i;
            }
        }

        // A forced side is used even when its area is zero.
        if (p != -1) {
            largestArea = p;
        }

        switch (largestArea) {
            case 0:
                n[0] = d;
                n[1] = d;
                // For example, showcase left 300 and padding 20 give a width of 300 - 40 = 260.
                n[2] = showcaseBounds.left - 2 * d;
                break;
            case 1:
                n[0] = d;
                n[1] = d + e;
                n[2] = measuredWidth - 2 * d;
                break;
            case 2:
                n[0] = showcaseBounds.right + d;
                n[1] = d;
                n[2] = measuredWidth - showcaseBounds.right - 2 * d;
                break;
            case 3:
                n[0] = d;
                n[1] = showcaseBounds.bottom + d;
                n[2] = measuredWidth - 2 * d;
                break;
        }

        if (hasShowcasePhoto) {
            switch (largestArea) {
                case 0:
                    n[1] += measuredHeight / 4;
                    break;
                case 1:
                    // With a photo, the top and bottom blocks are halved and shifted right by a
                    // quarter of the view. For a width of 1080 and padding 20: width 1040 / 2 =
                    // 520, left 20 + 270 = 290.
                    n[2] /= 2;
                    n[0] += measuredWidth / 4;
                    break;
                case 2:
                    n[1] += measuredHeight / 4;
                    break;
                case 3:
                    n[2] /= 2;
                    n[0] += measuredWidth / 4;
                    break;
            }
        } else {
            switch (largestArea) {
                case 0:
                case 2:
                    // Top already got the extra offset above, so only left and right add it here.
                    n[1] += e;
                    break;
            }
        }
        o = true;
    }

    /**
     * Sets the paint of the lower text.
     *
     * @param paint paint to copy
     */
    public void e(TextPaint paint) {
        // The paint is copied. The old span is removed first so that re-wrapping the text does not
        // carry it over.
        b.set(paint);
        if (g != null) {
            g.removeSpan(i);
        }
        i = new b_2();
        f(g);
    }


    /**
     * Sets the lower text.
     *
     * @param text text to show
     */
    public void f(CharSequence text) {
        // A null text is ignored and keeps the previous text and the rebuild flag.
        if (text != null) {
            g = new SpannableString(text);
            g.setSpan(i, 0, text.length(), 0);
            o = true;
        }
    }


    /**
     * Sets the upper text.
     */
    public void g(CharSequence text) {
        if (text != null) {
            k = new SpannableString(text);
            k.setSpan(m, 0, text.length(), 0);
            o = true;
        }
    }

    /**
     * Sets the appearance of the lower text from a style resource.
     *
     * @param resId style resource id
     */
    public void h(int resId) {
        // Re-wrapping the current lower text applies the new span and marks the layouts for
        // rebuild.
        i = new TextAppearanceSpan(c, resId);
        f(g);
    }

    public void i(Layout.Alignment alignment) {
        this.f = alignment;
    }

    /**
     * Sets the paint of the upper text.
     */
    public void j(TextPaint paint) {
        a.set(paint);
        if (k != null) {
            k.removeSpan(m);
        }
        m = new b_2();
        g(k);
    }


    /**
     * Sets the appearance of the upper text from a style resource.
     */
    public void k(int detailTextAppearance) {
        m = new TextAppearanceSpan(c, detailTextAppearance);
        g(k);
    }

    /**
     * Sets the alignment of the upper text inside its layout.
     *
     * @param alignment text alignment
     */
    public void l(Layout.Alignment alignment) {
        this.j = alignment;
    }

    public boolean m() {
        // True when at least one of the two texts is non-empty.
        return !TextUtils.isEmpty(k) || !TextUtils.isEmpty(g);
    }

}
