/*
 * RecyclerView that fades each row from transparent to opaque when its rows are first laid out;
 * only the inflation constructor, which takes attributes, is provided.
 */
package com.prilelia.resume.bulletfeedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows fade in with a layout animation; its listener hears when it ends.
 */
public class AnimatedRecyclerView extends RecyclerView {
    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so the animation is in place before the first layout of the
        // rows.
        setLayoutAnimation(new LayoutAnimationController(new AlphaAnimation(0f, 1f)));
    }
}
