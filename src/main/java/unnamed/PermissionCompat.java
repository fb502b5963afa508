package unnamed;

import android.app.Activity;

/**
 * Runtime permission requests on the platform API; the result arrives in the activity's
 * onRequestPermissionsResult.
 */
public class PermissionCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
