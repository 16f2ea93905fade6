/*
 * Draws three texts side by side, each centered in its own box, with a line from each side of the
 * text to an arrowhead near the box edge, plus a vertical bar at the far left and far right of the
 * row. The boxes split the padded content width at leftCutoff and rightCutoff percent. Attributes
 * are read in the constructor, onSizeChanged derives the boxes, text positions and contentWidth
 * from the view size, and onDraw paints only from those stored values. Setters change one value,
 * rebuild the geometry once the view has been sized, and request a redraw.
 */
package com.prilelia.resume.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prilelia.resume.R;

import app.res.StyleableIds;

public class ArrowText extends View {

    private String text1;
    private String text2;
    private String text3;

    private RectF leftBox;
    private RectF centerBox;
    private RectF rightBox;

    /**
     * Width of the narrowest box, set in onSizeChanged; both arrow sizes scale from it, so all six
     * arrowheads match.
     */
    float contentWidth;
    float text1StartX, text1EndX, text2StartX, text2EndX, text3StartX, text3EndX;
    float text1Y, text2Y, text3Y;

    /**
     * Split points as whole percentages of the content width, defaulting to 32 and 75.
     */
    private int leftCutoff;
    private int rightCutoff;
    /**
     * A color resource id, not a color value; the constructor and setColor both resolve it through
     * ContextCompat.getColor.
     */
    private int color;
    private float textSize;
    private Paint paint;
    Typeface typeface;

    /**
     * Places the arrowhead arm ends at 70% and 30% of the box height and scales arrowLength.
     */
    float ratio = 0.7f;



