/*
 * Pins down the shared text helpers: group-one regex capture, single-pass entity decoding, reading
 * a key from an escaped config, extension extraction and M3U8 playlist parsing.
 */
package utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The text rules that every site parser and the HLS download rest on.
 */
public class RulesTest {

    @Test
    public void findFirstAndFindAllTakeGroupOne() {
        String html = "<a href=\"https://a/1.mp4\"></a><a href=\"https://a/2.mp4\"></a>";
        assertEquals("https://a/1.mp4", PatternUtils.findFirst(html, "href=\"([^\"]+)\""));
        // No match gives an empty string, not null; findAll gives an empty list.
        assertEquals("", PatternUtils.findFirst(html, "src=\"([^\"]+)\""));
        assertEquals(Arrays.asList("https://a/1.mp4", "https://a/2.mp4"), PatternUtils.findAll(html, "href=\"([^\"]+)\""));
        assertEquals(Arrays.asList(), PatternUtils.findAll(html, "src=\"([^\"]+)\""));
    }

    @Test
    public void unescapeDecodesEntitiesOnceAndKeepsBackslashes() {
        // &amp;lt; ends as &lt;, proving one decoding pass; backslash escapes stay for
        // extractValue to undo.
        assertEquals("a&b \"c\" 'd' <e> \u00e9 &lt; https:\\/\\/x", PatternUtils.unescape("a&amp;b &quot;c&quot; &#39;d&#39; &lt;e&gt; &#xe9; &amp;lt; https:\\/\\/x"));
    }

    @Test
    public void extractValueReadsAnEscapedDataConfig() {
        String config = "{&quot;vmap_url&quot;:&quot;&quot;,&quot;video_url&quot;:&quot;https:\\/\\/v.example\\/a.m3u8?x=1&amp;y=2&quot;}";
        assertEquals("https://v.example/a.m3u8?x=1&y=2", PatternUtils.extractValue(config, "video_url"));
        // An empty value and a missing key both give an empty string.
        assertEquals("", PatternUtils.extractValue(config, "vmap_url"));
        assertEquals("", PatternUtils.extractValue(config, "image_url"));
    }

    @Test
    public void getExtensionTakesTheLastPathSegmentOnly() {
        // Dots in the host or query string don't count; only the last path segment is read.
        assertEquals(".mp4", ShareDecoder.getExtension("https://cdn.example/v/clip.mp4?token=a.b"));
        assertEquals("", ShareDecoder.getExtension("https://keekugc.cachefly.net/keek/thumbnail/abc"));
        assertEquals("", ShareDecoder.getExtension("https://cdn.example"));
    }

    @Test
    public void parsePlaylistKeepsUriLinesInOrder() {
        String m3u8 = "#EXTM3U\r\n#EXTINF:2,\r\n/seg/a.ts\r\n\r\n#EXTINF:2,\r\nhttps://cdn.example/seg/b.ts\r\n";
        // Tags and blank lines are dropped, CRLF is handled, and relative URIs stay unresolved.
        assertEquals(Arrays.asList("/seg/a.ts", "https://cdn.example/seg/b.ts"), ShareDecoder.parsePlaylist(m3u8));
    }
}
