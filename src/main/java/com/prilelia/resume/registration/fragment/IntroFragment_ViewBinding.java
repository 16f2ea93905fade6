/*
 * Fills IntroFragment's pager and dot-indicator fields with views found by id under the root. Each
 * lookup fails if a view is missing or of the wrong type, and unbind clears only the fragment
 * reference.
 */
package com.prilelia.resume.registration.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.prilelia.resume.R;

/**
 * @see IntroFragment
 */
public class IntroFragment_ViewBinding implements Unbinder {
    private IntroFragment target;

    public IntroFragment_ViewBinding(IntroFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.dots, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
