/*
 * Builds the lobby screen, hosts one of three list fragments at a time and keeps the main
 * activity's create-table and filter buttons and the active-tables badge in step with the selected
 * tab and the sign-in state. init() creates the three child fragments, giving each this fragment's
 * root view, shows the cash list and builds the tabs. Selecting a tab swaps the child in
 * lobby_container, recolours the tabs, sets isTournamentFragmentVisible and, for tabs 0 and 1
 * only, notifies OnGameTypeChangeListener. On every resume it registers with ViewController,
 * pushes lobby lists already cached in DataController, and refreshes the badge and the create
 * button. MainActivity reaches onActiveTableChanged only between onViewCreated and onDestroyView.
 */
package com.renbevia.jallalor.fragments.jallalor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.interfaces.IActiveTableChange;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.IconsUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Lobby screen with three tabs (cash games, open jallalor, tournaments), each backed by a child list
 * fragment placed in lobby_container. While its view exists, it also listens for active-table
 * changes.
 */
public class LobbyFragment extends Fragment  implements IActiveTableChange {

    /**
     * New instances are made each time init() runs, so a rebuilt view gets fresh child fragments;
     * each one receives this fragment's root view so it can reach the shared tab_layout.
     */
    public LobbyGameFragment lobbyGameFragment;
    public LobbyGameOpenJallalorFragment lobbyGameOpenJallalorFragment;
    public LobbyTournamentFragment lobbyTournamentFragment;
    /**
     * May be null; only tabs 0 and 1 report to it, and a tournament selection is never reported.
     */
    private OnGameTypeChangeListener onGameTypeChangeListener;
    private View view;
    private TabLayout mTabLayout;
    private TextView fabText;
    /**
     * True only while tab 2 is shown; checkSignState reads it so a resume never shows the create
     * button over the tournament list.
     */
    private boolean isTournamentFragmentVisible;

    public interface OnGameTypeChangeListener{
        /**
         * Receives the selected tab position, 0 or 1.
         */
        void OnGameTypeChanged(int tab);
    }

    public void setOnGameTypeChangeListener(OnGameTypeChangeListener onGameTypeChangeListener) {
        this.onGameTypeChangeListener = onGameTypeChangeListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the field before init() runs, because onCreateTabLayout() and checkFabState()
        // look views up through this field.
        view = inflater.inflate(R.layout.fragment_lobby, container, false);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registration here pairs with the clearing in onDestroyView, so the activity calls
        // onActiveTableChanged only while the views touched by checkFabState() exist.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity)getActivity()).setiActiveTableChange(this);
    }

