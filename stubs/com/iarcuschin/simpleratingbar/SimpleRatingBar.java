/*
 * Stand-in for the SimpleRatingBar library (not served by Maven Central): a read-only
 * five-star rating; only what the app calls.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

public class SimpleRatingBar extends AppCompatRatingBar {
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1);
        setIsIndicator(true);
    }
}
