package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Runtime permission checks on the platform API.
 */
public class PermissionChecks {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
