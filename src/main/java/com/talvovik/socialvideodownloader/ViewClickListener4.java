package com.talvovik.socialvideodownloader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens image 4 in a viewer.
 */
class ViewClickListener4 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    ViewClickListener4(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) dialog.imageUrls.get(3))));
    }
}
