/*
 * Feeds the selection pager a single page, creating a SelectionFragment for the requested index;
 * the state adapter can destroy pages and rebuild them from their arguments.
 */
package com.welnedex.mapscoloringworld.selection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class SelectionPagerAdapter extends FragmentStatePagerAdapter {

    SelectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return SelectionFragment.newInstance(i);
    }

    @Override
    public int getCount() {
        return 1;
    }

}
