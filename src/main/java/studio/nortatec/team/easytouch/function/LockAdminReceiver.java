package studio.nortatec.team.easytouch.function;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin; its only policy, force-lock (res/xml/lock_admin.xml), lets LockMyScreen
 * lock the screen.
 */
public class LockAdminReceiver extends DeviceAdminReceiver {
}
