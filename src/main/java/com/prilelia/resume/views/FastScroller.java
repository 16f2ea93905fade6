/*
 * A fast-scroll strip that moves a handle and a section-label bubble alongside a RecyclerView.
 * Dragging on it does four things: it places the handle and bubble at the touch y, smooth-scrolls
 * the list to the matching adapter position, and fills the bubble with a capitalised section
 * label. Releasing posts a runnable that shrinks and fades the bubble one second later. When no
 * finger is down, the scroll listener maps the list's position back onto the handle. viewHeight
 * comes only from onSizeChanged, and the label is read through a ScrollableDivAdapter cast, so the
 * attached adapter must be of that type.
 */
package com.prilelia.resume.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelia.resume.R;
import com.prilelia.resume.systemfeedbackinfragment.adapters.ScrollableDivAdapter;

public class FastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    private TypeAppCompatTextView bubbleView;
    private View handleView;

    /**
     * Holds only the running hide animation. Both end and cancel reset it to null, so a new touch
     * can cancel a fade that is still in progress.
     */
    private AnimatorSet animator = null;
    private int viewHeight;
    /**
     * True from the first down or move until up. While it is true, list scrolling does not
     * reposition the handle, so the handle and the finger do not fight.
     */
    private boolean touching;

    private final RecyclerScrollListener scrollListener = new RecyclerScrollListener();
    private final HideBubbleRunnable hideRunnable = new HideBubbleRunnable();


    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        touching = false;
        initViews(context);
    }

    private class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            View firstVisibleView = FastScroller.this.recyclerView.getChildAt(0);
            int firstVisiblePosition = FastScroller.this.recyclerView.getChildAdapterPosition(firstVisibleView);
            int visibleRange = FastScroller.this.recyclerView.getChildCount();
            int itemCount = FastScroller.this.recyclerView.getAdapter().getItemCount();
            // Example: first visible position 20, 10 children attached and 110 items gives 20 /
            // 100 = 0.2, so the handle sits at 20% of viewHeight. When every item is visible the
            // divisor is 0. The result is then NaN, which the int cast in setPosition turns into 0
            // (top), or Infinity, which clamps to the bottom.
            float proportion = (float) firstVisiblePosition / (float) (itemCount - visibleRange);
            if (FastScroller.this.touching) {
                return;
            }
            // setPosition divides by viewHeight again, so the proportion passes through unchanged.
            setPosition(FastScroller.this.viewHeight * proportion);
        }
    }

    /**
     * Posted 1000 ms after ACTION_UP, and removed again on every down or move, so the bubble only
     * hides after the finger has stayed lifted.
     */
    private class HideBubbleRunnable implements Runnable {
        @Override
        public void run() {
            hideBubble();
            // The text is cleared as soon as the fade starts, so the bubble shrinks without its
            // label.
            bubbleView.setText("");
        }
    }

    /**
     * Argument order is (min, max, value). If max < min, max wins.
     */
    private int clamp(int min, int max, int value) {
        return Math.min(max, Math.max(min, value));
    }

    /**
     * Pivots at the bubble's bottom-right corner, so it collapses toward that corner over 100 ms.
     * Setting it to GONE on end or cancel is what lets the next touch see GONE and call
     * showBubble.
     */
    private void hideBubble() {
        animator = new AnimatorSet();
        bubbleView.setPivotX(bubbleView.getWidth());
        bubbleView.setPivotY(bubbleView.getHeight());

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bubbleView, "scaleX", 1.0f, 0.0f).setDuration(100);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bubbleView, "scaleY", 1.0f, 0.0f).setDuration(100);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 1.0f, 0.0f).setDuration(100);

        animator.playTogether(scaleXAnimator,scaleYAnimator,alphaAnimator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                bubbleView.setVisibility(GONE);
                animator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bubbleView.setVisibility(GONE);
                animator = null;
            }
        });
        animator.start();
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        // Children are not clipped to this layout's bounds.
        setClipChildren(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a parent given, inflate attaches the layout to this view and returns this view, so
        // the lookups below search this layout.
        View layout = inflater.inflate(R.layout.fastscroller, this);
        bubbleView = (TypeAppCompatTextView) layout.findViewById(R.id.fastscroller_bubble);
        handleView = layout.findViewById(R.id.fastscroller_handle);
    }

    /**
     * This is the mirror of hideBubble, growing the bubble from zero around the same corner. Its
     * AnimatorSet is not kept in animator, so onTouchEvent cannot cancel it.
     */
    private void showBubble() {
        AnimatorSet animatorSet = new AnimatorSet();
        bubbleView.setPivotX(bubbleView.getWidth());
        bubbleView.setPivotY(bubbleView.getHeight());
        bubbleView.setVisibility(VISIBLE);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bubbleView, "scaleX", 0.0f, 1.0f).setDuration(100);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bubbleView, "scaleY", 0.0f, 1.0f).setDuration(100);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 0.0f, 1.0f).setDuration(100);

        animatorSet.playTogether(scaleXAnimator,scaleYAnimator,alphaAnimator);

        animatorSet.start();
    }

    /**
     * Maps y, as a fraction of viewHeight, onto each child's own travel range so the child stays
     * inside the strip. Example: viewHeight 1000, y 500, bubble 100 gives 450; a handle of 50
     * gives 475.
     */
    private void setPosition(float y) {
        float position = y / viewHeight;
        int bubbleHeight = bubbleView.getHeight();
        bubbleView.setY(clamp(0, viewHeight - bubbleHeight, (int) ((viewHeight - bubbleHeight) * position)));
        int handleHeight = handleView.getHeight();
        handleView.setY(clamp(0, viewHeight - handleHeight, (int) ((viewHeight - handleHeight) * position)));
    }

    /**
     * Converts a touch y into an adapter position, scrolls there, and writes that item's section
     * label into the bubble. It is called after setPosition, so the handle's y already reflects
     * this touch.
     */
    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            if (itemCount == 0) {
                return;
            }
            float proportion;
            int childCount = recyclerView.getChildCount();
            // A handle at the top, or within 5 px of the bottom, forces exactly 0 or 1. Without
            // this, the first and last items would be hard to reach because of the handle's own
            // height.
            if (handleView.getY() == 0) {
                proportion = 0f;
            } else if (handleView.getY() + handleView.getHeight() >= viewHeight - 5) {
                proportion = 1f;
            } else {
                proportion = y / viewHeight;
            }
            // Example: proportion 0.5 with 40 items gives position 20. Proportion 1 gives 40,
            // which is clamped to 39.
            int targetPos = clamp(0, itemCount - 1, (int) (proportion * itemCount));
            recyclerView.smoothScrollToPosition(targetPos);
            String sectionString;
            // The section name is used when it is non-null and non-empty. Otherwise the super
            // section is used.
            if(((ScrollableDivAdapter)recyclerView.getAdapter()).divs.get(targetPos).
                    getSectionName()!=null && !((ScrollableDivAdapter)recyclerView.getAdapter()).divs.get(targetPos).
                    getSectionName().equals("")){

                sectionString = ((ScrollableDivAdapter)recyclerView.getAdapter()).divs.get(targetPos).
                        getSectionName();
            }else{

                sectionString = ((ScrollableDivAdapter)recyclerView.getAdapter()).divs.get(targetPos).getSuperSection();

            }

            // Each word longer than one character gets an upper-case first letter and a trailing
            // space. Single-character words and empty pieces from doubled spaces are dropped. For
            // example, "work a history" becomes "Work History ".
            String[] text = sectionString.split(" ");
            sectionString = "";
            if(text!=null) {

                for (int i = 0; i < text.length; i++) {

                    if (text[i].length() > 1) {

                        text[i] = String.valueOf(text[i].charAt(0)).toUpperCase() +
                                text[i].substring(1) + " ";
                        sectionString += text[i];
                    }

                }

                bubbleView.setText(sectionString);

            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // This is the only place viewHeight is set. Before the first layout it is 0, and the
        // divisions by it yield NaN or Infinity.
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Down and move share one path. Any fade in progress and any pending hide are cancelled so
        // the bubble stays up while dragging. An event is consumed only by this path and by up;
        // other actions go to the superclass.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                setPosition(e.getY());
                if(animator!=null) {
                    animator.cancel();
                }
                getHandler().removeCallbacks(hideRunnable);
                if (bubbleView.getVisibility() == GONE) {
                    showBubble();
                }
                setRecyclerViewPosition(e.getY());
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Needs the view to be attached, because getHandler() is used without a null
                // check.
                getHandler().postDelayed(hideRunnable, 1000);
                return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Each call adds the same listener again, so calling it twice registers it twice on a list.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

}
