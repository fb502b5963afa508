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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import studio.nortatec.team.easytouch.ServiceApplication;
import studio.nortatec.team.easytouch.floatingview.ChatHeadService;
import studio.nortatec.team.easytouch.model.BaseInfo;
import unnamed.ActionUtils;

/**
 * Only the denied path: Robolectric 4.18.1 has no MediaProjection support, so a granted result
 * without the system's projection binder gives no projection (see the report of job 12).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotActivityTest {

    @Test
    public void deniedCaptureShowsToastShowsHeadAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        ActionUtils.executeAction(new BaseInfo("SCREENSHOT", ActionUtils.ActionIcon.SCREENSHOT, 0, null, false),
                new View(app), app);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenShotActivity.class.getName(), sent.getComponent().getClassName());

        ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class, sent).setup().get();
        assertIconUpdate(app, ChatHeadService.Visibility.HIDDEN);
        assertTrue(ServiceApplication.enabled);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent capture = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        assertEquals(capture.getComponent(), request.intent.getComponent());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertIconUpdate(app, ChatHeadService.Visibility.SHOW);
        assertFalse(ServiceApplication.enabled);
        assertTrue(activity.isFinishing());
    }

    private static void assertIconUpdate(Application app, ChatHeadService.Visibility visibility) {
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), update.getComponent().getClassName());
        assertEquals(visibility.name(), update.getStringExtra(ChatHeadService.iconUpdateKey));
    }
}
