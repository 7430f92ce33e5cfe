/*
 * Runs a GET of MainActivity.url off the main thread.
 */
package com.talvovik.socialvideodownloader;

/**
 * Fetches the activity's current url in the background and hands the page to its handler as
 * stage 0. Executed with no arguments.
 */
class TwitterTask extends utils.HttpRequest {

    final MainActivity activity;

    TwitterTask(MainActivity activity) {
        super(activity.handler, 0);
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        // url is read when the task runs, not when it is built, and the execute arguments are
        // ignored. The inherited onPostExecute delivers the page.
        return fetch(activity.url, "get", "");
    }
}
