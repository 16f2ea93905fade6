/*
 * Backs a ViewPager with fragments and tab titles kept in two parallel lists. addFragment fills
 * both lists and clear empties them.
 */
package app.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager supportFragment) {
        super(supportFragment);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Adding to both lists together keeps titles.get(i) naming fragments.get(i).
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Asks the pager's own adapter for the fragment at index, which returns the live instance or
     * creates one. The cast throws ClassCastException unless that adapter is a
     * FragmentStatePagerAdapter.
     */
    public Fragment getFragmentAt(ViewPager viewPager, int index) {
        return (Fragment) ((FragmentStatePagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, index);
    }

    public void clear() {
        fragments.clear();
        titles.clear();
    }

    /**
     * Returning POSITION_NONE for every item makes the pager drop and rebuild all pages on
     * notifyDataSetChanged, so a clear followed by a refill shows the new fragments.
     */
    @Override
    public int getItemPosition(Object o) {
        return POSITION_NONE;
    }
}