    public ArrowText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index: 0 color, 1 and 2 cutoffs, 3 to 5 texts, 6 text size
        // (default 40). An unset text comes back null, and onSizeChanged calls length() on all
        // three, so all three texts must be set before layout.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, StyleableIds.resIdsArrowText, 0, 0);
        try {
            text1 = typedArray.getString(3);
            text2 = typedArray.getString(4);
            text3 = typedArray.getString(5);
            leftCutoff =  typedArray.getInteger(1, 32);

            rightCutoff =  typedArray.getInteger(2, 75);

            color =  typedArray.getResourceId(0, R.color.white);
            textSize = typedArray.getDimension(6, 40);

        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle();
        }
        // Must follow the attribute reads because the paint takes color and textSize from them.
        initPaint(context);

    }

    private void initPaint(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        // One stroked paint draws both the lines and the text, so the text is outlined rather than
        // filled.
        paint = new Paint(){
            {
                setStyle(Paint.Style.STROKE);
                setStrokeCap(Paint.Cap.ROUND);
                setStrokeWidth(1);
                setColor(ContextCompat.getColor(getContext(),color));
                setAntiAlias(true);
                setTypeface(typeface);
                setTextSize(textSize);
            }
        };
    }

    public int getColor() {
        return color;
    }

    public int getLeftCutoff() {
        return leftCutoff;
    }

    public int getRightCutoff() {
        return rightCutoff;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);


        float top;
        float bottom;
        float left;
        float right;
        // Example: contentWidth 240 gives arrowLength 240*0.7/80 = 2.1 and arrowLength2 240/24 =
        // 10, so each tip sits 2.1 inside its box edge and its arms end 10 in.
        float arrowLength = (contentWidth*ratio)/80;
        float arrowLength2 = contentWidth/24;

        // Left side of the left box: the tip at the vertical center joins to the text start, and
        // two arms run inward to 70% and 30% of the box height.
        left = leftBox.left + arrowLength;
        top = leftBox.centerY();
        bottom = leftBox.top + leftBox.height()*ratio;
        canvas.drawLine(left, top, text1StartX, top, paint);
        canvas.drawLine(left, top, leftBox.left + arrowLength2, bottom, paint);

        left = leftBox.left + arrowLength ;
        top = leftBox.centerY();
        bottom = leftBox.bottom - leftBox.height()*ratio;
        canvas.drawLine(left, top, leftBox.left + arrowLength2, bottom, paint);

        // This vertical bar is drawn only at the left box's left end; the matching one is at the
        // right box's right end.
        top = leftBox.top + leftBox.height()*ratio;
        left = leftBox.left+arrowLength;
        bottom = leftBox.bottom - leftBox.height()*ratio;
        canvas.drawLine(left, top, left, bottom, paint);

        // text1Y is a baseline already offset in onSizeChanged to center the glyphs.
        canvas.drawText(text1, text1StartX, text1Y, paint);

        // RIGHT
        left = text1EndX;
        top = leftBox.centerY();
        right = leftBox.right-arrowLength;
        // Line from the text end to a tip arrowLength inside the right edge; the next two lines
        // draw the arms back toward the text, mirroring the left side.
        canvas.drawLine(left, top, right, leftBox.centerY(), paint);

        left = leftBox.right-arrowLength;
        top = leftBox.centerY();
        bottom = leftBox.top + leftBox.height()*ratio;
        canvas.drawLine(left, top, leftBox.right - arrowLength2, bottom, paint);

        top = leftBox.centerY();
        left = leftBox.right - arrowLength;
        bottom = leftBox.bottom - leftBox.height()*ratio;
        canvas.drawLine(left, top,leftBox.right - arrowLength2, bottom, paint);

        //CENTER TEXT
        left = centerBox.left + arrowLength;
        top = centerBox.centerY();
        bottom = centerBox.top + centerBox.height()*ratio;
        // The center and right boxes repeat the left box's pattern, but only the outer ends of the
        // row get vertical bars.
        canvas.drawLine(left, top, text2StartX, top, paint);
        canvas.drawLine(left, top, centerBox.left + arrowLength2, bottom, paint);

        left = centerBox.left + arrowLength;
        top = centerBox.centerY();
        bottom = centerBox.bottom - centerBox.height()*ratio;
        canvas.drawLine(left, top, centerBox.left + arrowLength2, bottom, paint);

        canvas.drawText(text2, text2StartX, text2Y, paint);

        // RIGHT
        left = text2EndX;
        top = centerBox.centerY();
        right = centerBox.right - arrowLength;
        canvas.drawLine(left, top, right, centerBox.centerY(), paint);

        left = centerBox.right-arrowLength;
        top = centerBox.centerY();
        bottom  = centerBox.top + centerBox.height()*ratio;
        canvas.drawLine(left, top, centerBox.right - arrowLength2, bottom, paint);

        top = centerBox.centerY();
        left = centerBox.right - arrowLength;
        bottom = centerBox.bottom - centerBox.height()*ratio;
        canvas.drawLine(left, top,centerBox.right - arrowLength2, bottom, paint);

        //RIGHT TEXT
        left = rightBox.left + arrowLength;
        top = rightBox.centerY();
        bottom = rightBox.top + rightBox.height()*ratio;
        canvas.drawLine(left, top, text3StartX, top, paint);
        canvas.drawLine(left, top, rightBox.left + arrowLength2, bottom, paint);

        left = rightBox.left + arrowLength;
        top = rightBox.centerY();
        bottom = rightBox.bottom - rightBox.height()*ratio;
        canvas.drawLine(left, top, rightBox.left + arrowLength2, bottom, paint);

        canvas.drawText(text3, text3StartX, text3Y, paint);

        // RIGHT
        left = text3EndX;
        top = rightBox.centerY();
        right = rightBox.right - arrowLength;
        canvas.drawLine(left, top, right, rightBox.centerY(), paint);

        left = rightBox.right-arrowLength;
        top = rightBox.centerY();
        bottom  = rightBox.top + rightBox.height()*ratio;
        canvas.drawLine(left, top, rightBox.right - arrowLength2, bottom, paint);

        top = rightBox.centerY();
        left = rightBox.right - arrowLength;
        bottom = rightBox.bottom - rightBox.height()*ratio;
        canvas.drawLine(left, top,rightBox.right - arrowLength2, bottom, paint);


        left = rightBox.right - arrowLength;
        top = rightBox.top + rightBox.height()*ratio;
        bottom = rightBox.bottom - rightBox.height()*ratio;
        canvas.drawLine(left, top,left, bottom, paint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widthSize = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The boxes are laid out inside the padding.
        RectF contentRect = new RectF((float) getPaddingLeft(), (float) getPaddingTop(),
                (float) (w - getPaddingRight()), (float) (h - getPaddingBottom()));

        // Example: width 1000, no padding, cutoffs 32 and 75 give leftBox 0 to 320, centerBox 320
        // to 750 and rightBox 750 to 1000; the product is a float, so no integer division
        // truncates it.
        leftBox = new RectF(contentRect.left, contentRect.top, contentRect.width()*leftCutoff/100+contentRect.left, contentRect.bottom);
        centerBox = new RectF(contentRect.left+ contentRect.width()*leftCutoff/100, contentRect.top, contentRect.left+ contentRect.width()*rightCutoff/100, contentRect.bottom);
        rightBox = new RectF(contentRect.left+ contentRect.width()*rightCutoff/100, contentRect.top, contentRect.right, contentRect.bottom);

        // Start and end lie half the measured text width on each side of the box center.
        text1StartX = leftBox.centerX()  - paint.measureText(text1, 0, text1.length())/2;
        text1EndX = leftBox.centerX()  + paint.measureText(text1, 0, text1.length())/2;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down:
        // ascent -30 and descent 8 put it 11 below the box center.
        text1Y = leftBox.centerY()  - (paint.descent()+paint.ascent())/2;

        text2StartX = centerBox.centerX()  - paint.measureText(text2, 0, text2.length())/2;
        text2EndX = centerBox.centerX()  + paint.measureText(text2, 0, text2.length())/2;
        text2Y = centerBox.centerY()  - (paint.descent()+paint.ascent())/2;

        text3StartX = rightBox.centerX()  - paint.measureText(text3, 0, text3.length())/2;
        text3EndX = rightBox.centerX()  + paint.measureText(text3, 0, text3.length())/2;
        text3Y = rightBox.centerY()  - (paint.descent()+paint.ascent())/2;

        // With the example boxes this is min(320, 430, 250) = 250.
        contentWidth = Math.min(leftBox.width(), centerBox.width());
        contentWidth = Math.min(contentWidth, rightBox.width());

    }

    public void setColor(int color) {
        this.color = color;
        // Expects a resource id, resolved here as in the constructor.
        paint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * Geometry and text positions are derived in onSizeChanged; once laid out, they are rebuilt
     * here before a redraw is scheduled.
     */
    public void setLeftCutoff(int leftCutoff) {
        this.leftCutoff = leftCutoff;
        updateGeometry();
        invalidate();
    }

    public void setRightCutoff(int rightCutoff) {
        this.rightCutoff = rightCutoff;
        updateGeometry();
        invalidate();
    }

    public void setText1(String text1) {
        this.text1 = text1;
        updateGeometry();
        invalidate();
    }

    public void setText2(String text2) {
        this.text2 = text2;
        updateGeometry();
        invalidate();
    }

    public void setText3(String text3) {
        this.text3 = text3;
        updateGeometry();
        invalidate();
    }

    private void updateGeometry() {
        // leftBox is null until the first onSizeChanged, so before layout only the field changes
        // and the first sizing computes everything; afterwards geometry is rebuilt at the current
        // size.
        if (leftBox != null) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }
}
