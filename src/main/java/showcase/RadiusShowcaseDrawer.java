/*
 * ShowcaseDrawer whose hole has a soft rim. Over the background-filled buffer, drawShowcase first
 * paints a translucent disc of the outer radius, then clears a smaller disc at its center, so only
 * a ring stays visible around the target.
 */
package showcase;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.github.amlcurran.showcaseview.ShowcaseDrawer;

/**
 * Showcases a target through a clear circle of the given radius, ringed by a translucent one
 * between the inner and outer radii.
 */
public class RadiusShowcaseDrawer implements ShowcaseDrawer {
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float outer;
    private final float inner;
    private int background;

    public RadiusShowcaseDrawer(Resources resources, Resources.Theme theme, int radius, int outer, int inner) {
        this.radius = radius;
        this.outer = outer;
        this.inner = inner;
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        ring.setColor(0x44FFFFFF);
    }

    @Override
    public void setShowcaseColour(int color) {
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scale) {
        Canvas canvas = new Canvas(buffer);
        // The ring must be drawn first; clearing first and then painting the disc would cover the
        // hole.
        canvas.drawCircle(x, y, outer, ring);
        // The hole is never smaller than inner: with radius 40, inner 60 and outer 80 it clears
        // 60, leaving a band from 60 to 80, while getBlockedRadius still reports 40.
        canvas.drawCircle(x, y, Math.max(radius, inner), eraser);
    }

    @Override
    public int getShowcaseWidth() {
        // Size follows the outer ring: an outer radius of 80 gives 160.
        return (int) (outer * 2);
    }

    @Override
    public int getShowcaseHeight() {
        return (int) (outer * 2);
    }

    @Override
    public float getBlockedRadius() {
        return radius;
    }

    @Override
    public void setBackgroundColour(int color) {
        background = color;
    }

    @Override
    public void erase(Bitmap buffer) {
        // Refills the whole buffer, covering the previous ring and hole before the next
        // drawShowcase.
        buffer.eraseColor(background);
    }

    @Override
    public void drawToCanvas(Canvas canvas, Bitmap buffer) {
        canvas.drawBitmap(buffer, 0, 0, null);
    }
}
