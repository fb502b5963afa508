/*
 * Follows a screenshot action from ActionUtils to ScreenShotActivity along the denied-permission
 * path. On start the activity hides the head by starting ChatHeadService with iconUpdateKey, sets
 * ServiceApplication.enabled and asks for capture with the projection manager's intent. A
 * cancelled result must show a toast, show the head again, clear the flag and finish. The test
 * then finds the looper thread that runs the capture callbacks and checks that destroying the
 * activity ends it.
 */
package studio.nortatec.team.easytouch.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.view.View;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import studio.nortatec.team.easytouch.ServiceApplication;
import studio.nortatec.team.easytouch.floatingview.ChatHeadService;
import studio.nortatec.team.easytouch.model.BaseInfo;
import unnamed.ActionUtils;

/**
 * Only the denied path: Robolectric 4.18.1 has no MediaProjection support, so a granted result
 * without the system's projection binder gives no projection.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotActivityTest {

    @Test
    public void deniedCaptureShowsToastShowsHeadAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActionUtils.executeAction(new BaseInfo("SCREENSHOT", ActionUtils.ActionIcon.SCREENSHOT, 0, null, false),
                new View(app), app);
        // executeAction records a start of ScreenShotActivity rather than running it, so the test
        // builds the activity from that intent.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenShotActivity.class.getName(), sent.getComponent().getClassName());

        ActivityController<ScreenShotActivity> controller = Robolectric.buildActivity(ScreenShotActivity.class, sent).setup();
        ScreenShotActivity activity = controller.get();
        // Consumes the first recorded service start, so the later check reads the show intent that
        // follows it.
        assertIconUpdate(app, ChatHeadService.Visibility.HIDDEN);
        assertTrue(ServiceApplication.enabled);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent capture = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        // Compared by component, the target the capture request must reach.
        assertEquals(capture.getComponent(), request.intent.getComponent());

        // RESULT_CANCELED with no data is the user's denial.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertIconUpdate(app, ChatHeadService.Visibility.SHOW);
        assertFalse(ServiceApplication.enabled);
        assertTrue(activity.isFinishing());

        // The capture callbacks' looper thread ends with the activity.
        Thread looper = captureLooper();
        // Destroying the activity must end the looper thread within the one-second join.
        controller.destroy();
        looper.join(1000);
        assertFalse(looper.isAlive());
    }

    /** The thread whose looper runs the capture callbacks, once it loops. */
    private static Thread captureLooper() throws InterruptedException {
        // Polls up to 100 times, sleeping 10 ms after each failed pass, because the thread may not
        // have entered its loop yet.
        for (int tries = 0; tries < 100; tries++, Thread.sleep(10)) {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                String stack = Arrays.toString(t.getValue());
                // A stack in Looper.loop that also has a frame from a nested class of
                // ScreenShotActivity marks the capture thread.
                if (stack.contains("Looper.loop") && stack.contains(ScreenShotActivity.class.getName() + "$")) return t.getKey();
            }
        }
        throw new AssertionError("no capture looper");
    }

    private static void assertIconUpdate(Application app, ChatHeadService.Visibility visibility) {
        // Consumes the next recorded service start, so successive calls read successive intents.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), update.getComponent().getClassName());
        assertEquals(visibility.name(), update.getStringExtra(ChatHeadService.iconUpdateKey));
    }
}
