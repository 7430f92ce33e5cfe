/*
 * Scrapes values out of page text with regexes. findFirst and findAll return capture group 1, and
 * extractValue builds on unescape and findFirst to read JSON strings embedded in HTML attributes.
 * The other helpers stand alone: pixel-to-dp conversion, timestamp file names, media scanning,
 * text sharing, a single notification slot on one channel, and StrictMode relaxation.
 */
package utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import org.json.JSONTokener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex and text helpers used to scrape pages, plus small Android helpers for file names, media
 * scanning, sharing, notifications and StrictMode setup.
 */
public class PatternUtils {

    /**
     * Matches hex and decimal character references and the five named entities. Any other name,
     * such as &nbsp;, is left untouched.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|amp|quot|lt|gt|apos);");
    private static final String CHANNEL_ID = "downloads";

    /**
     * Group 1 of the first match, or "" when there is none.
     */
    public static String findFirst(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // regex must contain a capturing group, or group(1) throws. A match whose group 1 did not
        // take part also gives "".
        if (matcher.find() && matcher.group(1) != null) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Group 1 of every match, in order.
     */
    public static ArrayList<String> findAll(String text, String regex) {
        ArrayList<String> result = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            // Unlike findFirst, a group 1 that did not take part adds null to the list.
            result.add(matcher.group(1));
        }
        return result;
    }

    /**
     * Decodes HTML entities in one pass, so "&amp;lt;" becomes "&lt;". Backslashes are kept.
     */
    public static String unescape(String html) {
        Matcher matcher = ENTITY.matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String entity = matcher.group(1);
            String replacement;
            if (entity.equals("amp")) {
                replacement = "&";
            } else if (entity.equals("quot")) {
                replacement = "\"";
            } else if (entity.equals("lt")) {
                replacement = "<";
            } else if (entity.equals("gt")) {
                replacement = ">";
            } else if (entity.equals("apos")) {
                replacement = "'";
            } else {
                try {
                    // entity is the text after "&", such as "#x41". Its character at index 1
                    // decides hex, so the digits "41" parse in base 16 to 65, which gives "A".
                    boolean hex = entity.charAt(1) == 'x' || entity.charAt(1) == 'X';
                    int code = Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10);
                    replacement = new String(Character.toChars(code));
                } catch (IllegalArgumentException e) {
                    replacement = matcher.group();
                }
            }
            // quoteReplacement stops a decoded "$" or "\" from being read as group syntax by
            // appendReplacement, so "&#36;" yields a literal "$".
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        // Copies the text after the last entity.
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * String value of key in HTML-escaped JSON such as a data-config attribute, with JSON escapes
     * removed. "" when the key is absent or the value cannot be decoded.
     */
    public static String extractValue(String text, String key) {
        try {
            // After unescape, &quot;url&quot;:&quot;a\/b&quot; reads "url":"a\/b", and group 1
            // takes a\/b. Escaped quotes are allowed inside the value, and Pattern.quote makes the
            // key literal.
            String raw = findFirst(unescape(text), "\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
            return (String) new JSONTokener("\"" + raw + "\"").nextValue();
        } catch (Exception e) {
            return "";
        }
    }

    public static float toDp(int px, Context context) {
        // Divides by the screen density, so 300 px at density 2.0 gives 150.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * File name from the current date and time, e.g. 20240131_235959.
     */
    public static String generateFileName() {
        // Locale.US keeps the digits ASCII on any device locale. Two calls within the same second
        // return the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * Asks the media scanner to index the file so galleries show it.
     */
    public static void registerFile(File file, Context context) {
        // The scan runs asynchronously. The null MIME types let the scanner infer from the
        // extension, and the last null means no completion callback.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void shareText(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "Share via");
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Posts an auto-cancelling notification that opens cls when tapped.
     */
    public static void showNotification(String title, String text, int icon, Context context, Class<?> cls) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. Creating the same id again updates its name
            // rather than adding a channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The fixed id 1 makes each notification replace the previous one.
        manager.notify(1, builder.build());
    }

    /**
     * Relaxes StrictMode so segments can be downloaded on the main thread and file:// URIs can be
     * handed to other apps.
     */
    public static void initLibrary(Context context) {
        // permitAll lifts every thread check, including network and disk access on the main
        // thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
