/*
 * Drives each navigation drawer item of a started MainActivity and follows the intent it starts.
 * tap selects a menu item and collects the started intent. screen then builds the named activity
 * from that intent and hands back its root view, or the activity itself for settings. The tests
 * check the queue, web view, file list, settings, the store, share and mail links, and how back
 * interacts with an open drawer.
 */
package com.talvovik.socialvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each drawer item tapped in the running MainActivity reaches its screen or intent.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Taps the drawer item and returns the intent it started. */
    static Intent tap(MainActivity activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Calls the selection listener directly instead of clicking a menu view.
        // getNextStartedActivity removes the intent it returns, so each tap sees only its own
        // intent, or null if nothing started.
        activity.onNavigationItemSelected(navigation.getMenu().findItem(item));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen that the intent names and returns the view it shows. */
    static Object screen(Intent intent) throws Exception {
        // The class is loaded by the component's name, so any activity the intent names can be
        // built without listing it here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A PreferenceActivity is returned whole so that findPreference can be used on it. For any
        // other activity, the first child of the content frame is the root of its layout, for
        // example the ListView.
        return activity instanceof PreferenceActivity ? activity : ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void queueListsAQueuedDownloadWithItsStatus() throws Exception {
        MainActivity activity = TestApp.lookUp(MainScreenTest.KEEK);
        NewDownloadDialog dialog = TestApp.dialog(activity);
        dialog.imageNameEdit1.setText("thumb");
        dialog.imageButton1.performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // history holds download ids as strings. Marking the first request running is what makes
        // its queue row end in "Downloading".
        shadowOf(shadowOf(downloads).getRequest(Long.parseLong(MainActivity.history.get(0)))).setStatus(DownloadManager.STATUS_RUNNING);
        ListView list = (ListView) screen(tap(activity, R.id.queue));
        assertEquals(1, list.getAdapter().getCount());
        String row = (String) list.getAdapter().getItem(0);
        assertTrue(row, row.contains("thumb") && row.endsWith("Downloading"));
    }

    @Test
    public void faceapiShowsTheMobileSite() throws Exception {
        WebView web = (WebView) screen(tap(TestApp.start(), R.id.faceapi));
        assertEquals("https://m.facebook.com", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myVideosListsTheFolderAndOpensAFile() throws Exception {
        MainActivity activity = TestApp.start();
        String dir = activity.getSharedPreferences(activity.getString(R.string.pref_appname), 0).getString("pref_dir", "");
        File clip = new File(dir, "clip.mp4");
        assertTrue(clip.createNewFile() && new File(dir, "photo.jpg").createNewFile());
        ListView list = (ListView) screen(tap(activity, R.id.myvideo));
        assertEquals(2, list.getAdapter().getCount());
        // The directory listing order is not fixed, so the row for clip.mp4 is located before it
        // is clicked.
        int position = list.getAdapter().getItem(0).equals("clip.mp4") ? 0 : 1;
        list.performItemClick(null, position, 0);
        // The open intent is read from the application's shadow rather than the list screen's. The
        // type check shows the file is opened as an mp4 video.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(clip), open.getData());
        assertEquals("video/mp4", open.getType());
    }

    @Test
    public void settingTurnsOnTheStartNotification() throws Exception {
        MainActivity activity = TestApp.start();
        PreferenceActivity settings = (PreferenceActivity) screen(tap(activity, R.id.settings));
        ((CheckBoxPreference) settings.findPreference("pref_notification")).setChecked(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Notification notification = shadowOf(MainScreenTest.notifications()).getAllNotifications().get(0);
        // The notification's content intent must lead back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void linkItemsSendTheirIntentsAndBackClosesTheDrawerFirst() {
        MainActivity activity = TestApp.start();
        String id = activity.getPackageName();
        assertEquals("market://details?id=" + id, tap(activity, R.id.rateus).getDataString());
        // Share goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT.
        Intent share = tap(activity, R.id.sharethisapp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + id));
        assertEquals("market://search?q=pub:" + activity.getString(R.string.developer), tap(activity, R.id.moreapp).getDataString());
        assertEquals("https://apps.example/privacy", tap(activity, R.id.privacy).getDataString());
        Intent feedback = tap(activity, R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:feedback@apps.example?subject=" + id, feedback.getDataString());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer with no animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Nothing draws under Robolectric, so the closing slide is stepped frame by frame here.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            // 100 frames of 16 ms give the slide about 1.6 s to finish before the assertion below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer. The second one, below, finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
