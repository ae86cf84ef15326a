package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renbevia.jallalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import standin.HttpStandIn;
import standin.StandIns;

/** The start while the config server is down: the download-fail dialog, and its OK retries. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRetryTest {

    @Test
    public void withTheConfigServerDownTheStartShowsDownloadFailAndOkRetries() throws IOException {
        StandIns.start();
        HttpStandIn.stop();
        Activity welcome = Host.launch();
        assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(welcome.getString(R.string.msg_no_internet), shadowOf(dialog).getTitle().toString());
        assertEquals(welcome.getString(R.string.msg_download_fail), shadowOf(dialog).getMessage().toString());
        assertFalse(Host.welcomeReady(welcome));

        // The server comes back before OK is tapped, so that the retry can succeed.
        HttpStandIn.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> Host.welcomeReady(welcome), 60000));
        assertFalse(dialog.isShowing());
    }
}
