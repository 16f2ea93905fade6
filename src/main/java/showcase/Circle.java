/*
 * ShowcaseDrawer that punches a round transparent hole into the overlay bitmap. erase fills the
 * buffer with the background color, drawShowcase clears a circle at the target, and drawToCanvas
 * copies the buffer to the screen.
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
 * Showcases a target through a clear circle as wide as the larger of its width and height.
 */
public class Circle implements ShowcaseDrawer {
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int background;

    public Circle(Resources resources, int width, int height) {
        // The circle covers the whole target: for 100 by 60 the radius is 50, and the showcase
        // width and height both read 100.
        radius = Math.max(width, height) / 2f;
        // CLEAR mode sets covered pixels to fully transparent instead of painting a color.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void setShowcaseColour(int color) {
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scale) {
        new Canvas(buffer).drawCircle(x, y, radius, eraser);
    }

    @Override
    public int getShowcaseWidth() {
        return (int) (radius * 2);
    }

    @Override
    public int getShowcaseHeight() {
        return (int) (radius * 2);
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
        // Refills the whole buffer, covering the previous hole before the next drawShowcase.
        buffer.eraseColor(background);
    }

    @Override
    public void drawToCanvas(Canvas canvas, Bitmap buffer) {
        canvas.drawBitmap(buffer, 0, 0, null);
    }
}
