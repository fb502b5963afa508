/*
 * Drives the settings screen under Robolectric to check that picking a colour for the first home
 * slot stores it, redraws the slot from the stored item list, and tints the floating panel's
 * background. A local tap helper sends real touch events through the window root, so clicks reach
 * views by hit-testing as a finger would. The test then checks, in order, the dialogs, the saved
 * preference, a rebuilt fragment view and a freshly built DialogActivity. Each later check reads
 * the colour written by the pick, so the steps cannot be reordered.
 */
package studio.nortatec.team.easytouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.model.BaseInfo;
import unnamed.ActionUtils;
import unnamed.ColorPickerDialog;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** A finger down and up on the middle of the view, sent to its window's root. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window location plus half the size gives the centre in root coordinates; a view at (10,
        // 20) sized 100x40 is tapped at (60, 40).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp, so the gesture reads as a tap and never as a long
            // press.
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // A click is posted to the main looper on ACTION_UP, so idling runs it before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedSlotColourIsSavedRedrawnAndTintsThePanel() {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping slots 2 and 3 must open no dialog; the picker is expected from slot 1.
        tap(settings.findViewById(R.id.ll_home_2));
        tap(settings.findViewById(R.id.ll_home_3));
        assertNull(ShadowDialog.getLatestDialog());

        ViewGroup slot1 = settings.findViewById(R.id.ll_home_1);
        tap(slot1);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog && picker.isShowing());

        // Changed behind the page: only a redraw after the pick shows it.
        PreferenceStore.saveBaseInfoAt(app,
                new BaseInfo("HOME", ActionUtils.ActionIcon.HOME, 0, null, false), 0);
        // The picker's content root holds the swatch row as its first child, and the tap below
        // hits that row's second child.
        View swatch = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        tap(((ViewGroup) swatch).getChildAt(1));
        // The ARGB value expected for that swatch, reused at the end for the panel's colour
        // filter.
        int colour = 0xFFC62828;
        assertEquals(colour, PreferenceStore.getInt(app, "set_color", 0));
        assertFalse(picker.isShowing());
        // The save above was made after the picker opened, so this label shows the slot was
        // redrawn from storage after the pick.
        assertEquals("HOME", ((TextView) slot1.getChildAt(1)).getText().toString());

        // The page's view made again (as when it comes back from the back stack) draws its own slots.
        android.app.Fragment home = settings.getFragmentManager().findFragmentByTag("home");
        // Detach then attach, each committed synchronously with commitNow, destroys and rebuilds
        // the fragment's view; the lookup on the next line therefore finds the new slot view.
        settings.getFragmentManager().beginTransaction().detach(home).commitNow();
        settings.getFragmentManager().beginTransaction().attach(home).commitNow();
        slot1 = settings.findViewById(R.id.ll_home_1);
        assertEquals("HOME", ((TextView) slot1.getChildAt(1)).getText().toString());

        // The panel is built after the pick, so its root background must carry a SRC_ATOP filter
        // of the saved colour; PorterDuffColorFilter equality compares colour and mode.
        Intent panel = new Intent(app, DialogActivity.class).putExtra("demo", "ADVANCED_TUMBLR");
        Activity dialog = Robolectric.buildActivity(DialogActivity.class, panel).setup().get();
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP),
                dialog.findViewById(R.id.root_layout).getBackground().getColorFilter());
    }
}
