/*
 * Fragment pager adapter with optional per-page description and icon hooks; by default a page has
 * no description and an icon resource of 0.
 */
package app.html;

import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class TitledPagerAdapter extends FragmentStatePagerAdapter {
    public TitledPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public CharSequence getPageDescription (int position) {
        return null;
    }

    @DrawableRes
    public int getPageIcon (int position) {
        return 0;
    }
}
