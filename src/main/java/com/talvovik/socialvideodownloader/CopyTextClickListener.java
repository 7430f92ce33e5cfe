/*
 * Puts the dialog's description text on the system clipboard and confirms with a short toast.
 */
package com.talvovik.socialvideodownloader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Copies the description to the clipboard.
 */
class CopyTextClickListener implements View.OnClickListener {

    final NewDownloadDialog dialog;

    CopyTextClickListener(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) dialog.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text labelled "description", and it replaces whatever the clipboard
        // held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("description", dialog.description));
        Toast.makeText(dialog.getActivity(), "Copied", Toast.LENGTH_SHORT).show();
    }
}
