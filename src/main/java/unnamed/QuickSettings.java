/*
 * Carries out quick-toggle actions on the device: ringer mode, screen brightness, Wi-Fi,
 * Bluetooth, auto-rotation and ring volume, and it opens system screens, the notification panel
 * and recent apps. The cycle methods read the current state, step to the next one, apply it, then
 * pass the freshly loaded stored BaseInfo list to the matching sync method. That method relabels
 * items that show a ringer or brightness state. Sync methods write each relabelled item back
 * through PreferenceStore.saveBaseInfoAt at its own index, so the list they receive must be
 * indexed like the stored list.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import studio.nortatec.team.easytouch.activity.DialogActivity;
import studio.nortatec.team.easytouch.model.BaseInfo;
import studio.nortatec.team.easytouch.model.BaseType;

public class QuickSettings {

    /**
     * Tag used for every log line in this class.
     */
    private static String logTag = "ccu";

    /**
     * Rewrites each item whose type is SOUND, SILENT or VIBRATE so that its name, type and icon
     * match the current ringer mode. For example, with the phone on vibrate a stored SOUND item
     * becomes VIBRATE with the vibrate icon. Items of other types keep their place and content,
     * and the mode that was read is returned.
     */
    public static RingerMode syncRingerItems(List<BaseInfo> tempItem, Context ctx) {
        RingerMode ringerMode = getRingerMode(ctx);

        for (int i = 0; i < tempItem.size(); i++) {
            if (tempItem.get(i).getBaseType().equals(BaseType.KEY.SOUND) || tempItem.get(i).getBaseType().equals(BaseType.KEY.SILENT) || tempItem.get(i).getBaseType().equals(BaseType.KEY.VIBRATE)) {
                switch (ringerMode) {
                    case RINGER:
                        tempItem.get(i).setName(BaseType.KEY.SOUND.name());
                        tempItem.get(i).setBaseType(BaseType.KEY.SOUND);
                        tempItem.get(i).setIconId(ActionUtils.ActionIcon.RING);
                        break;
                    case SILENT:
                        tempItem.get(i).setName(BaseType.KEY.SILENT.name());
                        tempItem.get(i).setBaseType(BaseType.KEY.SILENT);
                        tempItem.get(i).setIconId(ActionUtils.ActionIcon.SILENT);
                        break;
                    case VIBRATE:
                        tempItem.get(i).setName(BaseType.KEY.VIBRATE.name());
                        tempItem.get(i).setBaseType(BaseType.KEY.VIBRATE);
                        tempItem.get(i).setIconId(ActionUtils.ActionIcon.VIBRATE);
                        break;
                    default:
                        break;
                }

                // Saves only this item, but each call reloads and rewrites the full stored list,
                // so two ringer items cause two full writes.
                PreferenceStore.saveBaseInfoAt(ctx, tempItem.get(i), i);
            }
        }

        return ringerMode;
    }

    /**
     * Writes 1 or 0 to the system accelerometer-rotation setting. Any failure is treated as
     * lacking the right to change system settings, so DialogActivity is asked to request that
     * permission before the error is logged.
     */
    public static void setAutoOrientation(ContentResolver cr, boolean value, Activity context) {

        try {
            Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, value ? 1 : 0);

        } catch (Exception e) {
            DialogActivity.requestWriteSettingsPermission(context);
            Log.e(logTag, "Err setAutoOrientationEnabled method");
        }

    }

    /**
     * Maps the enum to AudioManager's ringer constant. The default branch returns without changing
     * anything.
     */
    public static void setRingerMode(Context context, RingerMode ringerMode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode;

        switch (ringerMode) {
            case SILENT:
                mode = AudioManager.RINGER_MODE_SILENT;
                break;
            case RINGER:
                mode = AudioManager.RINGER_MODE_NORMAL;
                break;
            case VIBRATE:
                mode = AudioManager.RINGER_MODE_VIBRATE;
                break;
            default:
                return;
        }

        audioManager.setRingerMode(mode);
    }

    /**
     * Any failure is logged and swallowed, so callers get no signal that Wi-Fi did not change.
     */
    public static void setWifiEnabled(Context c, Boolean value) {
        try {
            WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(value);

        } catch (Exception err) {
            Log.e(logTag, "Err setWifiEnable method...");
        }
    }

    /**
     * Uses the default adapter. Errors, including a device without one, are only logged, so the
     * caller is not told whether Bluetooth changed.
     */
    public static void setBluetoothEnabled(boolean value) {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (value) {
                mBluetoothAdapter.enable();
            } else {
                mBluetoothAdapter.disable();
            }

        } catch (Exception err) {
            Log.e(logTag, "Err setBluetooth method...");
        }
    }

    public static boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * A missing setting reads as 0, which counts as off, and any other error also yields false.
     */
    public static boolean isAutoOrientationEnabled(ContentResolver cr) {
        try {
            return Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        } catch (Exception e) {
            Log.e(logTag, "Err isAutoOrientationEnabled method");
            return false;
        }
    }

    public static boolean isWifiEnabled(Context c) {
        return ((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    /**
     * Same pattern as syncRingerItems for the four brightness types. For example, when the screen
     * is on manual brightness 200 the level is MID, so any BRIGHTNESS_AUTO, MAX or MIN item is
     * relabelled BRIGHTNESS_MID. Returns the level that was read.
     */
    public static BrightnessLevel syncBrightnessItems(List<BaseInfo> tempItem, Context ctx) {
        BrightnessLevel brightnessLevel = getBrightnessLevel(ctx);

        for (int i = 0; i < tempItem.size(); i++) {
            if (tempItem.get(i).getBaseType().equals(BaseType.KEY.BRIGHTNESS_AUTO) || tempItem.get(i).getBaseType().equals(BaseType.KEY.BRIGHTNESS_MAX) || tempItem.get(i).getBaseType().equals(BaseType.KEY.BRIGHTNESS_MID) || tempItem.get(i).getBaseType().equals(BaseType.KEY.BRIGHTNESS_MIN)) {
                switch (brightnessLevel) {
                    case AUTO:
                        tempItem.get(i).setName(BaseType.KEY.BRIGHTNESS_AUTO.name());
                        tempItem.get(i).setBaseType(BaseType.KEY.BRIGHTNESS_AUTO);
                        tempItem.get(i).setIconId(ActionUtils.ActionIcon.BRIGHTNESS_AUTO);
                        break;
                    case MAX:
                        tempItem.get(i).setName(BaseType.KEY.BRIGHTNESS_MAX.name());
                        tempItem.get(i).setBaseType(BaseType.KEY.BRIGHTNESS_MAX);
                        tempItem.get(i).setIconId(ActionUtils.ActionIcon.BRIGHTNESS_MAX);
                        break;
                    case MID:
                        tempItem.get(i).setName(BaseType.KEY.BRIGHTNESS_MID.name());
                        tempItem.get(i).setBaseType(BaseType.KEY.BRIGHTNESS_MID);
                        tempItem.get(i).setIconId(ActionUtils.ActionIcon.BRIGHTNESS_MID);
                        break;
                    case MIN:
                        tempItem.get(i).setName(BaseType.KEY.BRIGHTNESS_MIN.name());
                        tempItem.get(i).setBaseType(BaseType.KEY.BRIGHTNESS_MIN);
                        tempItem.get(i).setIconId(ActionUtils.ActionIcon.BRIGHTNESS_MIN);
                        break;
                    default:
                        break;
                }

                // Same per-item full-list rewrite as in syncRingerItems.
                PreferenceStore.saveBaseInfoAt(ctx, tempItem.get(i), i);
            }
        }

        return brightnessLevel;
    }

    public static void openSettings(Context context) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such
            // as a service.
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(logTag, "Err goSetting method...");
        }

    }

    public static void goHome(Context context) {
        try {
            // Starting the HOME category in a new task brings up the launcher, like pressing the
            // home button.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Exception e) {
            Log.e(logTag, "Err gotoHome method...");
        }
    }

    // StatusBarManager is a hidden API, so it is reached by reflection.
    public static void expandStatusBar(Context context) {
        // The status bar service object is the receiver on which the reflected method is later
        // invoked.
        Object service = context.getSystemService("statusbar");
        Class<?> statusbarManager = null;
        try {
            statusbarManager = Class.forName("android.app.StatusBarManager");
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Method expand = null;

        // API 17 and above exposes expandNotificationsPanel, while older versions use a method
        // named expand for the same panel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                expand = statusbarManager.getMethod("expandNotificationsPanel");
            } catch (final NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            try {
                expand = statusbarManager.getMethod("expand");
            } catch (final NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Neither method exists on this platform: there is nothing to expand the panel with.
        if (expand == null) return;
        try {
            expand.invoke(service);
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    // Calls the hidden status bar service's toggleRecentApps through reflection.
    public static void toggleRecentApps(Context context) {
        // Works as a chain of reflective steps. ServiceManager.getService("statusbar") returns the
        // service's raw binder, and its interface descriptor is the fully qualified name of the
        // AIDL interface, which is then loaded. Stub.asInterface turns the binder into a proxy,
        // and toggleRecentApps is invoked on that proxy. Exceptions at each step are printed to
        // the stack trace.
        Class<?> serviceManagerClass = null;
        try {
            serviceManagerClass = Class.forName("android.os.ServiceManager");
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        }
        Method getService = null;
        try {
            getService = serviceManagerClass.getMethod("getService", String.class);
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        }
        IBinder retbinder = null;
        try {
            // getService is static, so the receiver passed to invoke is not used.
            retbinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        Class<?> statusbarClass = null;
        try {
            // getInterfaceDescriptor is a call across the binder, which is why RemoteException is
            // caught.
            statusbarClass = Class.forName(retbinder.getInterfaceDescriptor());
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final RemoteException e) {
            e.printStackTrace();
        }
        // The public nested class named Stub is the AIDL Stub (others, such as Default, may come
        // first). Its static asInterface wraps the raw binder in a callable proxy.
        Class<?>[] nestedClasses = statusbarClass.getClasses();
        // Starts from the first nested class, so something is chosen even if none is named Stub.
        Class<?> statusbarNative = nestedClasses[0];
        for (Class<?> nested : nestedClasses) {
            if (nested.getSimpleName().equals("Stub")) statusbarNative = nested;
        }
        Object statusbarService = null;
        try {
            statusbarService = statusbarNative.getMethod(
                    "asInterface", IBinder.class).invoke(null, new Object[] { retbinder });
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        }

        Method clearAll = null;

        try {
            // Looked up on the interface class, so invoking it on the proxy dispatches to the
            // proxy's implementation.
            clearAll = statusbarClass.getMethod("toggleRecentApps");
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Lifts Java access checks on the reflected method before it is invoked.
        clearAll.setAccessible(true);

        try {
            clearAll.invoke(statusbarService);
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the ring stream by one step, capped at the stream maximum. For example, with a
     * maximum of 7 and a current volume of 6, the target 7 is not below 7, so maxVolume 7 is set.
     * FLAG_SHOW_UI shows the system volume panel.
     */
    public static void volumeUp(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING) + 1;

            if (currentVolume < maxVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, currentVolume, AudioManager.FLAG_SHOW_UI);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, maxVolume, AudioManager.FLAG_SHOW_UI);
            }

        } catch (Exception err) {
            Log.e(logTag, "Err setVolumeUp method");
        }
    }

    /**
     * Lowers the ring stream by one step, floored at 0. At volume 0 the target -1 is replaced by
     * 0.
     */
    public static void volumeDown(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING) - 1;

            if (currentVolume < 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_SHOW_UI);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, currentVolume, AudioManager.FLAG_SHOW_UI);
            }
        } catch (Exception err) {
            Log.e(logTag, "Err setVolumeUp method");
        }
    }

    public static void openWifiSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception err) {
            Log.e(logTag, "Err openWiFiSetting method");
        }
    }

    /**
     * Targets the data-usage activity of the system Settings package by explicit component. If the
     * device has no such activity, the ActivityNotFoundException is swallowed and nothing opens.
     */
    public static void openDataUsageSettings(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cname = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$DataUsageSummaryActivity");
            intent.setComponent(cname);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void openBluetoothSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception err) {
            Log.e(logTag, "Err openBluetoothSetting method");
        }
    }

    public static void openLocationSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception err) {
            Log.e(logTag, "Err openLocationSetting method");
        }
    }

    /**
     * If the airplane-mode screen cannot be started, the main settings screen is opened instead.
     */
    public static void openAirplaneSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception err) {
            Log.e(logTag, "Err openAirplaneSetting method");
            // The fallback to the main settings screen is a new task too, as callers may pass a
            // service or application context.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Starts from SILENT, so a ringer value matching none of the three AudioManager constants is
     * reported as silent, as is any error while reading it.
     */
    public static RingerMode getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        RingerMode ringerMode = RingerMode.SILENT;

        try {
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    ringerMode = RingerMode.SILENT;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    ringerMode = RingerMode.RINGER;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    ringerMode = RingerMode.VIBRATE;
                    break;
            }

        } catch (Exception err) {
            Log.e(logTag, "Err getCurrentVolume method");
        }

        return ringerMode;
    }

    /**
     * Steps SILENT to RINGER, RINGER to VIBRATE and VIBRATE to SILENT, then relabels the stored
     * items. If setRingerMode throws, the mode read at the start is returned; if only the sync
     * step fails, the new mode is returned.
     */
    public static RingerMode cycleRingerMode(Context context) {
        RingerMode ringerMode = getRingerMode(context);
        try {
            switch (ringerMode) {

                case SILENT:
                    setRingerMode(context, RingerMode.RINGER);
                    ringerMode = RingerMode.RINGER;
                    break;
                case RINGER:
                    setRingerMode(context, RingerMode.VIBRATE);
                    ringerMode = RingerMode.VIBRATE;
                    break;
                case VIBRATE:
                    setRingerMode(context, RingerMode.SILENT);
                    ringerMode = RingerMode.SILENT;
                    break;
            }

            // Loads the stored list freshly, so the indices passed on to saveBaseInfoAt line up
            // with the stored entries.
            syncRingerItems(PreferenceStore.getBaseInfoList(context), context);

        } catch (Exception err) {
            Log.e(logTag, "Err setVolumeClick method");
        }

        return ringerMode;
    }

    /**
     * Automatic mode takes priority over any manual value. Otherwise the manual brightness, on its
     * 0 to 255 scale, maps to a level: 245 and above is MAX, 170 to 244 is MID, and below 170 is
     * MIN. If the brightness setting is missing, AUTO is returned.
     */
    public static BrightnessLevel getBrightnessLevel(Context context) {
        BrightnessLevel level = BrightnessLevel.AUTO;

        if (isBrightnessAuto(context)) {
            return level;
        }

        try {
            int brightnessLevel = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);

            if (brightnessLevel >= 245) {
                level = BrightnessLevel.MAX;
            } else if (brightnessLevel >= 170) {
                level = BrightnessLevel.MID;
            } else {
                level = BrightnessLevel.MIN;
            }

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return level;

    }

    /**
     * A missing brightness-mode setting counts as automatic.
     */
    public static boolean isBrightnessAuto(Context context) {
        try {
            int autoBrightness = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);

            return autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;

        } catch (Settings.SettingNotFoundException ignored) {
        }

        return true;
    }

    /**
     * Each step sets manual mode before writing a value, because getBrightnessLevel reports AUTO
     * whenever automatic mode is on. Traced through the thresholds: AUTO writes 85 (255 / 3),
     * which reads back as MIN; MIN writes 170 ((255 / 3) * 2), which reads back as MID because it
     * is at least 170; MID writes 255, which reads back as MAX; MAX only switches back to
     * automatic mode, which reads as AUTO. The returned level is the one just applied.
     */
    public static BrightnessLevel cycleBrightness(Context context) {

        BrightnessLevel level = getBrightnessLevel(context);
        try {
            ContentResolver cResolver = context.getContentResolver();

            switch (level) {
                case AUTO:
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 255 / 3);
                    level = BrightnessLevel.MIN;
                    break;
                case MIN:
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, (255 / 3) * 2);
                    level = BrightnessLevel.MID;
                    break;
                case MID:
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
                    level = BrightnessLevel.MAX;
                    break;
                case MAX:
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    level = BrightnessLevel.AUTO;
                    break;
            }

            // As in cycleRingerMode, the stored list is reloaded so that its indices match what
            // gets saved.
            syncBrightnessItems(PreferenceStore.getBaseInfoList(context), context);

        } catch (Exception err) {
            Log.e(logTag, "Err setBrightnessClick method");
        }

        return level;
    }

    /**
     * The declaration order is not the cycle order, which is set by the switch in cycleRingerMode.
     */
    public enum RingerMode {SILENT, RINGER, VIBRATE}

    /**
     * The declaration order matches the cycle in cycleBrightness: AUTO, MIN, MID, MAX, then AUTO
     * again.
     */
    public enum BrightnessLevel {AUTO, MIN, MID, MAX}
}
