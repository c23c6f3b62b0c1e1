/*
 * Checks that a launch fetches a remote-config document from the address in the remoteconfig.url
 * system property and saves the fetched keys into UserPreferences. Keys the document lacks get the
 * resource defaults. A failed fetch leaves saved values untouched and writes no defaults. The
 * document is a Java properties file in a temporary file, addressed by its file URI.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.utils.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void clearTheAddress() {
        // The property is global to the JVM, so it is cleared after each test so that it does not
        // reach other tests.
        System.clearProperty("remoteconfig.url");
    }

    @Test
    public void fetchedValuesAreSavedAndTheNextLaunchUsesThem() throws Exception {
        File document = File.createTempFile("remote-config", ".properties");
        document.deleteOnExit();
        // The document has two keys: the rating count, set to 2, and the VIP banner address.
        Files.writeString(document.toPath(), AppRun.key(R.string.firebase_admob_rate_pop_count) + "=2\n"
                + AppRun.key(R.string.firebase_admob_vip_banner_url) + "=https://example.com/fetched\n");
        System.setProperty("remoteconfig.url", document.toURI().toString());

        AppRun.launch();
        assertEquals(2, UserPreferences.getInteger(AppRun.key(R.string.firebase_admob_rate_pop_count), 0));
        assertEquals("https://example.com/fetched", UserPreferences.getString(AppRun.key(R.string.firebase_admob_vip_banner_url), null));
        // Keys missing from the document keep the defaults from resources.
        assertEquals(3, UserPreferences.getInteger(AppRun.key(R.string.firebase_admob_crosspromo_count), 0));
        // The opposite defaults in these reads mean the checks pass only if the launch actually
        // saved the resource values.
        assertTrue(UserPreferences.getBoolean(AppRun.key(R.string.firebase_admob_enabled), false));
        assertEquals(AppRun.context().getString(R.string.admob_id), UserPreferences.getString(AppRun.key(R.string.firebase_admob_id), null));

        // The second launch is a rating launch with the fetched count of 2.
        AppRun.launch();
        AppRun.idle(Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedFetchLeavesTheSavedValues() {
        // This file URI names a file that does not exist, so the fetch fails.
        System.setProperty("remoteconfig.url", new File("missing.properties").toURI().toString());
        // Saved before the launch, so the failed fetch must leave it at 7.
        AppRun.save(R.string.firebase_admob_rate_pop_count, 7);
        AppRun.launch();
        assertEquals(7, UserPreferences.getInteger(AppRun.key(R.string.firebase_admob_rate_pop_count), 0));
        // After a failed fetch even the resource defaults are not written, so the banner id stays
        // absent.
        assertTrue(UserPreferences.getString(AppRun.key(R.string.firebase_admob_banner_id), null) == null);
    }
}
