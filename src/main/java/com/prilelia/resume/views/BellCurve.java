/*
 * Draws a fixed bell curve across the view's width plus three vertical lines, all on a 0..100
 * scale mapped to the width. Each setter stores its value and calls invalidate, so onDraw repaints
 * the whole picture from the three fields. The lines are white, 3 pixels wide and anti-aliased.
 */
package com.prilelia.resume.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bell curve over 0..100 with the two band cutoffs and a pointer at the score.
 */
public class BellCurve extends View {
    private int pointer;
    private int leftCutoff;
    private int rightCutoff;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BellCurve(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    public void setPointer(int pointer) {
        this.pointer = pointer;
        invalidate();
    }

    public void setLeftCutoff(int leftCutoff) {
        this.leftCutoff = leftCutoff;
        invalidate();
    }

    public void setRightCutoff(int rightCutoff) {
        this.rightCutoff = rightCutoff;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        Path curve = new Path();
        for (int x = 0; x <= 100; x++) {
            // y is measured down from the top: at x = 50 the exponent is 0, so y = 0 at the top,
            // while at x = 0 it is (50/18)² ≈ 7.7, so exp ≈ 0.0004 and y is almost h at the
            // bottom.
            float y = h - h * (float) Math.exp(-Math.pow((x - 50) / 18.0, 2));
            // The first point starts the path and each later point is joined to the previous one,
            // making 101 points across the width.
            if (x == 0) curve.moveTo(0, y); else curve.lineTo(w * x / 100, y);
        }
        canvas.drawPath(curve, paint);
        // Each cutoff line runs from half height down to the bottom edge; a value outside 0..100
        // lands outside the view.
        for (int cut : new int[]{leftCutoff, rightCutoff}) canvas.drawLine(w * cut / 100, h / 2, w * cut / 100, h, paint);
        // The pointer line spans the full height; pointer 25 on a 400 pixel wide view is drawn at
        // x = 100.
        canvas.drawLine(w * pointer / 100, 0, w * pointer / 100, h, paint);
    }
}
