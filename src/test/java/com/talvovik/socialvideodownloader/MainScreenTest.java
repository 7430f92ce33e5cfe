/*
 * Covers MainActivity from launch: what the first run writes, and the three ways a lookup starts.
 * Those are the keyboard action, a shared link consumed on create or resume, and the show button
 * reopening the last results. It also covers the interstitial counter. The keek link needs no page
 * server, so these tests never call local(). notifications() is also used by DrawerTest.
 */
package com.talvovik.socialvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MainActivity from its start: first run, the ways a lookup begins, the show button, the ads and
 * no start notification on first run.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Resolves without any request, so it works with no page server running.
     */
    static final String KEEK = "https://www.keek.com/keek/abc";

    @Test
    public void firstRunMakesTheFolderAndWritesThePrefs() {
        MainActivity activity = TestApp.start();
        assertNotNull(activity.getSupportActionBar());
        assertTrue(((LinearLayout) activity.findViewById(R.id.admob_ads)).getChildAt(0) instanceof AdView);
        SharedPreferences pref = activity.getSharedPreferences(activity.getString(R.string.pref_appname), 0);
        assertTrue(new File(pref.getString("pref_dir", "")).isDirectory());
        // The first-run flag is read with a default of true. false therefore proves the first run
        // wrote it.
        assertFalse(pref.getBoolean("isFistTime", true));
        assertFalse(pref.getBoolean("pref_notification", true));
        assertTrue(pref.getBoolean("pref_notificationdownloader", false));
        // The start notification preference is off, so first run posts nothing.
        assertEquals(0, shadowOf(notifications()).size());
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void keyboardActionLooksUpTheLink() {
        MainActivity activity = TestApp.start();
        activity.urlInput.setText(KEEK);
        activity.urlInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        TestApp.waitForLookup(activity);
        assertEquals(1, TestApp.dialog(activity).videoUrls.size());
    }

    @Test
    public void sharedLinkIsLookedUpWhenMainActivityOpensOrResumes() {
        MainActivity activity = TestApp.share(KEEK);
        TestApp.waitForLookup(activity);
        assertEquals(KEEK, activity.urlInput.getText().toString());
        assertNotNull(TestApp.dialog(activity));
        // The pending link is emptied once used, so a later resume does not look it up again.
        assertEquals("", sharedFile.pendingUrl);

        TestApp.dialog(activity).dismiss();
        // Set in encoded form to show resume decodes it: "%3A%2F%2F" becomes "://".
        sharedFile.pendingUrl = "https%3A%2F%2Fwww.keek.com%2Fkeek%2Fdef";
        activity.onResume();
        TestApp.waitForLookup(activity);
        assertEquals("https://keekugc.cachefly.net/keek/video/def.mp4", TestApp.dialog(activity).videoUrls.get(0));
    }

    @Test
    public void showButtonShowsTheLastResultsAgain() {
        MainActivity activity = TestApp.lookUp(KEEK);
        TestApp.dialog(activity).dismiss();
        assertNull(TestApp.dialog(activity));
        activity.showButton.performClick();
        // The same results come back without a new lookup.
        assertEquals("https://keekugc.cachefly.net/keek/video/abc.mp4", TestApp.dialog(activity).videoUrls.get(0));
    }

    @Test
    public void interstitialShowsWithTheFifthResultsAndTheNextOneLoads() {
        // adShowCount and interstitialAd are static. The count is set before the lookup, and the
        // lookup resets it to 0 and loads the next interstitial.
        MainActivity.adShowCount = 5;
        MainActivity activity = TestApp.lookUp(KEEK);
        assertEquals(0, MainActivity.adShowCount);
        assertTrue(MainActivity.interstitialAd.isLoaded());

        // The ads view shows a loaded interstitial.
        final boolean[] closed = {false};
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0] = true;
            }
        });
        // This ad replaces the one the lookup loaded. Its listener then shows whether tapping the
        // ads view displayed it, since closing only follows showing.
        ad.loadAd(new AdRequest.Builder().build());
        MainActivity.interstitialAd = ad;
        activity.findViewById(R.id.ads).performClick();
        assertTrue(closed[0]);
    }
}
