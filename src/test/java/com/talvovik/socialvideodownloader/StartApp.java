/*
 * Runs the app as a launcher would and prints what MainActivity shows. When the "link" system
 * property is set, the link is first shared to the app and the lookup's result is printed.
 */
package com.talvovik.socialvideodownloader;

import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=StartApp [-Dlink=URL]` opens the launcher activity as Android
 * does and prints what it shows; a link is first shared to the app and its lookup printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // An empty property means a plain start with no sharing.
        String link = System.getProperty("link", "");
        MainActivity activity = link.isEmpty() ? TestApp.start() : TestApp.share(link);
        System.out.println("MainActivity: " + activity.getSupportActionBar().getTitle()
                + ", drawer " + (activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout)
                + ", banners " + ((LinearLayout) activity.findViewById(R.id.admob_ads)).getChildCount());
        if (!link.isEmpty()) {
            TestApp.waitForLookup(activity);
            // Prints either the toast or one line for each visible result row.
            System.out.print(TestApp.shown(activity));
        }
    }
}
