/*
 * Adds nothing to OpenClickListener1, so it opens the same shared file.
 */
package com.talvovik.socialvideodownloader;

/**
 * HLS row 2: the same file as row 1, see OpenClickListener1.
 */
class OpenClickListener2 extends OpenClickListener1 {

    OpenClickListener2(NewDownloadDialog dialog) {
        super(dialog);
    }
}
