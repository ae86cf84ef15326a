/*
 * Shows the apps listed in the downloaded app config and launches the one tapped. onCreate reads
 * the config's array once and wraps it in a list that both the adapter and the click listener use,
 * so a tapped position indexes the same entry the row shows. AppsAdapter recycles row views and
 * loads each icon through Picasso, and openApp prefers the installed app's launch intent over the
 * download address.
 */
package com.renbevia.jallalor.ourApps.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.BaseActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.AppConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drawer's "our apps" screen: the config's availableApps, each with its icon and name. A tap
 * opens the app when it is installed, otherwise its download address.
 */
public class OurAppsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);
        initToolbar();
        AppConfig.AvailableAppsConfig[] apps = DataController.getInstance().getAppConfig().getAvailableApps();
        // Arrays.asList gives a fixed-size view of the config array, and an absent array becomes
        // an empty list so the screen opens with no rows instead of failing.
        final List<AppConfig.AvailableAppsConfig> appList = apps != null ? Arrays.asList(apps) : new ArrayList<AppConfig.AvailableAppsConfig>();

        ListView listView = (ListView) findViewById(R.id.our_apps_list);
        listView.setAdapter(new AppsAdapter(this, appList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes appList directly because the adapter was built on the same list
                // and the list view has no header rows.
                openApp(appList.get(position));
            }
        });
    }

    private void initToolbar() {
        ((TextView) findViewById(R.id.title)).setText(R.string.title_our_apps);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up ends the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Up is not consumed here: after finish() the item still goes to the base handler, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void openApp(AppConfig.AvailableAppsConfig app) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that null selects the download address.
        Intent intent = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApkPathDownloadUrl()));
        }
        startActivity(intent);
    }

    private static class AppsAdapter extends ArrayAdapter<AppConfig.AvailableAppsConfig> {

        AppsAdapter(Context context, List<AppConfig.AvailableAppsConfig> apps) {
            // Resource 0 is passed because getView inflates the rows itself.
            super(context, 0, apps);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                // A row is inflated only when the list has none to recycle, and a recycled row has
                // its name and icon overwritten below.
                row = LayoutInflater.from(getContext()).inflate(R.layout.our_apps_row, parent, false);
            }
            AppConfig.AvailableAppsConfig app = getItem(position);
            ((TextView) row.findViewById(R.id.app_name)).setText(app.getApplicationName());
            // an app without an image address gets an empty icon
            String imageUrl = TextUtils.isEmpty(app.getImageUrl()) ? null : app.getImageUrl();
            // Loading into a recycled row's ImageView replaces the request that view had, so an
            // old icon cannot arrive late.
            Picasso.with(getContext()).load(imageUrl).into((ImageView) row.findViewById(R.id.app_icon));
            return row;
        }
    }
}
