/*
 * Small static string helpers for links handed to the app. They URL-decode shared text, find a
 * file extension in an address, join a scheme to a host, and pull the stream or segment entries
 * out of an m3u8 playlist. Each helper stands alone and keeps no state.
 */
package utils;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * URL helpers: decoding shared text, file extensions, base addresses and m3u8 playlist entries.
 */
public class ShareDecoder {

    /**
     * URL-decodes text as UTF-8, or returns it unchanged if it cannot be decoded.
     */
    public static String decode(String text) {
        try {
            // A '+' becomes a space and "%3A" becomes ':'. A malformed escape such as a trailing
            // "100%" throws IllegalArgumentException, which the catch turns into the unchanged
            // text.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Extension with its dot from the last path segment, e.g. ".mp4", or "" when it has none.
     */
    public static String getExtension(String url) {
        // Query and fragment are cut first, so "b.mp4?x=1.5" still yields ".mp4".
        String path = url.split("[?#]", 2)[0];
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash >= 0 ? path.substring(slash) : "";
        }
        String segment = path.substring(path.lastIndexOf('/') + 1);
        int dot = segment.lastIndexOf('.');
        return dot >= 0 ? segment.substring(dot) : "";
    }

    public static String baseUrl(String protocol, String host) {
        return protocol + "://" + host;
    }

    /**
     * Non-blank lines of an m3u8 playlist that are not tags or comments, trimmed, in order.
     */
    public static ArrayList<String> parsePlaylist(String m3u8) {
        ArrayList<String> entries = new ArrayList<>();
        if (m3u8 == null) {
            return entries;
        }
        // Accepts \r\n, \n or a bare \r as line ends. For
        // "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\n/pl/720.m3u8\n" the only entry is
        // "/pl/720.m3u8". Relative entries are returned as they are, with no host added.
        for (String line : m3u8.split("\\r?\\n|\\r")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                entries.add(line);
            }
        }
        return entries;
    }
}
