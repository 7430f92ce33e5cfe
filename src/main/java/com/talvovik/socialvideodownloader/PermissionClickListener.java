/*
 * Asks for storage write permission when the first video button is clicked.
 */
package com.talvovik.socialvideodownloader;

import android.Manifest;
import android.view.View;

class PermissionClickListener implements View.OnClickListener {

    final NewDownloadDialog dialog;

    PermissionClickListener(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Stored on the dialog so its onRequestPermissionsResult reaches this helper under the
        // same request code.
        dialog.permissionRequest = new utils.PermissionHelper(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback(this), dialog.permissionRequestCode);

        dialog.permissionRequest.request(dialog.getActivity()); 

    }

}
