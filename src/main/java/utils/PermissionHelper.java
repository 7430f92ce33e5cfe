/*
 * Asks for a group of runtime permissions and hands the outcome to a Callback. request either
 * reports success at once or starts the platform's permission prompt. In that second case nothing
 * reaches the callback until the activity's own permission result is forwarded through onGranted
 * or onDenied. The helper does not read the result arrays itself, so the caller decides which of
 * the two applies.
 */
package utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Requests a set of runtime permissions and reports the outcome to a callback. The activity's
 * permission result should be passed on through onGranted or onDenied.
 */
public class PermissionHelper {

    /**
     * Receives the result of a permission request.
     */
    public interface Callback {
        void onGranted(Activity activity);

        void onDenied(Activity activity);
    }

    /**
     * The whole array is requested together, even when only some of these are missing.
     */
    private final String[] permissions;
    private final Callback callback;
    /**
     * Comes back with the activity's permission result, so the caller can tell this helper's
     * request apart from others.
     */
    private final int requestCode;

    public PermissionHelper(String[] permissions, Callback callback, int requestCode) {
        this.permissions = permissions;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    /**
     * Calls onGranted at once if every permission is already held, otherwise asks the user.
     */
    public void request(Activity activity) {
        // One permission that is not held is enough to prompt for the whole set. The loop stops at
        // that first one.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        // Only reached when every permission is already granted, and always when the array is
        // empty.
        callback.onGranted(activity);
    }

    public void onGranted(Activity activity) {
        callback.onGranted(activity);
    }

    public void onDenied(Activity activity) {
        callback.onDenied(activity);
    }
}
