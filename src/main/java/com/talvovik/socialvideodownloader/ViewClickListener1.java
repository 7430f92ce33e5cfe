/*
 * Opens a scraped image url in whatever app handles it. The subclasses only pick the index.
 */
package com.talvovik.socialvideodownloader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens image 1 in a viewer.
 */
class ViewClickListener1 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    ViewClickListener1(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        view(0);
    }

    void view(int image) {
        // image is a 0-based index into imageUrls. The remote url is passed as it is, with no type
        // set.
        dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.imageUrls.get(image))));
    }
}
