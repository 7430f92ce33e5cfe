/*
 * Wraps a blocking HTTP call in an AsyncTask. doInBackground runs fetch off the main thread, then
 * onPostExecute, back on the main thread, posts the text to the handler under the what code given
 * at construction. Subclasses such as TwitterTask can replace doInBackground and keep this
 * delivery.
 */
package utils;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page in the background and sends its text to a handler as a message with the given
 * what code. Executed with (url, method, body); a failed request delivers "".
 */
public class HttpRequest extends AsyncTask<String, Void, String> {

    private final Handler handler;
    private final int what;

    public HttpRequest(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    protected String doInBackground(String... params) {
        // params must have three entries (url, method and body), or this throws before fetch runs.
        return fetch(params[0], params[1], params[2]);
    }

    /**
     * Returns the response body as UTF-8 text with "\n" after every line, or "" on any error.
     */
    public static String fetch(String url, String method, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The method is upper-cased, so "get" and "GET" both work.
            connection.setRequestMethod(method.toUpperCase());
            connection.setInstanceFollowRedirects(true);
            // A body is written only when it is non-empty, so a GET with "" sends none.
            if (body != null && !body.isEmpty()) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so "a\r\nb" comes back as "a\nb\n".
                text.append(line).append('\n');
            }
            reader.close();
            return text.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String text) {
        // The text travels as the message's obj.
        handler.obtainMessage(what, text).sendToTarget();
    }
}
