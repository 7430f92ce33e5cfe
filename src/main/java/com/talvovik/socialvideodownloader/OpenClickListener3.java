/*
 * Adds nothing to OpenClickListener1, so it opens the same shared file.
 */
package com.talvovik.socialvideodownloader;

/**
 * HLS row 3: the same file as row 1, see OpenClickListener1.
 */
class OpenClickListener3 extends OpenClickListener1 {

    OpenClickListener3(NewDownloadDialog dialog) {
        super(dialog);
    }
}
