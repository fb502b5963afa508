package studio.nortatec.team.easytouch;

import android.app.Application;

import unnamed.ActionUtils;
import unnamed.PreferenceStore;

/**
 * The app's start. On the first run nothing is stored yet, so the default panel items and
 * gestures are written before any screen or the service reads them.
 */
public class ServiceApplication extends Application {

    /**
     * True while a screenshot capture has the floating icon hidden.
     */
    public static boolean enabled = false;

    @Override
    public void onCreate() {
        super.onCreate();
        if (PreferenceStore.getBaseInfoList(this) == null) {
            ActionUtils.initDefaultButtons(this);
        }
    }
}
