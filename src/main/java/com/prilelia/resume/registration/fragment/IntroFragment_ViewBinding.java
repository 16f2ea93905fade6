package com.prilelia.resume.registration.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.prilelia.resume.R;

/**
 * @see IntroFragment
 */
public class IntroFragment_ViewBinding implements Unbinder {
    private IntroFragment target;

    /**
     * Fills viewPager and tabLayout of IntroFragment from source. unbind only clears the target
     * reference.
     */
    public IntroFragment_ViewBinding(IntroFragment target, View source) {
        this.target = target;

        target.viewPager = s1.c_2.c(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = s1.c_2.c(source, R.id.dots, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
