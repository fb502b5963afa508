/*
 * Checks that panel items and head gestures reach the device: the flashlight toggles through
 * CameraManager, lock goes through device admin, and back and power go through accessibility
 * events. openPanel routes the OPEN_PANEL key through ActionUtils and builds DialogActivity from
 * the intent that call records, so the panel opens as it does from a head tap. Panel slots show
 * the stored BaseInfo list, so a test that changes an item saves the list before opening the
 * panel.
 */
package studio.nortatec.team.easytouch.function;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_POWER_DIALOG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.List;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.activity.DialogActivity;
import studio.nortatec.team.easytouch.model.BaseInfo;
import studio.nortatec.team.easytouch.model.BaseType;
import unnamed.ActionUtils;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the panel with the intent the head's one tap (OPEN_PANEL) sends. */
    private DialogActivity openPanel() {
        // A bare unattached view stands for the head view passed to the action.
        ActionUtils.handleKeyAction(BaseType.KEY.OPEN_PANEL, new View(app), app);
        return Robolectric.buildActivity(DialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static CameraCharacteristics camera(boolean flash) {
        // Only FLASH_INFO_AVAILABLE is set, and that flag decides which camera may take the torch.
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        return c;
    }

    @Test
    public void flashlightTogglesTheRealTorch() throws Exception {
        // Item 0 becomes FLASHLIGHT and is saved before the panel is built, because the panel
        // reads the stored list when it is set up.
        List<BaseInfo> items = PreferenceStore.getBaseInfoList(app);
        items.set(0, new BaseInfo("FLASHLIGHT", ActionUtils.ActionIcon.FLASHLIGHT, 0, null, false));
        PreferenceStore.saveBaseInfoList(app, items);
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera 0 has no flash and camera 1 has one, so the torch must switch on camera 1.
        shadowOf(cm).addCamera("0", camera(false));
        shadowOf(cm).addCamera("1", camera(true));
        View item = openPanel().findViewById(R.id.ll_home_1);

        item.performClick();
        assertTrue(shadowOf(cm).getTorchMode("1"));
        // Alpha marks the torch state: 1.0 when on, 0.5 when off.
        assertEquals(1.0f, item.getAlpha(), 0f);
        item.performClick();
        assertFalse(shadowOf(cm).getTorchMode("1"));
        assertEquals(0.5f, item.getAlpha(), 0f);
        // Switched on elsewhere (system tile): the next tap turns it off.
        cm.setTorchMode("1", true);
        // The tap follows the torch's actual state, so after an outside switch-on it turns the
        // torch off rather than on.
        item.performClick();
        assertFalse(shadowOf(cm).getTorchMode("1"));
        assertEquals(0.5f, item.getAlpha(), 0f);
        // Only a camera without a flash unit left: nothing happens.
        shadowOf(cm).removeCamera("1");
        item.performClick();
        // With no flash camera left, the tap changes neither torch nor alpha.
        assertEquals(0.5f, item.getAlpha(), 0f);
    }

    @Test
    public void lockLocksWithAdminOrAsksForIt() {
        ComponentName admin = new ComponentName(app, LockAdminReceiver.class);
        // Runs the inactive-admin case first, then the active one, with a fresh panel each time.
        for (boolean active : new boolean[] {false, true}) {
            openPanel().findViewById(R.id.ll_home_1).performClick(); // default item 0: LOCK
            Intent lock = shadowOf(app).getNextStartedActivity();
            // Built without create, so the admin can be made active before onCreate checks it.
            ActivityController<LockMyScreen> c = Robolectric.buildActivity(LockMyScreen.class, lock);
            DevicePolicyManager dpm = (DevicePolicyManager) c.get().getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (active) shadowOf(dpm).setActiveAdmin(admin);
            c.create();
            assertTrue(c.get().isFinishing());
            KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
            // The screen locks only with an active admin; without one an add-admin request naming
            // the lock receiver must be started.
            assertEquals(active, km.isKeyguardLocked());
            Intent ask = shadowOf(app).getNextStartedActivity();
            if (active) {
                assertEquals(null, ask);
            } else {
                assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
                assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
            }
        }
    }

    @Test
    public void backAndPowerReachTheAccessibilityService() {
        AccessibilityManager am = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With accessibility enabled, the actions send events instead of opening settings.
        shadowOf(am).setEnabled(true);
        ActionUtils.handleKeyAction(BaseType.KEY.BACK, new View(app), app);      // head gesture
        openPanel().findViewById(R.id.ll_setting_1).performClick();              // panel item 7: BACK
        ActionUtils.handleKeyAction(BaseType.KEY.POWER_POP_UP, new View(app), app);
        // Events recorded by the manager are replayed into a real service instance, so the global
        // actions must appear in send order: head back, panel back, power.
        ActionAccessibilityService service = Robolectric.setupService(ActionAccessibilityService.class);
        for (AccessibilityEvent e : shadowOf(am).getSentAccessibilityEvents()) service.onAccessibilityEvent(e);
        assertEquals(List.of(GLOBAL_ACTION_BACK, GLOBAL_ACTION_BACK, GLOBAL_ACTION_POWER_DIALOG),
                shadowOf(service).getGlobalActionsPerformed());

        // With accessibility disabled, each key must open the accessibility settings instead.
        shadowOf(am).setEnabled(false);
        for (BaseType.KEY key : new BaseType.KEY[] {BaseType.KEY.BACK, BaseType.KEY.POWER_POP_UP}) {
            ActionUtils.handleKeyAction(key, new View(app), app);
            assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        }
    }
}
