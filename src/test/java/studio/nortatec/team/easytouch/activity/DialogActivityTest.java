/*
 * Drives the panel, DialogActivity, as a user would: openPanel sends the OPEN_PANEL action the
 * floating icon's tap sends, takes the activity start it records and builds that activity. Items
 * are read back through the static DialogActivity.itemLayouts, where entry i is the item at stored
 * position i, with its icon as child 0 and its label as child 1. Tests that need other items
 * overwrite a stored position with saveBaseInfoAt before opening, and changes made outside the
 * panel reach it through the broadcasts the tests send.
 */
package studio.nortatec.team.easytouch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.dialog.*;
import studio.nortatec.team.easytouch.function.*;
import studio.nortatec.team.easytouch.model.*;
import studio.nortatec.team.easytouch.model.BaseType.KEY;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    /**
     * The running ServiceApplication, whose first-run defaults give the nineteen items the tests
     * index into.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Package of the fake app that installApp registers; tapApp looks for it in the pickers.
     */
    private static final String PKG = "com.example.fav";
    /**
     * Kept as one instance because the bound favourite icon is checked by identity.
     */
    private final Drawable appIcon = new ColorDrawable(Color.RED);

    /** Opens the panel with the intent the floating icon's one tap sends. */
    private DialogActivity openPanel() {
        // The shadowed application records the activity start instead of carrying it out.
        ActionUtils.handleKeyAction(KEY.OPEN_PANEL, new View(app), app);
        // next() takes that recorded intent, so the panel is built with whatever extras the action
        // put on it.
        DialogActivity a = Robolectric.buildActivity(DialogActivity.class, next()).setup().get();
        // Runs what the panel posted while starting, so items are bound before any check.
        idle();
        return a;
    }

    /**
     * Each call removes the intent it returns; null means nothing more was started.
     */
    private Intent next() { return shadowOf(app).getNextStartedActivity(); }
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    /**
     * Ids map to positions: ll_home_1 to ll_home_6 are 0 to 5, ll_center is 6, ll_setting_k is 6 +
     * k and ll_favor_1 is 13; for example ll_setting_2 is Wi-Fi at 8.
     */
    private static ImageView icon(int i) { return (ImageView) DialogActivity.itemLayouts.get(i).getChildAt(0); }
    private static TextView label(int i) { return (TextView) DialogActivity.itemLayouts.get(i).getChildAt(1); }
    /**
     * Id of the resource the icon's drawable was loaded from.
     */
    private static int res(int i) { return shadowOf(icon(i).getDrawable()).getCreatedFromResId(); }
    /**
     * Idling after the click lets the work the click posted finish before the check.
     */
    private static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    /**
     * Registers PKG with a launcher activity, a label and an icon in the shadow package manager,
     * so the app pickers list it and launching it resolves to the returned component.
     */
    private ComponentName installApp() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PKG;
        pi.applicationInfo.nonLocalizedLabel = "Fav App";
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        spm.installPackage(pi);
        ComponentName cn = new ComponentName(PKG, PKG + ".Main");
        spm.addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(cn, f);
        spm.setApplicationIcon(PKG, appIcon);
        return cn;
    }

    @Test
    public void panelBindsDefaultItemsAndSwitchesArcs() {
        Activity a = openPanel();
        List<BaseInfo> infos = PreferenceStore.getBaseInfoList(app);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < 19; i++) {
            labels.append(label(i).getText()).append(' ');
            // ROTATE (12) is skipped: its icon follows the rotation setting, not the stored icon.
            if (i != 12) assertEquals(infos.get(i).getIconId().getResourceId(), res(i));
            // Alpha 0.5 marks a switch that is off; here Bluetooth (9) is off and Wi-Fi (8) on.
            assertEquals(i == 9 ? 0.5f : 1f, icon(i).getAlpha(), 0f); // Bluetooth is off, Wi-Fi on
        }
        // Labels show the item's state rather than always its stored key: position 5 reads SOUND
        // while the ringer is normal. Positions 13 to 18 are empty NONE slots.
        assertEquals("LOCK DEVICE HOME FAVORITE RECENT SOUND CLEAN BACK WIFI BLUETOOTH VOLUME_DOWN"
                + " VOLUME_UP ROTATE NONE NONE NONE NONE NONE NONE ", labels.toString());

        View menu = a.findViewById(R.id.menu_layout);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The fab hides the menu, then a second tap shows it again.
        for (int shows : new int[] {View.GONE, View.VISIBLE}) {
            click(a, R.id.fab);
            assertEquals(shows, menu.getVisibility());
        }

        int[] arcs = {R.id.arc_layout, R.id.arc_layout_setting, R.id.arc_layout_favor, R.id.ll_center, R.id.ll_switch};
        // Each row holds the id tapped, then 1 or 0 for whether each view in arcs is visible
        // afterwards. DEVICE (ll_home_2) opens the settings arc, ll_switch goes back to the home
        // arc and centre, FAVORITE (ll_home_4) opens the favourites arc; the switch button shows
        // only away from home.
        int[][] shown = {{R.id.ll_home_2, 0, 1, 0, 0, 1}, {R.id.ll_switch, 1, 0, 0, 1, 0},
                {R.id.ll_home_4, 0, 0, 1, 0, 1}, {R.id.ll_switch, 1, 0, 0, 1, 0}};
        for (int[] step : shown) {
            click(a, step[0]);
            for (int k = 0; k < arcs.length; k++)
                assertEquals(step[0] + "/" + k, step[k + 1] == 1, a.findViewById(arcs[k]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void deviceItemsToggleAndRedraw() throws Exception {
        // Position 13 is stored as BRIGHTNESS_MAX, yet its label reads the current brightness
        // mode.
        PreferenceStore.saveBaseInfoAt(app, new BaseInfo("BRIGHTNESS_MAX", ActionUtils.ActionIcon.BRIGHTNESS_MAX, 0, null, false), 13);
        Activity a = openPanel();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Ringer (SILENT, index 5) cycles RINGER -> VIBRATE -> SILENT; the volume receiver redraws.
        click(a, R.id.ll_home_6);
        // From the normal mode the first tap goes to vibrate, and the label and icon follow at
        // once.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
        assertEquals("VIBRATE", label(5).getText());
        assertEquals(R.drawable.ic_vibrate_black_48dp, res(5));
        click(a, R.id.ll_home_6);
        assertEquals("SILENT", label(5).getText());
        // A change made outside the panel is drawn only once the volume broadcast reaches it.
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        assertEquals("SOUND", label(5).getText());

        // Brightness: unset mode reads as AUTO, then MIN, MID, MAX.
        assertEquals("BRIGHTNESS_AUTO", label(13).getText());
        // Four taps step through MIN, MID, MAX and back to AUTO, so the icon at the end is the
        // auto one.
        String[] levels = {"BRIGHTNESS_MIN", "BRIGHTNESS_MID", "BRIGHTNESS_MAX", "BRIGHTNESS_AUTO"};
        for (String level : levels) {
            click(a, R.id.ll_favor_1);
            assertEquals(level, label(13).getText());
        }
        assertEquals(R.drawable.ic_brightness_auto_black_48dp, res(13));

        // Wi-Fi (index 8): the tap switches it off; the system's broadcast redraws the item dimmed.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The tap switches Wi-Fi off, but the item dims only when the state broadcast arrives.
        click(a, R.id.ll_setting_2);
        assertFalse(wifi.isWifiEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();
        // Both icon and label are dimmed.
        assertEquals(0.5f, icon(8).getAlpha(), 0f);
        assertEquals(0.5f, label(8).getAlpha(), 0f);

        // Bluetooth (index 9): off -> on, undimmed when the state broadcast arrives.
        click(a, R.id.ll_setting_3);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The broadcast carries the new state, STATE_ON, in its extra.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertEquals(1f, icon(9).getAlpha(), 0f);

        // Rotate (index 12): locked by default, the tap turns auto-rotation on.
        assertEquals(R.drawable.ic_screen_lock_rotation_black_48dp, res(12));
        // ACCELEROMETER_ROTATION reads 0 when unset, which shows the locked icon; the tap writes 1
        // and swaps the icon without any broadcast, and a second tap swaps it back.
        click(a, R.id.ll_setting_6);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.ic_screen_rotation_black_48dp, res(12));
        click(a, R.id.ll_setting_6);
        assertEquals(R.drawable.ic_screen_lock_rotation_black_48dp, res(12));
    }

    @Test
    public void otherKeysReachTheirResult() {
        // key, started activity (component class, or action + categories), panel closes
        Object[][] rows = {
                {KEY.NONE, null, false},
                {KEY.SETTING, Settings.ACTION_SETTINGS + "null", true},
                {KEY.LOCATION, Settings.ACTION_LOCATION_SOURCE_SETTINGS + "null", true},
                {KEY.MOBILE_DATA, "com.android.settings.Settings$DataUsageSummaryActivity", true},
                {KEY.AIRPLANE, Settings.ACTION_AIRPLANE_MODE_SETTINGS + "null", true},
                {KEY.HOME, Intent.ACTION_MAIN + "{" + Intent.CATEGORY_HOME + "}", false},
                {KEY.SCREENSHOT, ScreenShotActivity.class.getName(), true},
                {KEY.LOCK, LockMyScreen.class.getName(), true},
                {KEY.APPS, DialogOpenApps.class.getName(), true},
                {KEY.NOTIFICATION, null, true},
        };
        // Expected strings are built the same way as started: an intent with no categories
        // concatenates as action + "null", and HOME's single category prints as {category}. NONE
        // starts nothing and only shows a toast, NOTIFICATION starts nothing but closes the panel,
        // and HOME starts the launcher yet keeps the panel open.
        for (Object[] row : rows) {
            // Position 0 is the item under ll_home_1; each row overwrites it and reopens the
            // panel.
            PreferenceStore.saveBaseInfoAt(app, new BaseInfo(row[0].toString(), ActionUtils.ActionIcon.NONE, 0, null, false), 0);
            Activity a = openPanel();
            // Cleared so a toast from an earlier row cannot be read as this row's.
            ShadowToast.reset();
            click(a, R.id.ll_home_1);
            Intent i = next();
            String started = i == null ? null : i.getComponent() != null
                    ? i.getComponent().getClassName() : i.getAction() + i.getCategories();
            assertEquals(row[0].toString(), row[1], started);
            assertEquals(row[0].toString(), row[2], a.isFinishing());
            assertEquals(row[0] == KEY.NONE ? app.getString(R.string.msg_none_clicked) : null,
                    ShadowToast.getTextOfLatestToast());
        }

        // VOLUME_DOWN (index 10) and VOLUME_UP (index 11) step the ring volume.
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // ll_setting_5 is VOLUME_UP (11) and ll_setting_4 is VOLUME_DOWN (10): the ring volume
        // goes 3 to 4 and back to 3, one step a tap.
        am.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        Activity a = openPanel();
        click(a, R.id.ll_setting_5);
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_RING));
        click(a, R.id.ll_setting_4);
        assertEquals(3, am.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void cleanAnimatesFreesRamAndToasts() {
        ShadowActivityManager sam = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
        other.process = "com.other";
        // One running service of another process gives CLEAN something to stop.
        sam.setServices(List.of(other));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 512 x 1024 x 1024 = 536870912 bytes, which the toast shows as 512.0 MB.
        mi.availMem = 512L * 1024 * 1024;
        sam.setMemoryInfo(mi);

        Activity a = openPanel();
        // Clicked without idling, so the first posted task can be run on its own.
        a.findViewById(R.id.ll_center).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the first frame starts the animation
        Drawable running = icon(6).getDrawable();
        assertTrue(running instanceof AnimationDrawable && ((AnimationDrawable) running).isRunning());
        assertEquals(View.GONE, label(6).getVisibility());
        // The shadow keeps the last package passed to killBackgroundProcesses.
        assertEquals("com.other", sam.getBackgroundPackage());
        assertEquals(app.getString(R.string.freed_ram) + " 512.0 MB", ShadowToast.getTextOfLatestToast());

        // Draining the posted tasks ends the animation and restores the icon and label.
        idle();
        assertEquals(R.drawable.ic_boost_1, res(6));
        assertEquals(View.VISIBLE, label(6).getVisibility());
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 200 ms past the long-press timeout, so the long-press callback has fired before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void longPressOpensSettingsPageOrFavouritePicker() {
        int[] items = {R.id.ll_setting_2, R.id.ll_setting_3};
        String[] pages = {Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS};
        for (int k = 0; k < 2; k++) {
            Activity a = openPanel();
            // The settings arc is opened first so the Wi-Fi and Bluetooth items are on screen.
            click(a, R.id.ll_home_2);
            longPress(a.findViewById(items[k]));
            assertEquals(pages[k], next().getAction());
            // The lift after a long press starts nothing of its own.
            assertNull(next()); // the lifted finger taps nothing
            assertTrue(a.isFinishing());
        }
        // Wi-Fi is still on and Bluetooth still off, so the long presses toggled neither.
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Runs AsyncTasks at once on the calling thread, so the pickers' app lists are filled
        // without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ComponentName main = installApp();
        Activity a = openPanel();
        click(a, R.id.ll_home_4);
        ShadowToast.reset();
        // Position 13 holds NONE; a long press asks for an app instead of showing the NONE toast.
        longPress(a.findViewById(R.id.ll_favor_1));
        assertNull(ShadowToast.getTextOfLatestToast()); // no NONE tap after the long press
        Intent pick = next();
        assertEquals(DialogApps.class.getName(), pick.getComponent().getClassName());
        // POSITION is the stored position the chosen app will replace.
        assertEquals(13, pick.getIntExtra("POSITION", -1));

        Activity back = Robolectric.buildActivity(DialogApps.class, pick).setup().get();
        // The back button closes the picker without storing anything.
        back.findViewById(R.id.fr_icon_back).performClick();
        assertTrue(back.isFinishing());

        Activity picker = Robolectric.buildActivity(DialogApps.class, pick).setup().get();
        tapApp(picker);
        assertTrue(picker.isFinishing());
        // Picking stores ITEM_FAVOR with the package at position 13.
        BaseInfo stored = PreferenceStore.getBaseInfoList(app).get(13);
        assertEquals(KEY.ITEM_FAVOR, stored.getBaseType());
        assertEquals(PKG, stored.getPackageName());

        a = openPanel();
        // The reopened panel binds the installed app's own icon and label.
        assertSame(appIcon, icon(13).getDrawable());
        assertEquals("Fav App", label(13).getText());
        click(a, R.id.ll_favor_1);
        assertEquals(main, next().getComponent());

        // APPS opens DialogOpenApps, whose tap launches the app.
        PreferenceStore.saveBaseInfoAt(app, new BaseInfo("APPS", ActionUtils.ActionIcon.APPS, 0, null, false), 0);
        click(openPanel(), R.id.ll_home_1);
        Activity open = Robolectric.buildActivity(DialogOpenApps.class, next()).setup().get();
        tapApp(open);
        assertEquals(main, next().getComponent());
        assertTrue(open.isFinishing());
    }

    @Test
    public void uninstalledFavouriteShowsDefaultIconAndItsTapLaunchesNothing() {
        // The package was never installed: the item still gets an icon and a label of (unknown),
        // and its tap starts nothing.
        PreferenceStore.saveBaseInfoAt(app, new BaseInfo("ITEM_FAVOR", ActionUtils.ActionIcon.NULL, 0, "com.example.gone", false), 13);
        Activity a = openPanel();
        assertNotNull(icon(13).getDrawable());
        assertEquals("(unknown)", label(13).getText());
        click(a, R.id.ll_home_4);
        click(a, R.id.ll_favor_1);
        assertNull(next());
    }

    private void tapApp(Activity picker) {
        // Lets the picker's list finish loading before the adapter is read.
        idle();
        GridView grid = picker.findViewById(R.id.gridview);
        // The shadow package manager can list other packages, so the grid is searched for PKG.
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            if (!PKG.equals(((ApplicationInfo) grid.getAdapter().getItem(p)).packageName)) continue;
            View row = grid.getAdapter().getView(p, null, grid);
            assertEquals("Fav App", ((TextView) row.findViewById(R.id.categoryText)).getText());
            grid.performItemClick(row, p, p);
            return;
        }
        fail(PKG + " not listed");
    }

    @Test
    public void backgroundIsColourOrCroppedImage() throws Exception {
        // With invalid data refused, decoding the deleted file yields null instead of a
        // placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null
        File image = new File(CropActivity.outputPath);
        image.delete();
        // Image mode is asked for with no image present: the panel falls back to the colour tint
        // at alpha 245 and sets use_colors back to true.
        PreferenceStore.putBoolean(app, BackgroundActivity.useColorsKey, false);
        Drawable bg = openPanel().findViewById(R.id.root_layout).getBackground();
        // set_color is unset, so the default colour tints the background.
        assertEquals(new PorterDuffColorFilter(Defaults.DEFAULT_COLOR, PorterDuff.Mode.SRC_ATOP), bg.getColorFilter());
        assertEquals(245, bg.getAlpha());
        assertTrue(PreferenceStore.getBoolean(app, BackgroundActivity.useColorsKey, false));

        PreferenceStore.putInt(app, "set_color", Color.BLUE);
        bg = openPanel().findViewById(R.id.root_layout).getBackground();
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), bg.getColorFilter());

        image.getParentFile().mkdirs();
        // A 40 x 30 image, to be scaled and cropped to the menu's size.
        ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
        PreferenceStore.putBoolean(app, BackgroundActivity.useColorsKey, false);
        Activity a = openPanel();
        View menu = a.findViewById(R.id.menu_layout);
        Bitmap cropped = ((BitmapDrawable) a.findViewById(R.id.root_layout).getBackground()).getBitmap();
        // The cropped background has exactly the menu's laid-out size, whatever the source's
        // shape.
        assertEquals(menu.getWidth() + "x" + menu.getHeight(), cropped.getWidth() + "x" + cropped.getHeight());
        // In image mode the menu itself is drawn at alpha 100.
        assertEquals(100, menu.getBackground().getAlpha());
    }
}
