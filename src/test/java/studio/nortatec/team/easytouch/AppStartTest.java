/*
 * Starts the app under Robolectric, whose fresh preferences make this a first run, so
 * ServiceApplication.onCreate finds no item list and writes the defaults. The test then opens the
 * launcher activity and reads back what was stored: the panel items and the three gesture
 * bindings.
 */
package studio.nortatec.team.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import studio.nortatec.team.easytouch.floatingview.ChatHeadActivity;
import studio.nortatec.team.easytouch.model.BaseInfo;
import studio.nortatec.team.easytouch.model.BaseType;
import unnamed.GestureConfig;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunStoresDefaultPanelAndGestures() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ServiceApplication);

        // The launcher intent is resolved from the manifest, so this checks which activity the
        // launcher opens.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ChatHeadActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its page is attached
        // under the "chathead" tag by then.
        ChatHeadActivity activity = Robolectric.buildActivity(ChatHeadActivity.class, launch).setup().get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("chathead"));

        List<BaseInfo> items = PreferenceStore.getBaseInfoList(app);
        // Nineteen items; positions 0, 12 and 18 check the first, a middle and the last entry.
        assertEquals(19, items.size());
        assertEquals(BaseType.KEY.LOCK, items.get(0).getBaseType());
        assertEquals(BaseType.KEY.ROTATE, items.get(12).getBaseType());
        assertEquals(BaseType.KEY.NONE, items.get(18).getBaseType());
        assertEquals("OPEN_PANEL", PreferenceStore.getString(app, GestureConfig.GestureType.ONE_CLICK.name()));
        assertEquals("RECENT", PreferenceStore.getString(app, GestureConfig.GestureType.DOUBLE_CLICK.name()));
        assertEquals("HIDE_ICON", PreferenceStore.getString(app, GestureConfig.GestureType.LONG_PRESS.name()));
    }
}
