/*
 * Turns a pasted or shared post link into lists of video, image and stream addresses and hands
 * them to a results dialog. startSearch cleans the input and rewrites some site links to a page
 * that is easier to scrape. It then either builds the results at once, or starts a TwitterTask or
 * an HttpRequest that reports to handler. The parse methods read the fetched text from pageHtml
 * and fill the list and string fields. They finish through showResults, or, while the activity is
 * stopped, by setting pendingResultsShow for onResume to pick up. The fields carry state between a
 * request and its parse, and each new startSearch clears most of them.
 */
package com.talvovik.socialvideodownloader;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpRequest;
import utils.PatternUtils;
import utils.ShareDecoder;
import ads.AdManager;

/**
 * Screen that takes a pasted or shared link, picks a page to fetch by site, scrapes video, image,
 * stream and description values out of the returned HTML, and shows them in a NewDownloadDialog. The
 * isForeground, pendingResultsShow and adShowCount fields are static, so they are shared by every
 * instance of this activity.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Text field the user pastes into; startSearch reads the link from it, and shared links are
     * written into it before a search.
     */
    EditText urlInput;
    Button downloadButton;
    Button showButton;
    /**
     * Created in onCreate as non-cancelable, so only the dismiss calls in startSearch and
     * showResults close it.
     */
    ProgressDialog progressDialog;
    String playlistUrl;
    String extraText;
    /**
     * Page text read by every parse method, so it has to hold the fetched page before one of them
     * runs. startSearch does not reset it.
     */
    String pageHtml = "";
    /**
     * Sent to the dialog as "desc"; showResults cuts it to 200 characters in place.
     */
    String description = "";
    private String thumbnailUrl = "";
    String url = "";
    private String streamUrl = "";
    String secondaryUrl = "";
    /**
     * Second page requested when the first page only points at a player or embed page; those
     * requests use ids 1 or 2 instead of 0.
     */
    String videoPageUrl = "";
    long lastRequestTime = 0;
    /**
     * These three lists go to the dialog as-is, and some parse methods replace a whole list
     * instead of adding to it, so the field may point at a new list after a parse.
     */
    ArrayList<String> videoUrls = new ArrayList<>();
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> m3u8Urls = new ArrayList<>();
    String vmapUrl = "";
    String referer = "";
    String extraInfo = "";
    /**
     * Static, but onCreate builds a new one each time the activity is created, so it belongs to
     * the latest instance.
     */
    static InterstitialAd interstitialAd;

    /**
     * Starts at 5. Each finished parse adds one unless it is already 5, so a value set lower
     * elsewhere climbs back to 5 and then stays there.
     */
    static int adShowCount = 5;
    /**
     * True between onStart and onStop; parse methods use it to choose between showing results now
     * and deferring them.
     */
    static boolean isForeground = false;
    /**
     * Set when a parse finishes while the activity is stopped; onResume clears it and calls
     * showResults.
     */
    static boolean pendingResultsShow = false;

    public static ArrayList<String> history = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();
    /**
     * Makes Twitter links alternate between TwitterTask and a plain fetch. The first Twitter
     * search sets it false and runs TwitterTask. The next startSearch on a Twitter link takes the
     * plain path and sets it back to true.
     */
    boolean canFetchTwitter = true;

    /**
     * Given to every HttpRequest together with a request id (0 for the first page, 1 or 2 for a
     * follow-up page).
     */
    Handler handler = new ParseResultHandler(this);

    /**
     * Needs interstitialAd to exist already, which onCreate guarantees by building it just before
     * the first call.
     */
    final void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Entry point for a search. It is called with progressDialog already showing on the share
     * path, and from the listeners for the buttons and the editor action.
     */
    void startSearch() {

        // Hides the keyboard so it does not cover the dialog or toast that follows.
        final View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // url keeps the whole input, spaces removed, until the link is pulled out again further
        // down; the keek branch searches this whole text.
        url = urlInput.getText().toString().replaceAll(" ", "");
        // Only a check that an http or https link is in the text at all; the value is not used
        // after the test.
        String validatedUrl = PatternUtils.findFirst(url, "(http(s)?:\\/\\/[^\\s\"']+)");
        // With no link, the lists from the previous search are left untouched and only a toast is
        // shown.
        if (validatedUrl.isEmpty()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            Toast.makeText(this, "Please Check Url. if correct!", Toast.LENGTH_LONG).show();
            return;
        }
        // Clears the per-search results so lists do not mix with the last search; pageHtml is
        // kept.
        videoUrls.clear();
        imageUrls.clear();
        m3u8Urls.clear();
        streamUrl = "";
        thumbnailUrl = "";
        description = "";
        secondaryUrl = "";
        // Keek links need no network request, because the video and thumbnail addresses are built
        // from the id in the link.
        if (url.contains("keek.com") || url.contains("www.k.to")) {
            parseKeekPage();
        } else {
            // mobile.twitter.com also contains twitter.com, so a mobile link only reaches the
            // rewrite below on the turn when canFetchTwitter is false.
            if (url.contains("twitter.com") && canFetchTwitter) {
                canFetchTwitter = false;
                new TwitterTask(this).execute();
            } else {
                canFetchTwitter = true;
                // The pattern captures the tail from the first position after which no character
                // is followed by "com". For a link ending facebook.com/u/videos/1 that tail is
                // com/u/videos/1, which is appended to the m.facebook. host.
                if (url.contains("facebook"))
                    url = "https://m.facebook." + PatternUtils.findFirst(url, "(((?!.com).)+$)");
                else if (url.contains("vimeo.com")) {
                    // Takes the last path segment. A segment 12345?x=1 becomes 12345 after the
                    // split, then goes into the player address with its display flags.
                    url = PatternUtils.findFirst(url, "(((?!/).)+)$");
                    if (url.contains("?"))
                        url = url.split("\\?")[0];
                    url = "https://player.vimeo.com/video/" + url + "?title=0&byline=0&portrait=0";
                } else if (url.contains("mobile.twitter.com") || url.contains("m.twitter.com"))
                    url = url.replace("mobile.twitter.com", "twitter.com").replace("m.twitter.com", "twitter.com");
                else if (url.contains("vine.co")) {
                    // the embed address is assembled from pieces
                    ArrayList<String> urlParts = new ArrayList<>();
                    urlParts.add("htt");
                    urlParts.add("ps:");
                    urlParts.add("//");
                    urlParts.add("vin");
                    urlParts.add("e");
                    urlParts.add(".co");
                    urlParts.add("/v/");
                    urlParts.add("/");
                    urlParts.add("em");
                    urlParts.add("bed");
                    urlParts.add("/");
                    urlParts.add("sim");
                    urlParts.add("ple");
                    // Joins the parts in list order with the id from the link between parts 6 and
                    // 7. The id pattern has to run to the end of the text without a "?", so a link
                    // with a query string gives an empty id.
                    url = urlParts.get(0) + urlParts.get(1) + urlParts.get(2) + urlParts.get(3) + urlParts.get(4) + urlParts.get(5) + urlParts.get(6) + PatternUtils.findFirst(url, "/v/([^\\?]+)$") + urlParts.get(7) + urlParts.get(8) + urlParts.get(9) + urlParts.get(10) + urlParts.get(11) + urlParts.get(12);

                }
                // Pulls the bare link out of any surrounding text, because url still holds the
                // whole input on the non-rewritten paths.
                url = PatternUtils.findFirst(url, "(http(s)?:\\/\\/[^\\s\"']+)");
                new HttpRequest(handler, 0).execute(url, "get", "");

            }

        }
    }

    /**
     * Builds the mp4 and thumbnail addresses from the id after /keek/. With no id both lists stay
     * empty, and showResults only shows its no-result toast.
     */
    public void parseKeekPage(){
        String videoId = PatternUtils.findFirst(url, "/keek/([^\\?]+)");
        if (!videoId.isEmpty()) {
            videoUrls.add("https://keekugc.cachefly.net/keek/video/" + videoId + ".mp4");
            imageUrls.add("https://keekugc.cachefly.net/keek/thumbnail/" + videoId);
        }
        // The same ending is used by every parse method. In the foreground it counts the finished
        // search and shows the results; when stopped, onResume does it later.
        if (isForeground) {
            if (adShowCount != 5)
                adShowCount++;
            showResults();
        } else
            pendingResultsShow = true;
    }

    /**
     * Wraps the two captured values in a small JSON object so getString decodes JSON escapes such
     * as \/ in them. If the text does not parse, the lists are left unchanged and only the
     * description is set.
     */
    public void parseJsonVideoPage(){
        try {
            JSONObject metaData = new JSONObject("{\"thumbnailUrl\":\"" + PatternUtils.findFirst(pageHtml, "\"thumbnailUrl\":\"([^\"]+)\"") + "\",\"videoUrl\":\"" + PatternUtils.findFirst(pageHtml, "\"videoUrl\":\"([^\"]+)\"") + "\"}");
            videoUrls.add(metaData.getString("videoUrl"));
            imageUrls.add(metaData.getString("thumbnailUrl"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        description = PatternUtils.findFirst(pageHtml, "\"description\":\"([^\"]+)\"");
        if (isForeground) {
            if (adShowCount != 5)
                adShowCount++;
            showResults();
        } else
            pendingResultsShow = true;
    }

    /**
     * Chooses one of three routes. For an og:video page it fetches the player page (request id 2).
     * For an embedded vine link it fetches the embed page. Otherwise it reads gif or photo
     * addresses from the page itself. The first two routes do not finish here; the answer comes
     * back through handler.
     */
    public void parseTwitterPage(){
        String type = PatternUtils.findFirst(pageHtml, "property=\"og:type\" content=\"([^\"]+)\"");
        String shortcode = PatternUtils.findFirst(pageHtml, "data-expanded-url=\".+?://vine.co/v/([^\"\\?]+)\"");
        description = PatternUtils.findFirst(pageHtml, "property=\"og:description\" content=\"([^\"]+)\"");
        // Replaces the list with every og:image value on the page.
        imageUrls = PatternUtils.findAll(pageHtml, "property=\"og:image\" content=\"([^\"]+)\"");
        // The size check stops a second fetch when an earlier step has already produced video
        // addresses.
        if (type.equals("video") && videoUrls.size() == 0) {
            videoPageUrl = PatternUtils.findFirst(pageHtml, "property=\"og:video:url\" content=\"([^\"]+)\"");
            // The dialog message is only changed while the activity is visible.
            if (isForeground)
                progressDialog.setMessage("in Progress ...");
            new HttpRequest(handler, 2).execute(videoPageUrl, "get", "");
            thumbnailUrl = PatternUtils.unescape((PatternUtils.findFirst(pageHtml, "property=\"og:image\" content=\"([^\"]+)\"")));
        } else if (!shortcode.isEmpty() && thumbnailUrl.contains("profile_images")) {
            if (isForeground)
                progressDialog.setMessage("in Progress ...");
            ArrayList<String> urlParts = new ArrayList<>();
            urlParts.add("htt");
            urlParts.add("ps:");
            urlParts.add("//");
            urlParts.add("vin");
            urlParts.add("e");
            urlParts.add(".co");
            urlParts.add("/v/");
            urlParts.add("/");
            urlParts.add("em");
            urlParts.add("bed");
            urlParts.add("/");
            urlParts.add("sim");
            urlParts.add("ple");
            // Same joining as in startSearch, with the shortcode from the page's expanded link as
            // the id.
            videoPageUrl = urlParts.get(0) + urlParts.get(1) + urlParts.get(2) + urlParts.get(3) + urlParts.get(4) + urlParts.get(5) + urlParts.get(6) + shortcode + urlParts.get(7) + urlParts.get(8) + urlParts.get(9) + urlParts.get(10) + urlParts.get(11) + urlParts.get(12);
            // Request id 2, like the og:video route above.
            new HttpRequest(handler, 2).execute(videoPageUrl, "get", "");
        } else {
            // Preview first, photo second: a tweet_video_thumb preview means an animated item that
            // has an mp4 under the same name.
            String img = PatternUtils.findFirst(pageHtml, "(https://pbs.twimg.com/media/[^\"]+)");
            String preview = PatternUtils.findFirst(pageHtml, "(https://pbs.twimg.com/tweet_video_thumb/[^\"']+)");
            if (!preview.isEmpty()) {
                // Takes the name up to the first dot after tweet_video_thumb/, so a preview named
                // AbC.jpg gives tweet_video/AbC.mp4.
                String video = PatternUtils.findFirst(preview, "tweet_video_thumb/(.+?)\\.");
                video = "https://pbs.twimg.com/tweet_video/" + video + ".mp4";
                videoUrls.add(video);
                thumbnailUrl = preview;
            } else if (!img.isEmpty())
                thumbnailUrl = img;
            if (isForeground) {
                if (adShowCount != 5)
                    adShowCount++;
                showResults();
            } else
                pendingResultsShow = true;
        }
    }

    /**
     * Reads Open Graph tags and looks for embedded players. When a known player is found, its page
     * is fetched with request id 1 and the result arrives later through handler; otherwise the
     * results are shown now.
     */
    public void parseOpenGraphPage(){
        imageUrls = PatternUtils.findAll(pageHtml, "property=\"og:image\" content=\"([^\"]+)\"");
        thumbnailUrl = PatternUtils.findFirst(pageHtml, "property=\"og:image\" content=\"([^\"]+)\"");
        description = PatternUtils.findFirst(pageHtml, "property=\"og:description\" content=\"([^\"]+)\"");
        String type = PatternUtils.findFirst(pageHtml, "property=\"og:type\" content=\"([^\"]+)\"");
        String vineId = PatternUtils.findFirst(pageHtml, "vine.co/v/([^\\s\\/\\?\"]+)");
        // Lazy match, so the id runs only up to the first "/" after /p/.
        String instaId = PatternUtils.findFirst(pageHtml, "instagram.com/p/((.+?))/");
        // Takes everything after player.vimeo.com/ up to the closing quote, query included.
        String vimeoId = PatternUtils.findFirst(pageHtml, "player.vimeo.com/([^\"]+)");
        String tumbler = PatternUtils.findFirst(pageHtml, "(https://www.tumblr.com/video/[^\"']+)");
        String dailymotion = PatternUtils.findFirst(pageHtml, "(https://www.dailymotion.com/embed/video/[^\"']+)");
        // The first og:image is already in the list from the line above, so it appears twice here.
        imageUrls.add(thumbnailUrl);
        // For pages typed as video, the checks run in this order: tumblr thumbnail, vine,
        // Instagram, Vimeo, Dailymotion, YouTube thumbnail, then nothing found.
        if (type.contains("video")) {
            if (thumbnailUrl.contains("media.tumblr.com")) {
                videoPageUrl = PatternUtils.findFirst(pageHtml, "(https://www.tumblr.com/video/[^\"']+)");
                new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
            } else if (!vineId.isEmpty()) {
                ArrayList<String> urlParts = new ArrayList<>();
                urlParts.add("htt");
                urlParts.add("ps:");
                urlParts.add("//");
                urlParts.add("vin");
                urlParts.add("e");
                urlParts.add(".co");
                urlParts.add("/v/");
                urlParts.add("/");
                urlParts.add("em");
                urlParts.add("bed");
                urlParts.add("/");
                urlParts.add("sim");
                urlParts.add("ple");
                // Same joining as in startSearch, with the vine id found in the page.
                videoPageUrl = urlParts.get(0) + urlParts.get(1) + urlParts.get(2) + urlParts.get(3) + urlParts.get(4) + urlParts.get(5) + urlParts.get(6) + vineId + urlParts.get(7) + urlParts.get(8) + urlParts.get(9) + urlParts.get(10) + urlParts.get(11) + urlParts.get(12);
                new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
            } else if (!instaId.isEmpty()) {
                videoPageUrl = "https://www.instagram.com/p/" + instaId + "/";
                new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
            } else if (!vimeoId.isEmpty()) {
                videoPageUrl = "https://player.vimeo.com/" + vimeoId;
                new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
            } else if (!dailymotion.isEmpty()) {
                videoPageUrl = dailymotion;
                new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
            } else if (thumbnailUrl.contains("ytimg")) {
                // YouTube pages get only a message in the description, so the dialog can list only
                // images for them.
                description = "Sorry. you can't download video from youtube due to private policy of google play development agrements";
                if (isForeground) {
                    if (adShowCount != 5)
                        adShowCount++;
                    showResults();
                } else
                    pendingResultsShow = true;
            } else {

                if (isForeground) {
                    if (adShowCount != 5)
                        adShowCount++;
                    showResults();
                } else
                    pendingResultsShow = true;
            }

        } else if (!vineId.isEmpty()) {
            ArrayList<String> urlParts = new ArrayList<>();
            urlParts.add("htt");
            urlParts.add("ps:");
            urlParts.add("//");
            urlParts.add("vin");
            urlParts.add("e");
            urlParts.add(".co");
            urlParts.add("/v/");
            urlParts.add("/");
            urlParts.add("em");
            urlParts.add("bed");
            urlParts.add("/");
            urlParts.add("sim");
            urlParts.add("ple");
            videoPageUrl = urlParts.get(0) + urlParts.get(1) + urlParts.get(2) + urlParts.get(3) + urlParts.get(4) + urlParts.get(5) + urlParts.get(6) + vineId + urlParts.get(7) + urlParts.get(8) + urlParts.get(9) + urlParts.get(10) + urlParts.get(11) + urlParts.get(12);
            new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
        } else if (!instaId.isEmpty()) {
            videoPageUrl = "https://www.instagram.com/p/" + instaId + "/";
            new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
        } else if (!vimeoId.isEmpty()) {
            videoPageUrl = "https://player.vimeo.com/" + vimeoId;
            new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
        } else if (!dailymotion.isEmpty()) {
            videoPageUrl = dailymotion;
            new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
        } else if (!tumbler.isEmpty()) {
            videoPageUrl = tumbler;
            new HttpRequest(handler, 1).execute(videoPageUrl, "get", "");
        } else {
            // Uses og:video first and twitter:player:stream second. An empty result is still
            // added, and showResults removes it later.
            streamUrl = PatternUtils.findFirst(pageHtml, "property=\"og:video\" content=\"([^\"]+)\"");
            if (streamUrl.isEmpty()) {
                videoUrls.add(PatternUtils.findFirst(pageHtml, "property=\"twitter:player:stream\" content=\"([^\"]+)\""));
            } else
                videoUrls.add(streamUrl);
            // A numbered tumblr media host address is preferred as the thumbnail; the twitter
            // image tag is the fallback.
            thumbnailUrl = PatternUtils.findFirst(pageHtml, "(http:\\/\\/[0-9]+\\.media\\.tumblr\\.com\\/.+?\\/tumblr[^\"]+)");
            if (thumbnailUrl.isEmpty())
                thumbnailUrl = PatternUtils.findFirst(pageHtml, "name=\"twitter:image:src\" content=\"([^\"]+)\"");
            imageUrls.add(thumbnailUrl);
            if (isForeground) {
                if (adShowCount != 5)
                    adShowCount++;
                showResults();
            } else
                pendingResultsShow = true;

        }
    }

    /**
     * Replaces the video and image lists with every og:video and og:image value. The caption
     * pattern expects a space after the colon.
     */
    public void parseCaptionPage(){
        videoUrls = PatternUtils.findAll(pageHtml, "property=\"og:video\" content=\"([^\"]+)\"");
        imageUrls = PatternUtils.findAll(pageHtml, "property=\"og:image\" content=\"([^\"]+)\"");
        description = PatternUtils.findFirst(pageHtml, "\"caption\": \"([^\"]+)\"");
        if (isForeground) {
            if (adShowCount != 5)
                adShowCount++;
            showResults();
        } else
            pendingResultsShow = true;
    }

    /**
     * Adds three candidate images: the twitter image tag, the first gif src, and the first JSON
     * "image" gif. Any of them may be empty until showResults drops blanks.
     */
    public void parseTwitterImagePage(){
        imageUrls.add(PatternUtils.findFirst(pageHtml, "name=\"twitter:image:src\" content=\"([^\"]+)\""));
        imageUrls.add(PatternUtils.findFirst(pageHtml, "src=\"(https:\\/\\/[^\"]+\\.gif)\""));
        imageUrls.add(PatternUtils.findFirst(pageHtml, "\"image\":\"(https:\\/\\/[^\"]+\\.gif)\""));
        // This one looks for name="og:description", not property=, so a page that only uses
        // property= gives an empty description.
        description = PatternUtils.findFirst(pageHtml, "name=\"og:description\" content=\"([^\"]+)\"");
        if (isForeground) {
            if (adShowCount != 5)
                adShowCount++;
            showResults();
        } else
            pendingResultsShow = true;

    }

    /**
     * This reads the mobile facebook markup that startSearch rewrote the link to. Attribute values
     * there are HTML-escaped, which is why &quot; and &amp; appear in the patterns.
     */
    public void parseFacebookPage(){
        // The captured values still hold HTML escapes; showResults unescapes every image entry
        // before display.
        imageUrls = PatternUtils.findAll(pageHtml, "background-image:.+?url\\(&quot;(.+?)&quot;");
        // The page is unescaped first so the JSON key is readable, and then backslashes are
        // removed from the JSON-escaped slashes.
        imageUrls.add(PatternUtils.findFirst(PatternUtils.unescape(pageHtml), "\"dest_uri\":\"(.+?)\"").replace("\\", ""));
        description = PatternUtils.findFirst(pageHtml, "property=\"og:description\" content=\"([^\"]+)\"");
        // The attribute value is a JSON object once unescaped, and its "src" is the video address.
        String videoData = PatternUtils.unescape(PatternUtils.findFirst(pageHtml, "\"([^\"]+)\" data-sigil=\"inlineVideo\""));
        String imageUrl = PatternUtils.unescape(PatternUtils.findFirst(pageHtml, "scaledImageFitHeight img\" src=\"([^\"]+)\""));
        String imageData = PatternUtils.unescape(PatternUtils.findFirst(pageHtml, "data-store=\"([^\"]+imgsrc[^\"]+)\""));
        // Captures the url parameter of a link inside the _4o54 element, still percent-encoded
        // until it is decoded below.
        String imgFallback = PatternUtils.findFirst(pageHtml, "class=\"_4o54\".+?&amp;url=(.+?)&");
        // Only the first source that is present is used, in this order: inline video, encoded
        // link, image data store, scaled image.
        if (!(videoData.isEmpty())) {
            JSONObject json = null;
            try {
                json = new JSONObject(videoData);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                videoUrls.add(json.getString("src"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (!(imgFallback.isEmpty())) {
            try {
                // Turns percent escapes back into characters, so %3A%2F%2F becomes ://.
                imageUrls.add(URLDecoder.decode(imgFallback, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        } else if (!(imageData.isEmpty())) {
            JSONObject json = null;
            try {
                json = new JSONObject(imageData);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                imageUrls.add(json.getString("imgsrc"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (!(imageUrl.isEmpty()))
            imageUrls.add(imageUrl);
        // Fallback when no inline video was found: every quoted address containing .mp4 in the
        // unescaped page, with JSON escape backslashes removed so \/ becomes /.
        if (videoUrls.size() == 0) {
            videoUrls = PatternUtils.findAll(PatternUtils.unescape(pageHtml), "\"(http([^\"]+)?\\.mp4([^\"]+)?)\"");
            for (int i = 0; i < videoUrls.size(); i++) {
                videoUrls.set(i, videoUrls.get(i).replace("\\", ""));
            }
        }
        if (isForeground) {
            if (adShowCount != 5)
                adShowCount++;
            showResults();
        } else
            pendingResultsShow = true;

    }

    /**
     * Reads a player config object from a script, then falls back to scanning the page for mp4
     * addresses.
     */
    public void parseProgressivePage(){
        imageUrls.add(PatternUtils.findFirst(pageHtml, "property=\"og:image\" content=\"([^\"]+)\""));
        description = PatternUtils.findFirst(pageHtml, "property=\"og:description\" content=\"([^\"]+)\"");
        // Captures the text after "function(e,a){var t=" up to where ";if" begins, which is
        // expected to be the config object.
        String data = PatternUtils.findFirst(pageHtml, "function\\(e,a\\)\\{var t=(((?!;if).)+)");
        // The path is request.files.progressive, one url per entry. Any failure, missing keys
        // included, is swallowed and leaves what was added so far.
        try {
            JSONObject obj = new JSONObject(PatternUtils.unescape(data));
            JSONArray videos = obj.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
            for (int i = 0; i < videos.length(); i++)
                videoUrls.add(videos.getJSONObject(i).getString("url"));
        } catch (Exception e) {
        }
        if (videoUrls.size() == 0) {
            // Same fallback as the Facebook parse, but whitespace is also excluded from the match.
            videoUrls = PatternUtils.findAll(PatternUtils.unescape(pageHtml), "\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            for (int i = 0; i < videoUrls.size(); i++) {
                videoUrls.set(i, videoUrls.get(i).replace("\\", ""));
            }
        }
        if (isForeground) {
            if (adShowCount != 5)
                adShowCount++;
            showResults();
        } else
            pendingResultsShow = true;
    }

    /**
     * Replaces the image list with every og:image value and looks for no video.
     */
    public void parseImagePage(){
        imageUrls = PatternUtils.findAll(pageHtml, "property=\"og:image\" content=\"([^\"]+)\"");
        description = PatternUtils.findFirst(pageHtml, "property=\"og:description\" content=\"([^\"]+)\"");
        if (isForeground) {
            if (adShowCount != 5)
                adShowCount++;
            showResults();
        } else
            pendingResultsShow = true;
    }

    void parseQualityPage(){
        imageUrls.add(PatternUtils.findFirst(pageHtml, "property=\"og:image\" content=\"([^\"]+)\""));
        description = PatternUtils.findFirst(pageHtml, "property=\"og:description\" content=\"([^\"]+)\"");
        // The lazy match stops just before the first "}]}", and that text is put back afterwards.
        // For "qualities":{"720":[{"url":"a.mp4"}]} the capture is {"720":[{"url":"a.mp4" and
        // adding "}]}" makes it whole again.
        String videosTab = PatternUtils.findFirst(pageHtml, "\"qualities\":((.+?))\\}\\]\\}");
        if (!(videosTab.isEmpty()))
            videosTab = videosTab + "}]}";
        JSONObject json;
        try {
            // An empty capture makes this throw, so the scan below takes over. Each key's array is
            // walked, and only urls containing .mp4 are kept.
            json = new JSONObject(videosTab);
            for (int i = 0; i < json.length(); i++)
                for (int j = 0; j < json.getJSONArray(json.names().get(i).toString()).length(); j++) {
                    String videoUrl = json.getJSONArray(json.names().get(i).toString()).getJSONObject(j).getString("url");
                    if (videoUrl.contains(".mp4"))
                        videoUrls.add(videoUrl);

                }

        } catch (JSONException e) {
        }
        if (videoUrls.size() == 0) {
            videoUrls = PatternUtils.findAll(PatternUtils.unescape(pageHtml), "\"(http([^\\s\"]+)?\\.mp4([^\\s\"]+)?)\"");
            for (int i = 0; i < videoUrls.size(); i++) {
                videoUrls.set(i, videoUrls.get(i).replace("\\", ""));
            }
        }
        if (isForeground) {
            if (adShowCount != 5)
                adShowCount++;
            showResults();
        } else
            pendingResultsShow = true;

    }

    /**
     * Final step of every search path. It unescapes image addresses, drops null and empty entries
     * from all three lists, and opens the dialog only if something is left. The same list objects
     * are put into the bundle.
     */
    void showResults() {
        if (imageUrls.size() > 0)
            for (int i = 0; i < imageUrls.size(); i++) {
                imageUrls.set(i, PatternUtils.unescape(imageUrls.get(i)));
            }

        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }
        // The stream list is shown in reverse of the order it was collected.
        if (m3u8Urls.size() > 0)
            Collections.reverse(m3u8Urls);

        // Removes every null and every empty string, not only the first, so entries from failed
        // pattern matches disappear.
        imageUrls.removeAll(Arrays.asList(null, ""));
        videoUrls.removeAll(Arrays.asList(null, ""));
        m3u8Urls.removeAll(Arrays.asList(null, ""));
        // Any one non-empty list is enough to open the dialog; otherwise only a toast is shown.
        if (videoUrls.size() > 0 || imageUrls.size() > 0 || m3u8Urls.size() > 0) {
            FragmentManager fm = getSupportFragmentManager();
            NewDownloadDialog resultsFragment = new NewDownloadDialog();

            Bundle b = new Bundle();

            b.putStringArrayList("imagelist", imageUrls);
            b.putStringArrayList("videolist", videoUrls);

            b.putStringArrayList("m3u8list", m3u8Urls);
            // Cuts the stored field itself, so the shortened text remains after the dialog opens.
            if (description.length() > 200)
                description = description.substring(0, 200);
            b.putString("desc", description);
            resultsFragment.setArguments(b);
            try {
                // show can throw once the activity's state has been saved, which is why there is a
                // second attempt.
                resultsFragment.show(fm, "fragment_info");
            } catch (Exception ignored) {
                // If the first show fails because the state was saved, the dialog is added with a
                // state-loss-tolerant commit. A failure there only shows a toast.
                try {
                    fm.beginTransaction().add(resultsFragment, "fragment_info").commitAllowingStateLoss();
                } catch (Exception ignored1) {
                    Toast.makeText(this, "something going wrong. please try again!", Toast.LENGTH_LONG).show();
                }
            }

        } else
            Toast.makeText(getApplicationContext(), "There is No result to show. please try Other Link!", Toast.LENGTH_LONG).show();

    }


    /**
     * The first back press only closes an open drawer.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Sets up ads, first-run preferences, the drawer, the interstitial and the input views, and
     * starts a search for a link shared before creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The large banner needs the width in dp minus 70 to be at least 280: a 360 dp screen
            // gives 290 and gets the 280x150 size, a 320 dp screen gets the default call.
            float dpWidth = PatternUtils.toDp(displayMetrics.widthPixels, this);
            if (dpWidth - 70 >= 280)
                AdManager.loadBanner(this, this.findViewById(R.id.admob_ads), new AdSize(280, 150));
            else
                AdManager.loadBanner(this, this.findViewById(R.id.admob_ads));
        } catch (Exception ignored) {
            // If measuring or the sized banner fails, the default banner is tried once more and
            // any error there is ignored.
            try {
                AdManager.loadBanner(this, this.findViewById(R.id.admob_ads));
            } catch (Exception ignored1) {
            }
        }
        final SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        // The key is spelled "isFistTime"; it has to stay that way to match what earlier runs
        // stored.
        if (pref.getBoolean("isFistTime", true)) {
            String folderName = getResources().getString(R.string.foldername);
            SharedPreferences.Editor editor = pref.edit();
            try {
                // The download folder path is built on external storage and saved with a trailing
                // separator. If this fails, no directory preference is written.
                String appFolder = Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator;
                if (!new File(appFolder).exists())
                    new File(appFolder).mkdir();
                editor.putString(getResources().getString(R.string.pref_dir), appFolder);
            } catch (Exception e) {
                e.getMessage();
            }
            editor.putBoolean("isFistTime", false);
            // The start-up notification is turned off on first run, so the check near the end of
            // onCreate shows it only after it is turned on again.
            editor.putBoolean(getResources().getString(R.string.pref_notification), false);
            editor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
            editor.apply();
        }
        this.findViewById(R.id.ads).setOnClickListener(new AdClickListener(this));
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        PatternUtils.initLibrary(this);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Created fresh here and overwrites the static field, then loaded ahead of time so it is
        // ready when shown.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdManager.interstitialAdUnitId);
        interstitialAd.setAdListener(new AdLoadListener(this));
        //prepare for future InterstitialAd;
        loadInterstitial();
        urlInput = findViewById(R.id.webobo);
        downloadButton = findViewById(R.id.btndl);
        showButton = findViewById(R.id.btnshow);
        // Built before the shared-link check because startSearch may dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        try {
            // A link shared before creation is decoded into the field and searched at once.
            // Clearing it afterwards keeps the onResume that follows from starting it again.
            if (!sharedFile.pendingUrl.isEmpty()) {
                urlInput.setText(ShareDecoder.decode(sharedFile.pendingUrl));
                url = urlInput.getText().toString();
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                startSearch();
                sharedFile.pendingUrl = "";
            }
        } catch (Exception e) {
            Log.e("sharedFile", e.getMessage());
        }
        urlInput.setOnEditorActionListener(new EditorActionListener(this));
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        showButton.setOnClickListener(new ShowClickListener(this));
        // Defaults to true only when the key is missing; first run has stored false.
        if (pref.getBoolean(getResources().getString(R.string.pref_notification), true))
            try {
                PatternUtils.showNotification(this.getResources().getString(R.string.app_name), "Click here to start download video!", R.mipmap.ic_launcher, this, MainActivity.class);
            } catch (Exception e) {
                Log.e("notification", e.getMessage());
            }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu choice ends by closing the drawer, including ones whose start fails and is
        // caught.
        if (id == R.id.queue) {
            startActivity(new Intent(this, queue.class));
        } else if (id == R.id.faceapi) {
            startActivity(new Intent(this, faceapi.class));
        } else if (id == R.id.myvideo) {
            startActivity(new Intent(this, recyclerview.class));
        } else if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.rateus) {
            try {
                // Opens the store app, with the web store page as the fallback when no app handles
                // market links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        } else if (id == R.id.sharethisapp) {
            String text = "best downloader for #androidapps #videodownloader \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n";
            PatternUtils.shareText(text, this);

        } else if (id == R.id.moreapp) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer))));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.developer))));
            }
        } else if (id == R.id.quit) {
            // finish alone would leave the process running; System.exit ends it.
            finish();
            System.exit(0);
        } else if (id == R.id.privacy) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://apps.example/privacy"));
                startActivity(browserIntent);
            } catch (Exception ignored) {
            }
        } else if (id == R.id.feedback) {
            try {
                // ACTION_SENDTO with a mailto address is answered only by mail apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                intent.setData(Uri.parse("mailto:feedback@apps.example?subject=" + Uri.encode(getPackageName())));
                startActivity(intent);

            } catch (Exception e) {
                Log.e("feedback", e.getMessage());
            }

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results dialog asked through this activity, so its answer is handed on to it.
        android.support.v4.app.Fragment dialog = getSupportFragmentManager().findFragmentByTag("fragment_info");
        // Passed on only when the dialog is still attached under its tag.
        if (dialog != null)
            dialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs after onStart has set isForeground, so deferred results can be shown here.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Handles a link shared while the activity already exists, in the same way as
            // onCreate.
            if (!sharedFile.pendingUrl.isEmpty()) {
                urlInput.setText(ShareDecoder.decode(sharedFile.pendingUrl));
                url = urlInput.getText().toString();
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                startSearch();
                sharedFile.pendingUrl = "";
            }
        } catch (Exception e) {
            Log.e("sharedFile", e.getMessage());
        }

        // Shows results that finished while the activity was stopped. The flag is cleared first,
        // so they are shown once.
        if (isForeground && pendingResultsShow) {
            pendingResultsShow = false;
            showResults();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Parse methods that finish from now on show their results at once.
        isForeground = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Parse methods that finish from now on defer their results to onResume.
        isForeground = false;
    }
}
