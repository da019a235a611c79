/*
 * Supplies the five welcome pages to a ViewPager, building each page fragment by position and
 * exposing each page's background color in the same order. makeWelcomeFragmentName rebuilds the
 * tag format that FragmentPagerAdapter gives its fragments. findWelcomeFragment uses it to fetch
 * an already added page from outside the adapter, for example to pass scroll events on to it.
 */
package welcome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import welcome.page.PageFiveFragment;
import welcome.page.PageFourFragment;
import welcome.page.PageFragment;
import welcome.page.PageOneFragment;
import welcome.page.PageThreeFragment;
import welcome.page.PageTwoFragment;

/**
 * 引导页ViewPager适配器
 */
public class WelcomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match both the length of the color array and the cases handled in getItem.
     */
    public static final int PAGE_COUNT = 5;
    /**
     * Indexed by position: entry i is the color of the fragment that getItem(i) builds.
     */
    public static final int[] PAGE_BACKGROUND_COLORS = {
            PageOneFragment.PAGE_COLOR,
            PageTwoFragment.PAGE_COLOR,
            PageThreeFragment.PAGE_COLOR,
            PageFourFragment.PAGE_COLOR,
            PageFiveFragment.PAGE_COLOR
    };

    public WelcomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns null when no fragment with that tag has been added yet; with the default item ids,
     * id equals the position.
     */
    public static PageFragment findWelcomeFragment(FragmentManager fm, int viewId, long id) {
        return (PageFragment) fm.findFragmentByTag(makeWelcomeFragmentName(viewId, id));
    }

    /**
     * No bounds check; a position outside 0..4 throws ArrayIndexOutOfBoundsException.
     */
    public static int getPageBackgroundColor(int position) {
        return PAGE_BACKGROUND_COLORS[position];
    }

    /**
     * For example, view id 7 and id 2 give "android:switcher:7:2".
     */
    public static String makeWelcomeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..4 leaves this null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                // The position is passed on so the page can read it back from its arguments in
                // onCreate.
                fragment = PageOneFragment.newInstance(position);
                break;
            case 1:
                fragment = PageTwoFragment.newInstance(position);
                break;
            case 2:
                fragment = PageThreeFragment.newInstance(position);
                break;
            case 3:
                fragment = PageFourFragment.newInstance(position);
                break;
            case 4:
                fragment = PageFiveFragment.newInstance(position);
                break;
        }
        return fragment;
    }
}
