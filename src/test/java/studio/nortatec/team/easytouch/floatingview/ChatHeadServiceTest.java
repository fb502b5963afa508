/*
 * Tests the floating head service from launcher start to stop. start() grants overlay permission,
 * clicks the launcher's start button, builds the service from the intent that click recorded and
 * runs its first start command. deliverNextStart feeds later recorded starts to the same running
 * instance, which is how notification updates become visible. Overlay windows are read from
 * Robolectric's window manager and filtered by TYPE_APPLICATION_OVERLAY, and head() requires
 * exactly one of them. The @After hook destroys the service so the static head manager does not
 * leak into the next test.
 */
package studio.nortatec.team.easytouch.floatingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.activity.DialogActivity;
import studio.nortatec.team.easytouch.activity.SettingActivity;
import unnamed.ChatHeadIcons;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the stop test can click this launcher's stop button and check that its connection
     * was unbound.
     */
    private ChatHeadActivity activity;
    private ServiceController<ChatHeadService> controller;

    @After
    public void destroyService() {
        // The head manager is static: destroying the service clears it for the next test.
        if (controller != null) controller.destroy();
    }

    /** Taps the launcher's start button and hands the intent it sends to the host. */
    private ChatHeadService start() {
        // Permission must be granted before the launcher is built, or btn_start opens the overlay
        // settings instead of starting the service.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(ChatHeadActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        activity.findViewById(R.id.btn_start).performClick();
        // Robolectric only records startService, so the recorded intent is handed to a built
        // service with start id 1; later deliveries use ids 2 and 3.
        controller = Robolectric.buildService(ChatHeadService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        idle(0);
        return controller.get();
    }

    /** Delivers the next recorded start of the service to the running one. */
    private void deliverNextStart() {
        // Runs onStartCommand on the already running instance with the next intent the app
        // recorded, rather than building a second service.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    }

    private static void idle(long ms) {
        // Advances the fake clock and runs every task due by then; idle(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The overlay windows; the launcher's own window is not one. */
    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            // The launcher's own activity window has a different type, so it is left out.
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) overlays.add(v);
        }
        return overlays;
    }

    private View head() {
        // A second overlay, for example a head added again on re-show, fails here.
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    private String notificationText() {
        Notification n = shadowOf(controller.get()).getLastForegroundNotification();
        // The foreground notification must keep id 10 each time it is replaced.
        assertEquals(10, shadowOf(controller.get()).getLastForegroundNotificationId());
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void startButtonStartsForegroundHeadFromSettings_orAsksOverlayPermission() throws Exception {
        // Without overlay permission the click must open the overlay settings for this package and
        // start no service.
        ShadowSettings.setCanDrawOverlays(false);
        ChatHeadActivity noPermission = Robolectric.buildActivity(ChatHeadActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        noPermission.findViewById(R.id.btn_start).performClick();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertNull(shadowOf(app).getNextStartedService());

        // Stored before start() so the head is built with size 10, transparency 3 and icon 2.
        PreferenceStore.putInt(app, "set_size", 10);
        PreferenceStore.putInt(app, "set_trans", 3);
        PreferenceStore.putInt(app, "set_icon", 2);
        start();

        assertEquals("Service running", notificationText());
        // Sending the notification's content intent must open SettingActivity.
        shadowOf(controller.get()).getLastForegroundNotification().contentIntent.send();
        idle(0);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        View head = head();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) head.getLayoutParams();
        // Density 1 makes dp equal to px, so size setting 10 yields 36 + 10 = 46 px for width and
        // height.
        assertEquals(1f, app.getResources().getDisplayMetrics().density, 0f);
        assertEquals(36 + 10, lp.width);
        assertEquals(36 + 10, lp.height);
        // Transparency setting 3 yields alpha 0.4 here; the icon-update test shows 7 yielding 0.8.
        assertEquals(0.4f, lp.alpha, 1e-6f);
        ImageView icon = head.findViewById(R.id.chatheadview_bg);
        // Icon setting 2 selects the drawable resource at ChatHeadIcons.ICONS[2].
        assertEquals(ChatHeadIcons.ICONS[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOpensPanel_doubleTapRunsOnlyDoubleClickKey() {
        PreferenceStore.putString(app, "DOUBLE_CLICK", "HOME");
        start();
        View touch = ((ViewGroup) head()).getChildAt(0);
        long timeout = ViewConfiguration.getDoubleTapTimeout();

        // Two clicks inside the double-tap timeout count as a double tap, which must run the
        // DOUBLE_CLICK key (HOME) once and open nothing else.
        touch.performClick();
        touch.performClick();
        idle(timeout + 10);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A double tap leaves the head visible.
        assertEquals(View.VISIBLE, head().getVisibility());

        // A single click starts nothing until the timeout passes; then it opens the panel and
        // hides the head.
        touch.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(timeout + 10);
        assertEquals(DialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, head().getVisibility());
    }

    @Test
    public void longPressHidesHead_panelBroadcastAndNotificationShowItAgain() throws Exception {
        start();
        View touch = ((ViewGroup) head()).getChildAt(0);

        // A long press hides the head, and the next delivered start changes the notification text.
        touch.performLongClick();
        assertEquals(View.GONE, head().getVisibility());
        deliverNextStart();
        assertEquals("Tap to show icon", notificationText());

        // As DialogActivity sends it, received through the manifest's receiver.
        app.sendBroadcast(new Intent("notify.show.icon"));
        // Lets the manifest receiver handle the broadcast before visibility is checked.
        idle(0);
        assertEquals(View.VISIBLE, head().getVisibility());
        deliverNextStart();
        assertEquals("Service running", notificationText());

        touch.performLongClick();
        deliverNextStart();
        assertEquals(View.GONE, head().getVisibility());
        // While the head is hidden, the notification's tap is a broadcast that shows the head
        // again.
        PendingIntent tap = shadowOf(controller.get()).getLastForegroundNotification().contentIntent;
        assertTrue(shadowOf(tap).isBroadcast());
        tap.send();
        idle(0);
        assertEquals(View.VISIBLE, head().getVisibility());
        deliverNextStart();
        assertEquals("Service running", notificationText());
    }

    @Test
    public void iconUpdateIntentsHideAndShowHeadAndReapplySettings() {
        start();
        // Changed after start, so the alpha of 0.8 below shows the hide intent re-read the
        // settings.
        PreferenceStore.putInt(app, "set_trans", 7);
        // As ScreenShotActivity sends them.
        controller.withIntent(new Intent(app, ChatHeadService.class)
                .putExtra(ChatHeadService.iconUpdateKey, ChatHeadService.Visibility.HIDDEN.name())).startCommand(0, 2);
        assertEquals(View.GONE, head().getVisibility());
        assertEquals(0.8f, ((WindowManager.LayoutParams) head().getLayoutParams()).alpha, 1e-6f);
        controller.withIntent(new Intent(app, ChatHeadService.class)
                .putExtra(ChatHeadService.iconUpdateKey, ChatHeadService.Visibility.SHOW.name())).startCommand(0, 3);
        assertEquals(View.VISIBLE, head().getVisibility());
        // Showing reuses the existing window instead of adding another.
        assertEquals(1, windows().size());
    }

    /**
     * Collects threads whose names start with "Timer-", the default naming of java.util.Timer
     * threads.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) timers.add(t);
        return timers;
    }

    @Test
    public void stopButtonBindsAndStopsServiceAndHeadIsRemoved() throws Exception {
        // A snapshot taken before start, so only threads created by this start are counted.
        Set<Thread> before = timerThreads();
        ChatHeadService service = start();
        Set<Thread> timers = timerThreads().stream().filter(t -> !before.contains(t)).collect(Collectors.toSet());
        assertEquals(1, timers.size());
        head();
        // Routes the launcher's bind to the service's own binder, so the stop click reaches the
        // running instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatHeadService.class),
                service.onBind(new Intent(app, ChatHeadService.class)));

        activity.findViewById(R.id.btn_stop).performClick();
        idle(0);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The launcher activity itself is the connection that the stop click unbinds.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity));
        controller.destroy();
        // Nulled so the @After hook does not destroy the service again.
        controller = null;
        assertTrue(windows().isEmpty());
        Thread timer = timers.iterator().next();
        // Waits at most one second for the timer thread to end after the destroy.
        timer.join(1000);
        assertFalse(timer.isAlive());

        // The panel's show-icon broadcast after the stop, then a new start: the head is built again.
        app.sendBroadcast(new Intent("notify.show.icon"));
        // The broadcast after the stop records a new service start, which the next line turns into
        // a fresh service.
        idle(0);
        controller = Robolectric.buildService(ChatHeadService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        idle(0);
        assertEquals(View.VISIBLE, head().getVisibility());
    }
}
