/*
 * Supplies the pages of a filters pager: positions 0 to 3 create the status, bets, tables and
 * count fragments, and the page count comes from the constructor. Each getItem call builds a new
 * fragment and keeps it in the matching field, so each field holds the last one created.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.fragments.jallalor.filters.BetsFragment;
import com.renbevia.jallalor.fragments.jallalor.filters.CountFragment;
import com.renbevia.jallalor.fragments.jallalor.filters.StatusFragment;
import com.renbevia.jallalor.fragments.jallalor.filters.TablesFragment;

public class FilterPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Returned by getCount; positions past 3 get null from getItem.
     */
    int mNumOfTabs;
    private Context context = ViewController.getViewController().getContext();
    private StatusFragment statusFragment;
    private BetsFragment betFragment;
    private TablesFragment tablesFragment;
    private CountFragment countFragment;
    private void createTabs() {

    }

    public FilterPagerAdapter(FragmentManager filtersFragment, int numbOfTabs){
        super(filtersFragment);
        this.mNumOfTabs = numbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return statusFragment = new StatusFragment();
            case 1:
                return betFragment = new BetsFragment();
            case 2:
                return tablesFragment = new TablesFragment();
            case 3:
                return countFragment = new CountFragment();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Defers to the base PagerAdapter, which returns null, so no page titles come from here.
        return super.getPageTitle(position);
    }


    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
