package com.talvovik.socialvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user would, and serves the pages it fetches from 127.0.0.1: a page served
 * at "/host/path" answers both http://127.0.0.1:port/host/path and https://host/path, since every
 * https address is routed to this machine.
 */
final class TestApp {

    /**
     * Maps request path to body. The server thread reads it while tests write, hence the
     * concurrent map.
     */
    static final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Every path the server was asked for, in order. It is written from the server thread.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    private static String local;

    /** Address of this machine's page server, started with the https routing on first use. */
    static synchronized String local() throws IOException {
        // The server and stream handler are set up only once because
        // URL.setURLStreamHandlerFactory may be called only once per JVM and throws on a second
        // call.
        if (local == null) {
            // Port 0 lets the system choose a free port, which is read back below.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                requests.add(path);
                String page = pages.get(path);
                // A missing page answers 404 with length -1, which means no body. A stored page
                // answers 200 with its UTF-8 bytes.
                byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            local = "http://127.0.0.1:" + server.getAddress().getPort();
            final String base = local;
            // Returning null for other protocols leaves their default handlers in place. Only
            // https is redirected.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL(base + "/" + url.getHost() + url.getFile()).openConnection();
                }
            });
        }
        // Each call empties both collections. Pages put before a later local() call are lost.
        pages.clear();
        requests.clear();
        return local;
    }

    /** Starts the launcher activity, with no download left from an earlier test. */
    static MainActivity start() {
        // Clears the static download history and pending shared link so each test begins with
        // neither.
        MainActivity.history.clear();
        sharedFile.pendingUrl = "";
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the link into a started MainActivity, taps download and waits for the results. */
    static MainActivity lookUp(String link) {
        MainActivity activity = start();
        activity.urlInput.setText(link);
        activity.downloadButton.performClick();
        waitForLookup(activity);
        return activity;
    }

    /** Shares the link from another app, as text, and returns the MainActivity it opens. */
    static MainActivity share(String link) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        // The share goes to the sharedFile activity first. The intent it starts then opens
        // MainActivity.
        sharedFile receiver = Robolectric.buildActivity(sharedFile.class, send).setup().get();
        Intent next = shadowOf(receiver).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Waits, up to 10 s, until the loading dialog is closed. */
    static void waitForLookup(MainActivity activity) {
        // The loading dialog is closed when a lookup ends, whether it shows results or a toast.
        waitUntil(() -> !activity.progressDialog.isShowing());
    }

    static void waitUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            // Idling runs the results posted to the main thread. The 10 ms sleep gives background
            // work time to move forward between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // After 10000 ms without success, the test fails.
        throw new AssertionError("timed out");
    }

    static NewDownloadDialog dialog(MainActivity activity) {
        // Idling first lets a pending fragment transaction commit. The result is null when no
        // results dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return (NewDownloadDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_info");
    }

    /** What a lookup showed: its toast, or the results dialog's visible rows and description. */
    static String shown(MainActivity activity) {
        NewDownloadDialog dialog = dialog(activity);
        if (dialog == null)
            return "toast: " + ShadowToast.getTextOfLatestToast();
        StringBuilder rows = new StringBuilder();
        row(rows, "image", dialog.imageUrls, dialog.imageBox1, dialog.imageBox2, dialog.imageBox3, dialog.imageBox4);
        row(rows, "video", dialog.videoUrls, dialog.videoBox1, dialog.videoBox2, dialog.videoBox3);
        row(rows, "m3u8", dialog.m3u8Urls, dialog.m3u8Box1, dialog.m3u8Box2, dialog.m3u8Box3);
        if (dialog.descriptionText.getVisibility() == View.VISIBLE)
            rows.append("description: ").append(dialog.descriptionText.getText()).append('\n');
        return rows.toString();
    }

    /**
     * Box i is paired with urls.get(i), and only visible boxes are printed. For example, a visible
     * second video box gives "video 2: " followed by its URL.
     */
    private static void row(StringBuilder rows, String kind, List<?> urls, View... boxes) {
        for (int i = 0; i < boxes.length; i++)
            if (boxes[i].getVisibility() == View.VISIBLE)
                rows.append(kind).append(' ').append(i + 1).append(": ").append(urls.get(i)).append('\n');
    }
}
