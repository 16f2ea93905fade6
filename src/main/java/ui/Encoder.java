package ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.github.amlcurran.showcaseview.ShowcaseDrawer;

/**
 * Draws a tutorial showcase as a clear rectangle of the target view's size over a dimmed screen.
 */
public class Encoder implements ShowcaseDrawer {
    private final int width;
    private final int height;
    private final Paint erasePaint = new Paint();
    private final Paint basicPaint = new Paint();
    private int backgroundColour = Color.argb(200, 0, 0, 0);

    public Encoder(Resources resources, int width, int height) {
        this.width = width;
        this.height = height;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setAntiAlias(true);
    }

    @Override
    public void setShowcaseColour(int color) {
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
        new Canvas(buffer).drawRect(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f, erasePaint);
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
        return Math.max(width, height) / 2f;
    }

    @Override
    public void setBackgroundColour(int backgroundColor) {
        backgroundColour = backgroundColor;
    }

    @Override
    public void erase(Bitmap bitmapBuffer) {
        bitmapBuffer.eraseColor(backgroundColour);
    }

    @Override
    public void drawToCanvas(Canvas canvas, Bitmap bitmapBuffer) {
        canvas.drawBitmap(bitmapBuffer, 0, 0, basicPaint);
    }
}
