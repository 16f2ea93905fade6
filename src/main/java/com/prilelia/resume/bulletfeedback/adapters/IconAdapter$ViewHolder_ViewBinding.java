/*
 * Butter Knife binding for IconAdapter$ViewHolder: the constructor requires the icon_image view in
 * the source to exist as an AppCompatImageView, and unbind has nothing to clear.
 */
package com.prilelia.resume.bulletfeedback.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.prilelia.resume.R;

import butterknife.internal.Utils;

public class IconAdapter$ViewHolder_ViewBinding implements Unbinder {
    public IconAdapter$ViewHolder_ViewBinding(IconAdapter$ViewHolder target, View source) {
        AppCompatImageView icon = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'icon'", AppCompatImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
