/*
 * A plain AppCompatTextView subclass with a code constructor and an XML constructor.
 */
package com.prilelia.resume.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text widget for layouts.
 */
public class TypeAppCompatTextView extends AppCompatTextView {

    public TypeAppCompatTextView(Context context) {
        super(context);
    }

    public TypeAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
