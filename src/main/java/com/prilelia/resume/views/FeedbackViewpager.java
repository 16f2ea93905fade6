/*
 * A ViewPager whose swiping is off until setPagingEnabled(true), and whose page changes never
 * animate.
 */
package com.prilelia.resume.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FeedbackViewpager extends ViewPager {

    /**
     * While false, both touch hooks return false, so the pager neither intercepts nor handles
     * swipes, and touches reach its children.
     */
    private boolean pagingEnabled = false;

    public FeedbackViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * smoothScroll is always replaced with false, so every programmatic page change jumps
     * directly.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onTouchEvent(ev) : false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
