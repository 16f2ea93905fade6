/*
 * ShowcaseDrawer that clears a transparent rectangle centered on the target from the
 * background-filled buffer and then copies the buffer to the screen; width and height are fixed at
 * construction.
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
 * Showcases a target through a clear rectangle of the given width and height.
 */
public class RectangleShowcaseDrawer implements ShowcaseDrawer {
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private int background;

    public RectangleShowcaseDrawer(Resources resources, int width, int height) {
        this.width = width;
        this.height = height;
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void setShowcaseColour(int color) {
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scale) {
        // Centered on (x, y): width 200 and height 80 at (100, 50) clear from (0, 10) to (200,
        // 90).
        new Canvas(buffer).drawRect(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f, eraser);
    }

    @Override
    public int getShowcaseWidth() {
        return width;
    }

    @Override
    public int getShowcaseHeight() {
        return height;
    }

    @Override
    public float getBlockedRadius() {
        // Half the shorter side, so the circle fits inside the rectangle: 200 by 80 gives 40.
        return Math.min(width, height) / 2f;
    }

    @Override
    public void setBackgroundColour(int color) {
        background = color;
    }

    @Override
    public void erase(Bitmap buffer) {
        // Refills the whole buffer, covering the hole of the previous draw before the next
        // drawShowcase.
        buffer.eraseColor(background);
    }

    @Override
    public void drawToCanvas(Canvas canvas, Bitmap buffer) {
        canvas.drawBitmap(buffer, 0, 0, null);
    }
}
