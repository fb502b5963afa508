/*
 * Robolectric tests of the stored 19-item panel list. They cover saving one slot and the
 * QuickSettings passes that rewrite ringer and brightness items from device settings. assertItem
 * reloads the list from PreferenceStore on every call, so each check sees what was persisted, not
 * a list held in memory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import studio.nortatec.team.easytouch.model.BaseInfo;
import studio.nortatec.team.easytouch.model.BaseType.KEY;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Loads the list fresh, checks it still has 19 items, then checks the key, icon and package
     * name at index at.
     */
    private void assertItem(int at, KEY key, ActionUtils.ActionIcon icon, String pkg) {
        List<BaseInfo> items = PreferenceStore.getBaseInfoList(app);
        assertEquals(19, items.size());
        assertEquals(key, items.get(at).getBaseType());
        assertEquals(icon, items.get(at).getIconId());
        assertEquals(pkg, items.get(at).getPackageName());
    }

    @Test
    public void storedPanelRoundTripsAndSaveAtReplacesOneSlot() {
        // As DialogApps stores a picked favourite.
        PreferenceStore.saveBaseInfoAt(app,
                new BaseInfo(KEY.ITEM_FAVOR.name(), ActionUtils.ActionIcon.NULL, 0, "com.example.app", false), 13);
        assertItem(13, KEY.ITEM_FAVOR, ActionUtils.ActionIcon.NULL, "com.example.app");
        // Slots 12 and 14 keep their ROTATE and NONE values, which shows the save replaced slot 13
        // only.
        assertItem(12, KEY.ROTATE, ActionUtils.ActionIcon.AUTO_ROTATE, null);
        assertItem(14, KEY.NONE, ActionUtils.ActionIcon.NONE, null);
    }

    @Test
    public void syncRewritesStoredRingerAndBrightnessItemsToTheDeviceMode() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The ringer mode is set to vibrate first, so the sync must write a VIBRATE item into slot
        // 5 of the store.
        QuickSettings.syncRingerItems(PreferenceStore.getBaseInfoList(app), app);
        assertItem(5, KEY.VIBRATE, ActionUtils.ActionIcon.VIBRATE, null);

        // Slot 18 is set to BRIGHTNESS_MIN first so the brightness sync has a stale item to
        // rewrite.
        PreferenceStore.saveBaseInfoAt(app,
                new BaseInfo(KEY.BRIGHTNESS_MIN.name(), ActionUtils.ActionIcon.BRIGHTNESS_MIN, 0, null, false), 18);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Manual mode at level 255 is expected to turn slot 18 into BRIGHTNESS_MAX.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        QuickSettings.syncBrightnessItems(PreferenceStore.getBaseInfoList(app), app);
        assertItem(18, KEY.BRIGHTNESS_MAX, ActionUtils.ActionIcon.BRIGHTNESS_MAX, null);
        // Slot 5 is still VIBRATE, so the brightness sync left the ringer item alone.
        assertItem(5, KEY.VIBRATE, ActionUtils.ActionIcon.VIBRATE, null);
    }
}
