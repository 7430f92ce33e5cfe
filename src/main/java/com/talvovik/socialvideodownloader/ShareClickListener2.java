/*
 * Adds nothing to ShareClickListener1, so it shares the same single file.
 */
package com.talvovik.socialvideodownloader;

/**
 * HLS row 2: the same file as row 1, see ShareClickListener1.
 */
class ShareClickListener2 extends ShareClickListener1 {

    ShareClickListener2(NewDownloadDialog dialog) {
        super(dialog);
    }
}
