package com.jallalor;

import static com.jallalor.Steps.dialogShows;
import static com.jallalor.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CopyrightAndCreditsAcivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.AppConfig;
import com.renbevia.jallalor.ourApps.activities.OurAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Collections;

import standin.HttpStandIn;

/** Terms and conditions, copyright and credits, and our apps, as a guest. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void termsShowTheCmsPageAndAServiceFaultWhileTheCmsIsDown() throws IOException {
        Activity lobby = Steps.guest();
        ActivityController<? extends Activity> lobbyController = Host.controller();
        HttpStandIn.stop();
        Activity down;
        try {
            down = open(lobby, R.id.item_help_and_other);
            // Host.idleUntil waits up to three times the given 10000 ms, so up to 30 s, running
            // the main looper in step with real time until the fault dialog appears.
            assertTrue(Host.idleUntil(() -> dialogShows(down.getString(R.string.service_fault)), 10000));
        } finally {
            HttpStandIn.start();
        }
        // The failed screen is finished and the lobby's controller is brought back before the same
        // item is opened again; without this the second open would act on a screen that is no
        // longer in front.
        down.finish();
        Steps.back(lobbyController);

        Activity terms = open(lobby, R.id.item_help_and_other);
        WebView page = terms.findViewById(R.id.activity_terms_and_conditions_content_tv);
        // The WebView is filled through loadDataWithBaseURL, so the wait ends once the shadow has
        // recorded such a call, and the next line checks that call's data.
        assertTrue(Host.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h2>Terms and Conditions</h2>"));
        // A hidden progress bar means loading has finished after the content arrived.
        assertEquals(View.GONE, terms.findViewById(R.id.activity_terms_and_conditions_progressbar).getVisibility());
    }

    @Test
    public void copyrightIsReachedOnlyByItsIntentAndCloses() {
        Activity lobby = Steps.guest();
        assertEquals(View.GONE, lobby.findViewById(R.id.menu_item_copyright).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.menu_item_sign_out_copyright).getVisibility());

        lobby.startActivity(new Intent(lobby, CopyrightAndCreditsAcivity.class));
        // Host.follow picks up the intent the test has just started and builds that activity, as
        // the system would.
        Activity copyright = Host.follow();
        assertTrue(Steps.texts(copyright.getWindow().getDecorView()).contains("Copyright and credits"));
        Toolbar toolbar = copyright.findViewById(R.id.toolbar);
        // Only the toolbar's direct children are searched, and each ImageButton among them is
        // clicked; one of these clicks must finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(copyright.isFinishing());
    }

    @Test
    public void ourAppsListsTheConfigsAppsAndOpensTheirDownloadAddress() {
        Activity lobby = Steps.guest();
        Activity ourApps = open(lobby, R.id.item_our_apps_logout);
        assertTrue(ourApps instanceof OurAppsActivity);
        AppConfig.AvailableAppsConfig[] apps = DataController.getInstance().getAppConfig().getAvailableApps();
        Toolbar toolbar = ourApps.findViewById(R.id.toolbar);
        assertEquals(Collections.singletonList("Our apps"), Steps.texts(toolbar));
        ListView list = ourApps.findViewById(R.id.our_apps_list);
        // The list fills after loading, so the test waits until there is one child row per
        // configured app before reading the rows.
        assertTrue(Host.idleUntil(() -> list.getChildCount() == apps.length, 5000));
        for (int i = 0; i < apps.length; i++) {
            // Row i has to show the name of app i, so the list keeps the config's order.
            assertTrue(Steps.texts(list.getChildAt(i)).contains(apps[i].getApplicationName()));
        }

        // Clicks the second row, which needs at least two apps in the config, because the check
        // below reads apps[1].
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The started intent is read straight from the application shadow, and it has to be a VIEW
        // intent whose data string is that app's download URL.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(apps[1].getApkPathDownloadUrl(), opened.getDataString());
        for (View v : Steps.views(toolbar)) {
            if (v instanceof ImageButton) {
                v.performClick();
            }
        }
        assertTrue(ourApps.isFinishing());
    }
}
