/*
 * Supplies the two tab fragments of the game info pager and creates a new fragment for each
 * position the pager asks for, while the number of tabs comes from the caller.
 */
package com.renbevia.jallalor.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.jallalor.fragments.DetailsFragment;
import com.renbevia.jallalor.fragments.ScoreFragment;

/**
 * Pages of GameInfoActivity: 0 the score tab, 1 the details tab.
 */
public class GameInfoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This is the page count the pager reports, but only positions 0 and 1 map to a fragment.
     */
    private int mNumOfTabs;

    public GameInfoPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it holds no fragment for the position, so
        // each call builds a new instance.
        switch (position) {
            case 0:
                return new ScoreFragment();
            case 1:
                return new DetailsFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
