/*
 * A TextView that loads its typeface from an asset path in AppConstants.serifFontPaths, chosen by
 * index either from a styled attribute at inflation or later through applyFont.
 */
package com.prilelia.resume.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.config.AppConstants;

import app.res.StyleableIds;

public class FontTextView extends AppCompatTextView {
	
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Skipped in the layout editor, so the asset typeface is not loaded there.
		if (isInEditMode()) {
            return;
        }
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.fontTextViewAttrs);
		// The first attribute in StyleableIds.fontTextViewAttrs supplies the index, defaulting to
		// 0. An index outside serifFontPaths throws ArrayIndexOutOfBoundsException.
		int fontAttr = a.getInt(0, 0);
		String fontType = AppConstants.serifFontPaths[fontAttr];
		a.recycle();
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				fontType);
		setTypeface(font);
	}

	/**
	 * Reloads the typeface from assets on each call, then invalidates so it redraws.
	 */
	public void applyFont(Context context,int index) {
		String fontType = AppConstants.serifFontPaths[index];
		Typeface font = Typeface.createFromAsset(context.getAssets(), fontType);
		setTypeface(font);
		invalidate();
	}


}
