/*
 * Shows a four-page intro pager with dot indicators: three onboarding pages, then a
 * school-selection page that receives the link passed to newInstance. A Skip menu item jumps to
 * the last page and is hidden whenever that page is current. The menu is kept in a field so the
 * page listener can toggle Skip. The adapter is built in onCreate and attached once the views are
 * bound in onViewCreated.
 */
package com.prilelia.resume.registration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.prilelia.resume.R;

import app.res.SessionFragmentBase;

public class IntroFragment extends SessionFragmentBase {

    Menu menu;
    /**
     * Stays null when the fragment was created without arguments.
     */
    String link = null;

    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.dots) TabLayout tabLayout;
    FragmentPagerAdapter pagerAdapter;

    public static IntroFragment newInstance(String link) {
        Bundle args = new Bundle();
        args.putString("link", link);

        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            link = args.getString("link");
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new IntroPagerAdapter(getChildFragmentManager(), link);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.menu_intro, menu);

        if (menu != null) {
            MenuItem skip = menu.findItem(R.id.skip);
            if (skip != null) {
                // Index 3 is the final page, the school-selection one.
                skip.setVisible(viewPager.getCurrentItem() != 3);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_screens, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.skip) {
            // Smooth-scrolls to the last page rather than leaving the intro.
            viewPager.setCurrentItem(3, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.setClickable(false);
        // Extends TabLayout's own listener and calls super, so the dots keep tracking the pager
        // while Skip visibility is updated.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (menu != null) {
                    MenuItem skip = menu.findItem(R.id.skip);
                    if (skip != null) {
                        skip.setVisible(position != 3);
                    }
                }
            }
        });
    }

    static class IntroPagerAdapter extends FragmentPagerAdapter {

        private final String link;

        IntroPagerAdapter(FragmentManager fm, String link) {
            super(fm);
            this.link = link;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 give onboarding pages numbered by position; position 3 gives the
            // school page with the stored link.
            if (position < 3) {
                return OnBoardingFragment.newInstance(position);
            } else {
                return SelectSchoolFragment.newInstance(link);
            }
        }

        @Override
        public int getCount() {
            // Must stay in step with the index 3 that Skip jumps to and hides on.
            return 4;
        }
    }
}
