/*
 * Checks, one site format at a time, what a lookup typed into MainActivity produces. Each test
 * serves fake pages through TestApp, where "/host/path" stands for that https address. It then
 * reads the image, video, m3u8 and description results of the dialog, or the toast that ends a
 * failed lookup. servePlaylistChain builds the multi-step playlist case and is shared with
 * ResultsDialogTest.
 */
package com.talvovik.socialvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A link typed into MainActivity and looked up with the download button, per site, ends in the
 * results dialog's rows or in a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /**
     * local() runs before each test, which also empties pages and requests. Pages must therefore
     * be put after it.
     */
    String local;

    @Before
    public void serve() throws Exception {
        local = TestApp.local();
    }

    /**
     * Produces one Open Graph tag in the attribute order the tests use. Several calls may repeat a
     * property, as with two og:image tags.
     */
    static String meta(String property, String content) {
        return "<meta property=\"" + property + "\" content=\"" + content + "\" />\n";
    }

    @Test
    public void openGraphPageGivesImagesVideoAndDescription() {
        TestApp.pages.put("/post.html", meta("og:type", "article") + meta("og:image", "https://img.example/a.jpg")
                + meta("og:image", "https://img.example/b.jpg") + meta("og:video", "https://cdn.example/v.mp4")
                + meta("og:description", "Two images and a video"));
        NewDownloadDialog dialog = TestApp.dialog(TestApp.lookUp(local + "/post.html"));
        // The images are compared as sets because their order is not asserted here.
        assertEquals(new HashSet<>(Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg")), new HashSet<>(dialog.imageUrls));
        assertEquals(Arrays.asList("https://cdn.example/v.mp4"), dialog.videoUrls);
        assertEquals("Two images and a video", dialog.descriptionText.getText().toString());
    }

    @Test
    public void twitterLinkTriesTwitterTaskThenThePageRequest() {
        // The first try fetches the link as typed; the next one rewrites mobile.twitter.com first.
        TestApp.pages.put("/mobile.twitter.com/u/status/1", "\"https://pbs.twimg.com/tweet_video_thumb/FIRST.jpg\"");
        // The second page's thumbnail name becomes the mp4 name expected from the second lookup.
        TestApp.pages.put("/twitter.com/u/status/1", "\"https://pbs.twimg.com/tweet_video_thumb/NEXT.jpg\"");
        MainActivity activity = TestApp.lookUp("https://mobile.twitter.com/u/status/1");
        assertEquals(Arrays.asList("https://pbs.twimg.com/tweet_video/FIRST.mp4"), TestApp.dialog(activity).videoUrls);
        // Dismissing first lets the dialog looked up next be the fresh one, not the earlier one.
        TestApp.dialog(activity).dismiss();
        activity.downloadButton.performClick();
        TestApp.waitForLookup(activity);
        assertEquals(Arrays.asList("https://pbs.twimg.com/tweet_video/NEXT.mp4"), TestApp.dialog(activity).videoUrls);
    }

    @Test
    public void facebookLinkIsReadFromTheMobileSite() {
        // Only the mobile host is served, so a result proves the www link was read there. The
        // query "?id=7" is ignored because the server matches on path alone. The src is written
        // with &quot; and \/ escapes, and the expected URL shows the lookup decoded both.
        TestApp.pages.put("/m.facebook.com/story.php", meta("og:description", "clip")
                + "<div data-store=\"{&quot;src&quot;:&quot;https:\\/\\/video.example\\/f.mp4&quot;}\" data-sigil=\"inlineVideo\"></div>");
        NewDownloadDialog dialog = TestApp.dialog(TestApp.lookUp("https://www.facebook.com/story.php?id=7"));
        assertEquals(Arrays.asList("https://video.example/f.mp4"), dialog.videoUrls);
        assertEquals("clip", dialog.description);
    }

    @Test
    public void dailymotionPageGivesItsMp4Qualities() {
        TestApp.pages.put("/www.dailymotion.com/video/x7", meta("og:image", "https://img.example/d.jpg")
                + "\"qualities\":{\"720\":[{\"url\":\"https://v.example/720.mp4\"}],\"auto\":[{\"url\":\"https://v.example/a.m3u8\"}]}");
        NewDownloadDialog dialog = TestApp.dialog(TestApp.lookUp("https://www.dailymotion.com/video/x7"));
        assertEquals(Arrays.asList("https://v.example/720.mp4"), dialog.videoUrls);
        assertEquals(Arrays.asList("https://img.example/d.jpg"), dialog.imageUrls);
    }

    @Test
    public void keekLinkNeedsNoRequest() {
        NewDownloadDialog dialog = TestApp.dialog(TestApp.lookUp("https://www.keek.com/keek/abc"));
        // Both addresses are built from the last path segment "abc".
        assertEquals(Arrays.asList("https://keekugc.cachefly.net/keek/video/abc.mp4"), dialog.videoUrls);
        assertEquals(Arrays.asList("https://keekugc.cachefly.net/keek/thumbnail/abc"), dialog.imageUrls);
        // No page was served, and the request log stays empty, which shows the result needed no
        // fetch.
        assertTrue(TestApp.requests.isEmpty());
    }

    @Test
    public void videoUrlPlaylistIsFollowedToItsStreams() {
        MainActivity activity = TestApp.lookUp(servePlaylistChain());
        NewDownloadDialog dialog = TestApp.dialog(activity);
        assertEquals(new HashSet<>(Arrays.asList("https://video.example/pl/720.m3u8", "https://video.example/pl/480.m3u8")), new HashSet<>(dialog.m3u8Urls));
        // The proxied page was asked for, which confirms the third step ran before the playlist
        // was used.
        assertTrue(TestApp.requests.contains("/apps.example/twitter-video"));
        // A vmap tweet looked up next: its playlist's relative entry takes that playlist's host.
        TestApp.pages.put("/twitter.com/u/status/3", meta("og:type", "video") + meta("og:video:url", "https://player.example/embed/3"));
        TestApp.pages.put("/player.example/embed/3", "<div data-config=\"{&quot;vmap_url&quot;:&quot;https:\\/\\/ads.example\\/vmap&quot;}\"></div>");
        TestApp.pages.put("/ads.example/vmap", "<MediaFile>https://other.example/vm/list.m3u8\n</MediaFile>");
        TestApp.pages.put("/other.example/vm/list.m3u8", "#EXTM3U\n/vm/720.m3u8\n");
        dialog.dismiss();
        activity.urlInput.setText("https://twitter.com/u/status/3");
        activity.downloadButton.performClick();
        TestApp.waitForLookup(activity);
        assertEquals(Arrays.asList("https://other.example/vm/720.m3u8"), TestApp.dialog(activity).m3u8Urls);
    }

    @Test
    public void tumblrPlayerWithoutAVideoFileAddsNoVideo() {
        TestApp.pages.put("/post.html", meta("og:type", "video") + meta("og:image", "https://64.media.tumblr.com/t.jpg")
                + "<iframe src=\"https://www.tumblr.com/video/u/1/500/\"></iframe>");
        TestApp.pages.put("/www.tumblr.com/video/u/1/500/", "<video></video>");
        NewDownloadDialog dialog = TestApp.dialog(TestApp.lookUp(local + "/post.html"));
        assertEquals(Arrays.asList("https://64.media.tumblr.com/t.jpg"), dialog.imageUrls);
        assertTrue(dialog.videoUrls.isEmpty());
    }

    /**
     * A tweet whose player's data-config names a playlist (stage 2), with no .mp4 on the proxied
     * page (stage 3), so the playlist's relative and absolute streams become rows (stage 4).
     */
    static String servePlaylistChain() {
        // No page is served for the proxied address, so it answers 404 with no mp4. The playlist
        // named in data-config is then followed.
        TestApp.pages.put("/twitter.com/u/status/2", meta("og:type", "video") + meta("og:image", "https://img.example/t.jpg")
                + meta("og:video:url", "https://player.example/embed/2"));
        TestApp.pages.put("/player.example/embed/2",
                "<div data-config=\"{&quot;video_url&quot;:&quot;https:\\/\\/video.example\\/pl\\/master.m3u8&quot;}\"></div>");
        TestApp.pages.put("/video.example/pl/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\n/pl/720.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2\nhttps://video.example/pl/480.m3u8\n");
        return "https://twitter.com/u/status/2";
    }

    @Test
    public void harmlessMistakesEndInAToast() {
        // Text with no link fails before any request is made.
        MainActivity activity = TestApp.lookUp("no link here");
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());
        TestApp.pages.put("/empty.html", "<html></html>");
        activity.urlInput.setText(local + "/empty.html");
        activity.downloadButton.performClick();
        TestApp.waitForLookup(activity);
        assertEquals("There is No result to show. please try Other Link!", ShadowToast.getTextOfLatestToast());
        // No result also means no dialog is left behind.
        assertNull(TestApp.dialog(activity));
    }
}
