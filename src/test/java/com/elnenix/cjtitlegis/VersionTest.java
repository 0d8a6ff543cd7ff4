/*
 * Tests the update check against the server that ServerRule runs. Setting the installed version
 * through Robolectric's package manager decides whether the main screen offers the server's
 * version 1.1. Accepting the offer downloads the package into files/apk and hands it to the
 * installer through the app's file provider.
 */
package com.elnenix.cjtitlegis;

import static com.elnenix.cjtitlegis.ServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    /**
     * The rule's server is read again in the test to fetch the expected package bytes for
     * comparison.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Overwrites the version name that the package manager reports for this app, which is what the
     * update check compares against.
     */
    static void versionName(String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersionAndItsPackageGoesToTheInstaller() throws Exception {
        versionName("1.1");
        StartTest.startMain();
        // The condition only turns true after one second of wall time, so waitFor serves as a
        // fixed wait that gives the check time to answer before asserting no dialog.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());

        // With 1.0 installed, the server's 1.1 is newer, so a dialog must appear naming it.
        versionName("1.0");
        MainActivity main = StartTest.startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = OfflineMapTest.shownDialog();
        assertEquals("检测到新版本V1.1", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        dialog.findViewById(R.id.tv_add).performClick();

        // Tapping the add button starts the download, and the install intent only arrives once the
        // file is written.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.elnenix.cjtitlegis.fileprovider/apk/cjgis.apk", install.getData().toString());
        // The downloaded file must equal, byte for byte, the package the server serves at
        // /apk/cjgis-1.1.apk.
        try (InputStream in = new URL(rule.server.url() + "/apk/cjgis-1.1.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(main.getFilesDir(), "apk/cjgis.apk").toPath()));
        }
    }
}
