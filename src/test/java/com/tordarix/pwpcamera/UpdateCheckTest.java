/*
 * Runs FirstActivity's version check against a local HTTP server, which the system property
 * pwpcamera.store.url points to. The server returns a tiny page with a "Current Version" span that
 * holds currentVersion. Each start() builds a fresh activity whose check finishes inline, then
 * idles the main looper so any dialog is shown. The handler reads currentVersion on every request,
 * so a test can change it between starts and then inspect the latest dialog.
 */
package com.tordarix.pwpcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tordarix.pwpcamera.activity.FirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The store page is served on the loopback address; versionName is 1.0.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private HttpServer server;
    private String currentVersion;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so the page is served whatever the app appends after
        // "id=".
        server.createContext("/", exchange -> {
            byte[] page = ("<html><body><div><span>Current Version</span>"
                    + "<span>" + currentVersion + "</span></div></body></html>").getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count that is then written.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        System.setProperty("pwpcamera.store.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/details?id=");
        // The check runs to its end inside onCreate.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private FirstActivity start() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        currentVersion = "1.0.1";
        FirstActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_version_detail)).getText().toString()
                .startsWith("A new version(V1.0.1)"));
        // "Update now" closes the dialog and opens the store for this package through a market
        // URI.
        dialog.findViewById(R.id.btn_updatenow).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.tordarix.pwpcamera", store.getDataString());

        // A second start shows a fresh dialog, which "no" dismisses.
        start();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noDialogForOlderUnparseableOrUnreachable() {
        // "1.0" equals the installed version and "Varies with device" is not a number, so neither
        // shows a dialog; the version is the failure message.
        for (String version : new String[]{"1.0", "Varies with device"}) {
            currentVersion = version;
            start();
            assertNull(version, ShadowDialog.getLatestDialog());
        }
        // With 1.10 installed and 1.9 in the store, no dialog shows only if the parts are compared
        // as numbers (10 > 9), not as text.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tordarix.pwpcamera").versionName = "1.10";
        currentVersion = "1.9";
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // Once the server is stopped, even a newer "2.0" must fail quietly, with no dialog and no
        // crash.
        server.stop(0);
        currentVersion = "2.0";
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
