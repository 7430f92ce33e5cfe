/*
 * Builds a proxy page address by appending an encoded tweet link to a fixed base.
 */
package com.talvovik.socialvideodownloader;

/**
 * Address of the proxied page that lists a tweet's .mp4 links. The base is a placeholder, like
 * MainActivity's privacy and feedback addresses.
 */
final class ProxyUrlBuilder {

    static final String BASE = "https://apps.example/twitter-video?url=";

    /**
     * encodedUrl must already be URL-encoded.
     */
    static String build(String encodedUrl) {
        // This is plain concatenation with no encoding, so an unencoded "&" in the link would end
        // the url parameter early.
        return BASE + encodedUrl;
    }
}
