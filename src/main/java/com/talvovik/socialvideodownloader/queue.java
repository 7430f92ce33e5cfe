/*
 * Builds a plain list of download rows by asking DownloadManager about each id kept in
 * MainActivity.history.
 */
package com.talvovik.socialvideodownloader;

import android.app.Activity;
import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the downloads queued in this run (MainActivity.history), each with its file and the
 * status that DownloadManager reports.
 */
public class queue extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        ArrayList<String> rows = new ArrayList<>();
        for (String id : MainActivity.history) {
            // Each history entry must be a decimal id like the ones enqueue returns, because
            // anything else throws NumberFormatException here.
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(Long.parseLong(id)));
            // An id that DownloadManager no longer knows gives an empty cursor and is left out of
            // the list.
            if (cursor.moveToFirst())
                rows.add(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) + "\n"
                        + status(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))));
            // The cursor is closed for every id, whether it matched or not.
            cursor.close();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }

    /**
     * Maps a DownloadManager status to a label. STATUS_FAILED and any status not listed here both
     * read "Failed".
     */
    static String status(int status) {
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                return "Pending";
            case DownloadManager.STATUS_RUNNING:
                return "Downloading";
            case DownloadManager.STATUS_PAUSED:
                return "Paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Done";
            default:
                return "Failed";
        }
    }
}
