package com.renbevia.jallalor.ourApps.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
        AppConfig.AvailableAppsConfig[] apps = DataController.getInstance().getAppConfig().getAvailableApps();
        final List<AppConfig.AvailableAppsConfig> appList = apps != null ? Arrays.asList(apps) : new ArrayList<AppConfig.AvailableAppsConfig>();

        ListView listView = new ListView(this);
        listView.setAdapter(new AppsAdapter(this, appList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openApp(appList.get(position));
            }
        });
        setContentView(listView);
    }

    private void openApp(AppConfig.AvailableAppsConfig app) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApkPathDownloadUrl()));
        }
        startActivity(intent);
    }

    private static class AppsAdapter extends ArrayAdapter<AppConfig.AvailableAppsConfig> {

        AppsAdapter(Context context, List<AppConfig.AvailableAppsConfig> apps) {
            super(context, 0, apps);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int dp = Math.round(getContext().getResources().getDisplayMetrics().density);
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(16 * dp, 8 * dp, 16 * dp, 8 * dp);
                row.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(48 * dp, 48 * dp));
                TextView name = new TextView(getContext());
                name.setTextSize(18);
                name.setPadding(16 * dp, 0, 0, 0);
                row.addView(name);
            }
            AppConfig.AvailableAppsConfig app = getItem(position);
            ((TextView) row.getChildAt(1)).setText(app.getApplicationName());
            // an app without an image address gets an empty icon
            String imageUrl = TextUtils.isEmpty(app.getImageUrl()) ? null : app.getImageUrl();
            Picasso.with(getContext()).load(imageUrl).into((ImageView) row.getChildAt(0));
            return row;
        }
    }
}
