/*
 * Adds nothing to ShareClickListener1, so it shares the same single file.
 */
package com.talvovik.socialvideodownloader;

/**
 * HLS row 3: the same file as row 1, see ShareClickListener1.
 */
class ShareClickListener3 extends ShareClickListener1 {

    ShareClickListener3(NewDownloadDialog dialog) {
        super(dialog);
    }
}
