/*
 * Turns playlist text delivered as message code 0 into its segment entries with
 * utils.ShareDecoder.parsePlaylist and passes them to the dialog's downloadSegments.
 */
package com.talvovik.socialvideodownloader;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class DownloadListHandler extends Handler { 
    final NewDownloadDialog dialog;
    DownloadListHandler(NewDownloadDialog dialog) {
        super();
        this.dialog = dialog; 
    }
        
        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            
            // Messages with any other code are ignored.
            switch (m.what) {
              case 0:
                ArrayList<String> segments = utils.ShareDecoder.parsePlaylist((String)m.obj);
                
                dialog.downloadSegments(segments);
              
              break;
           }
        }
  }
