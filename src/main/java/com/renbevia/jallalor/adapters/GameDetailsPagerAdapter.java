/*
 * Supplies the game-details tabs to a fragment pager: the main details, winning places and players
 * fragments, in that order. The tab count comes from the caller, while getItem builds a fresh
 * fragment for each of positions 0 to 2 and keeps it in the matching field. The context is taken
 * from the shared view controller rather than passed in.
 */
package com.renbevia.jallalor.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.fragments.jallalor.tournament.GameDetailsMainFragment;
import com.renbevia.jallalor.fragments.jallalor.tournament.PlayersFragment;
import com.renbevia.jallalor.fragments.jallalor.tournament.WinningPlacesFragment;

import java.util.ArrayList;

public class GameDetailsPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    int mNumOfTabs;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private GameDetailsMainFragment mainFragment;
    private WinningPlacesFragment winningPlacesFragment;
    private PlayersFragment playersFragment;

    public GameDetailsPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.context = ViewController.getViewController().getContext();
        this.mNumOfTabs = NumOfTabs;
        // Fills the fragments list with one instance per tab; getItem does not read from that
        // list.
        createTabs();
    }

    private void createTabs() {
        fragments.add(new GameDetailsMainFragment());
        fragments.add(new WinningPlacesFragment());
        fragments.add(new PlayersFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this when it needs a page, so each call creates a new fragment and
        // replaces the reference kept in the field.
        switch (position) {
            case 0:
                mainFragment = new GameDetailsMainFragment();
                return mainFragment;
            case 1:
                winningPlacesFragment = new WinningPlacesFragment();
                return winningPlacesFragment;
            case 2:
                playersFragment = new PlayersFragment();
                return playersFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // The count is the number given to the constructor.
        return mNumOfTabs;
    }

}
