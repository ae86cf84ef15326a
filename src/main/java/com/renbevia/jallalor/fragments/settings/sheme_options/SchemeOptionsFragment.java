/*
 * Shows one settings page where the user picks a color scheme or a card deck from a list, chosen
 * by the option type string. onCreateView builds the views and toolbar, then asks
 * SchemeOptionsPresenter for the title and list, and the presenter calls back into drawAdapter and
 * setPageTitle. drawAdapter makes the presenter restore the saved row index from preferences into
 * the adapter. Row clicks only move the selection. Save writes the selected row's tag and row
 * index to preferences, pops the page and notifies the result listener. The toolbar back arrow
 * pops without saving.
 */
package com.renbevia.jallalor.fragments.settings.sheme_options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.SettingsActivity;
import com.renbevia.jallalor.fragments.settings.listeners.OnFragmentResultListener;
import com.renbevia.jallalor.fragments.settings.sheme_options.adapters.SchemeOptionsAdapter;
import com.renbevia.jallalor.fragments.settings.sheme_options.models.SchemeOptionsModel;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.renbevia.jallalor.utils.PrefUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;

import java.util.ArrayList;

public class SchemeOptionsFragment extends Fragment implements SchemeOptionsView, View.OnClickListener {
    private TextView pageTitle;
    private String type;
    private SchemeOptionsPresenter presenter;
    private RecyclerView optionRecycler;
    private SchemeOptionsAdapter adapter;
    /**
     * Row index to persist; it starts as the saved index and changes on each row click.
     */
    private int adapterPosition = 0;
    private OnFragmentResultListener fragmentResultListener;

    /**
     * The type is kept in the args Bundle too, so a fragment that the system recreates has it; its
     * listener is then the host activity.
     */
    public static SchemeOptionsFragment newInstance(String type, OnFragmentResultListener fragmentResultListener) {
        Bundle args = new Bundle();
        args.putString("type", type);
        SchemeOptionsFragment fragment = new SchemeOptionsFragment();
        fragment.setArguments(args);
        fragment.type = type;
        fragment.fragmentResultListener = fragmentResultListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheme_options, container, false);
        if (type == null) {
            type = getArguments().getString("type");
            // The host must be a SettingsActivity, or this cast throws ClassCastException.
            fragmentResultListener = (SettingsActivity) getActivity();
        }
        initViews(view);
        initToolbar(view);
        // A fragment kept on the back stack can run onCreateView again, and the existing presenter
        // is reused then.
        if (presenter == null) {
            presenter = new SchemeOptionsPresenter(this);
        }

        // initViews has to run first, because both presenter calls come straight back into this
        // view and use pageTitle and optionRecycler.
        presenter.createPageTitle(type);
        presenter.drawAdapter(type);
        return view;
    }

    private void initViews(View view) {
        optionRecycler = view.findViewById(R.id.options_recycler_view);
        pageTitle = view.findViewById(R.id.title_desk);


    }

    @Override
    public void drawAdapter(ArrayList<SchemeOptionsModel> adapterList) {
        // When the adapter already exists, the new list is ignored and the old adapter with its
        // selection is attached to the new RecyclerView.
        if (adapter == null) {
            adapter = new SchemeOptionsAdapter(adapterList);
        }
        optionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // This runs after the adapter exists because the restore callback calls
        // adapter.setSelectedPosition.
        presenter.setSelectedAdapterPosition(type);
        adapter.setOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // A click only changes the checked row and remembers its index; nothing is
                // persisted until Save.
                adapter.setSelectedPosition(position);
                adapterPosition = position;
            }
        });
        optionRecycler.setAdapter(adapter);
    }

    @Override
    public void setPageTitle(String adapterTitle) {
        pageTitle.setText(adapterTitle);
    }

    private void initToolbar(View view) {
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((SettingsActivity) getActivity()).setSupportActionBar(toolbar);

        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, getContext()));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        new ToolbarManager(((SettingsActivity) getActivity()).getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out).setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getActivity().getSupportFragmentManager(), toolbar, null) {
            @Override
            public boolean isBackState() {
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }

            @Override
            public void onNavigationClick() {
                // Back leaves the page without saving the selection.
                getActivity().getSupportFragmentManager().popBackStack();
            }


        });
        ActionBar actionBar = ((SettingsActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {

            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        TextView mTitle = view.findViewById(R.id.title);

        mTitle.setText(R.string.title_settings_view);
        Button save = view.findViewById(R.id.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the Save button is given this listener.
        switch (v.getId()) {
            case R.id.save: {
                // The tag comes from the adapter's current selection, for example "v3" for the
                // third deck, and is saved before the page is popped.
                presenter.saveTags(type, getActivity(), adapter.getCurrentTag());
                getActivity().getSupportFragmentManager().popBackStack();
                // The listener is null only if newInstance was given null.
                if (fragmentResultListener != null) {
                    fragmentResultListener.onFragmentResult();
                }

            }
        }
        // The row index is stored under the type's own preference key, separate from the tag, so
        // the same row is checked when the page opens again.
        presenter.saveAdapterPosition(getContext(), type, adapterPosition);
    }

    @Override
    public void setSelectedAdapterPosition(String prefUtils) {
        // keep the saved position in sync with the restored selection
        adapterPosition = PrefUtils.getInt(getContext(), prefUtils, 0);
        // Redraws every row so only the restored index shows as checked, for example saved 2
        // checks the third row.
        adapter.setSelectedPosition(adapterPosition);
    }
}