    @Override
    public void onDestroyView() {
        // Clearing the listener keeps a destroyed view from receiving active-table callbacks.
        super.onDestroyView();
        ((MainActivity)getActivity()).setiActiveTableChange(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, so ViewController always holds the instance that is currently
        // in front.
        ViewController.getViewController().setLobbyFragment(this);
        // Lists that arrived before this fragment registered, and filters set meanwhile, reach
        // the rows here.
        if (DataController.getInstance().getLobbyTables() != null) {
            ViewController.getViewController().setLobbyItemsFirst();
        }
        if (DataController.getInstance().getLobbyTablesOpenJallalor() != null) {
            ViewController.getViewController().setLobbyOpenJallalorItemsFirst();
        }
        // Active tables and sign-in may have changed while the screen was paused, so the badge and
        // the create button are re-evaluated here.
        checkFabState();
        checkSignState();
    }

    private void init(View view){
        //init game list fragment
        lobbyGameFragment = new LobbyGameFragment();
        // Called before the child's view exists; the child's init() then uses this view rather
        // than calling getParentFragment().
        lobbyGameFragment.setParentView(view);
        //init open jallalor game list fragment
        lobbyGameOpenJallalorFragment = new LobbyGameOpenJallalorFragment();
        lobbyGameOpenJallalorFragment.setParentView(view);
        //init tournaments list fragment
        lobbyTournamentFragment = LobbyTournamentFragment.newInstance(view);
        //set cash game fragment by default
        initLobbyChildFragment(lobbyGameFragment);
        // TabLayout selects the first tab it is given before any listener is attached, so
        // onTabSelected never runs for tab 0 at start. Its effects (child fragment, flag, filter
        // button and light colours) are therefore applied here and in onCreateTabLayout().
        isTournamentFragmentVisible = false;
        ((MainActivity) getActivity()).getFilterBtn().setVisibility(View.VISIBLE);
        //init tab
        onCreateTabLayout();
        //init fab listener
        ImageButton fab = view.findViewById(R.id.fab);
        // Opens the dialog with GameController's current active tables; the item-click callback
        // passed here does nothing.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showActiveTablesDialog(getActivity(), new RecyclerViewOnItemClick() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                }, GameController.getInstance().getActiveTables(),true );
            }
        });

        // Looked up last; checkFabState() needs it, and the first call comes from onResume, which
        // runs after onCreateView.
        fabText = view.findViewById(R.id.fab_text);
    }

    private void initLobbyChildFragment(Fragment fragment){
        // replace() removes whatever child is in the container, so only one list is attached at a
        // time; the same instances are reused, and the commit is applied asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.lobby_container, fragment).commit();
    }


    /**
     * Tab order is fixed: 0 cash games, 1 open jallalor, 2 tournaments. The switch below and
     * getTabAt() depend on this order. The open jallalor tab reuses the cash icon.
     */
    private void onCreateTabLayout() {
        mTabLayout = view.findViewById(R.id.tab_layout);
        // Each tab needs its own view, so the same layout is inflated three times; the null root
        // leaves attaching to setCustomView().
        View cashGamesTab = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_tab, null, false);
        View openGamesTab = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_tab, null, false);
        View tournamentTab = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_tab, null, false);

        // Tabs are added empty and get their custom views later by index through getTabAt().
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());

        TextView cashGamesTabIcon = cashGamesTab.findViewById(R.id.tab_icon);
        TextView cashGamesTabTitle = cashGamesTab.findViewById(R.id.tab_title);

        TextView openGamesTabIcon = openGamesTab.findViewById(R.id.tab_icon);
        TextView openGamesTabTitle = openGamesTab.findViewById(R.id.tab_title);

        TextView tournamentTabIcon = tournamentTab.findViewById(R.id.tab_icon);
        TextView tournamentTabTitle = tournamentTab.findViewById(R.id.tab_title);

        cashGamesTabTitle.setText(getString(R.string.lobby_button_cash_games));
        IconsUtils.setIcon(cashGamesTabIcon, DataController.getInstance().iconsConteyner.icon_cash, IconsTypeEnum.icon_cash);

        openGamesTabTitle.setText(getString(R.string.lobby_button_open_belot));
        IconsUtils.setIcon(openGamesTabIcon, DataController.getInstance().iconsConteyner.icon_cash, IconsTypeEnum.icon_cash);

        tournamentTabTitle.setText(getResources().getString(R.string.lobby_button_tournaments));
        IconsUtils.setIcon(tournamentTabIcon, DataController.getInstance().iconsConteyner.icon_tournament, IconsTypeEnum.icon_tournament);

        mTabLayout.getTabAt(0).setCustomView(cashGamesTab);
        mTabLayout.getTabAt(1).setCustomView(openGamesTab);
        mTabLayout.getTabAt(2).setCustomView(tournamentTab);

        // Initial colours match the default selection: tab 0 light, tabs 1 and 2 dark.
        cashGamesTabIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorLight));
        cashGamesTabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorLight));

        openGamesTabIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorDark));
        openGamesTabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorDark));

        tournamentTabIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorDark));
        tournamentTabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorDark));

        // Only onTabSelected acts; reselecting the current tab leaves the child fragment and the
        // buttons as they are.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: tapping Tournaments gives position 2, so the flag becomes true, the
                // tournament list replaces the current one, both activity buttons are hidden and
                // the game-type listener is not called.
                switch (tab.getPosition()) {
                    case 0:
                        isTournamentFragmentVisible = false;
                        tabSelected(cashGamesTabIcon, cashGamesTabTitle);
                        tabUnselected(tournamentTabIcon, tournamentTabTitle);
                        tabUnselected(openGamesTabIcon, openGamesTabTitle);
                        initLobbyChildFragment(lobbyGameFragment);
                        // When signed out, the create button keeps its current visibility, so
                        // after leaving tab 2 it stays hidden.
                        if (DataController.getInstance().isSignIn()) {
                            ((MainActivity) getActivity()).getCreateTableBtn().setVisibility(View.VISIBLE);
                        }
                        ((MainActivity) getActivity()).getFilterBtn().setVisibility(View.VISIBLE);
                        if(onGameTypeChangeListener!=null){
                            onGameTypeChangeListener.OnGameTypeChanged(0);
                        }
                        break;
                    case 1:
                        isTournamentFragmentVisible = false;
                        tabSelected(openGamesTabIcon, openGamesTabTitle);
                        tabUnselected(cashGamesTabIcon, cashGamesTabTitle);
                        tabUnselected(tournamentTabIcon, tournamentTabTitle);
                        initLobbyChildFragment(lobbyGameOpenJallalorFragment);
                        // Unlike case 0, this branch sets the create button both ways according to
                        // sign-in.
                        if (!DataController.getInstance().isSignIn()) {
                            ((MainActivity) getActivity()).getCreateTableBtn().setVisibility(View.GONE);
                        }else {
                            ((MainActivity) getActivity()).getCreateTableBtn().setVisibility(View.VISIBLE);
                        }
                        ((MainActivity) getActivity()).getFilterBtn().setVisibility(View.VISIBLE);
                        if(onGameTypeChangeListener!=null){
                            onGameTypeChangeListener.OnGameTypeChanged(1);
                        }
                        break;
                    case 2:
                        // Read later by checkSignState() during onResume.
                        isTournamentFragmentVisible = true;
                        tabSelected(tournamentTabIcon, tournamentTabTitle);
                        tabUnselected(cashGamesTabIcon, cashGamesTabTitle);
                        tabUnselected(openGamesTabIcon, openGamesTabTitle);
                        initLobbyChildFragment(lobbyTournamentFragment);
                        ((MainActivity) getActivity()).getCreateTableBtn().setVisibility(View.GONE);
                        ((MainActivity) getActivity()).getFilterBtn().setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Selected tabs use the light colour and unselected ones the dark colour; both the icon and
     * the title are recoloured.
     */
    private void tabSelected(TextView tabIcon, TextView tabTitle) {
        tabIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorLight));
        tabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorLight));
    }

    private void tabUnselected(TextView tabIcon, TextView tabTitle) {
        tabIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorDark));
        tabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.myTextPrimaryColorDark));
    }

    @Override
    public void onActiveTableChanged() {
        checkFabState();
    }

    private void checkFabState(){
        // Example: a count of 3 shows the badge with text "3"; a count of 0 hides the whole fab
        // layout, and the text is still set to "0".
        view.findViewById(R.id.fab_layout).setVisibility(GameController.getInstance().getActiveTablesCount() > 0 ?
                View.VISIBLE : View.GONE);
        fabText.setText(String.valueOf(GameController.getInstance().getActiveTablesCount()));
    }

    private void checkSignState(){
        // Signed in and on tab 0 or 1 shows the button; signed in on tab 2 leaves it as case 2 set
        // it, hidden; signed out always hides it.
        if (DataController.getInstance().isSignIn()) {
            if(!isTournamentFragmentVisible){
                ((MainActivity) getActivity()).getCreateTableBtn().setVisibility(View.VISIBLE);
            }
        } else {
            ((MainActivity) getActivity()).getCreateTableBtn().setVisibility(View.GONE);
        }
    }

}
