/*
 * A plain AppCompatButton subclass that adds only the XML constructor.
 */
package com.prilelia.resume.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button widget for layouts.
 */
public class TypeAppCompatButton extends AppCompatButton {

    public TypeAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
