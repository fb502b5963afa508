/*
 * Static helpers that carry out the actions offered by the floating button and panel, plus small
 * conversions the UI needs. handleKeyAction acts on a bare key and the floating icon's view, while
 * executeAction acts on a stored BaseInfo item and returns an ActionResult that tells its caller
 * whether to show favourites, leave for settings, or treat the tap as done. Both switch on
 * BaseType.KEY and dispatch to QuickSettings, to activity or service intents, or to the private
 * helpers. Back and power go through accessibility events, so they first check
 * isAccessibilityEnabled and open the accessibility settings page when it is off.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.activity.DialogActivity;
import studio.nortatec.team.easytouch.dialog.DialogOpenApps;
import studio.nortatec.team.easytouch.floatingview.ChatHeadService;
import studio.nortatec.team.easytouch.function.LockMyScreen;
import studio.nortatec.team.easytouch.function.ScreenShotActivity;
import studio.nortatec.team.easytouch.model.BaseInfo;
import studio.nortatec.team.easytouch.model.BaseType;

public class ActionUtils {

    private static final String TAG = "ccw";

    /**
     * Returned by executeAction: FAVORITE for the favourites key, SETTIING for the settings key,
     * FUNCION for every other key.
     */
    public enum ActionResult {
        FUNCION, SETTIING, FAVORITE
    }

    // region resource
    public enum ActionIcon {

        LOCK(R.drawable.ic_lock_black_48dp),
        DEVICE(R.drawable.ic_device_black_48dp),
        HOME(R.drawable.ic_home),
        FAVOR(R.drawable.ic_favor_black_48dp),
        RECENT(R.drawable.ic_recent_black_48dp),
        SILENT(R.drawable.ic_silent_black_48dp),
        CLEAN(R.drawable.ic_boost_1),
        BACK(R.drawable.ic_back_black_48dp),
        WIFI(R.drawable.ic_wifi_black_48dp),
        BLE(R.drawable.ic_bluetooth_black_48dp),
        VOLUME_DOWN(R.drawable.ic_volume_down_black_48dp),
        VOLUME_UP(R.drawable.ic_volume_up_black_48dp),
        AUTO_ROTATE(R.drawable.ic_screen_rotation_black_48dp),
        LOCK_ROTATE(R.drawable.ic_screen_lock_rotation_black_48dp),
        NONE(R.drawable.ic_none),
        BRIGHTNESS_MAX(R.drawable.ic_brightness_high_black_48dp),
        BRIGHTNESS_MID(R.drawable.ic_brightness_medium_black_48dp),
        BRIGHTNESS_MIN(R.drawable.ic_brightness_low_black_48dp),
        BRIGHTNESS_AUTO(R.drawable.ic_brightness_auto_black_48dp),
        RING(R.drawable.ic_ring_black_48dp),
        VIBRATE(R.drawable.ic_vibrate_black_48dp),
        SETTING(R.drawable.ic_settings_black_48dp),
        NOTIFICATION(R.drawable.ic_notification_black_48dp),
        LOCATION(R.drawable.ic_location_black_48dp),
        FLASHLIGHT(R.drawable.ic_flashlight_black_48dp),
        AIRPLANE(R.drawable.ic_airplane_black_48dp),
        SCREENSHOT(R.drawable.ic_screenshot_black_48dp),
        POWER_POP_UP(R.drawable.ic_power_black_48dp),
        APPS(R.drawable.ic_apps_black_48dp),
        MOBILE_DATA(R.drawable.ic_data_usage_black_48dp),
        OPEN_PANEL(R.drawable.ic_open_panel_black_48dp),
        HIDEN_ICON(R.drawable.ic_hiden_icon_black_48dp),
        CAMERA(R.drawable.ic_camera_black_48dp),
        SWITCH_PANEL(R.drawable.ic_switch),
        /**
         * NULL maps to 0, which Android never assigns as a resource ID, so it stands for no
         * drawable.
         */
        NULL(0);

        private int resourceId;

        ActionIcon(int val) {
            resourceId = val;
        }

        public int getResourceId() {
            return resourceId;
        }
    }

    /**
     * Multiplies by the display density, e.g. 24 dp at density 2.0 gives 48.0 px.
     */
    public static float dpToPx(Context context, float dp) {
        Resources r = context.getResources();

        return dp * r.getDisplayMetrics().density;
    }

    /**
     * Fits the bitmap inside a newWidth by newWidth square while keeping its aspect ratio, using
     * the smaller of the two scale factors. For example, 200x100 with newWidth 50 gives ratio
     * min(0.25, 0.5) = 0.25 and a 50x25 result. When newWidth exceeds both sides the ratio is
     * above 1 and the bitmap is enlarged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, boolean filter) {

        float ratio = Math.min(newWidth / bitmapToScale.getWidth(), newWidth / bitmapToScale.getHeight());

        int width = Math.round(ratio * bitmapToScale.getWidth());
        int height = Math.round(ratio * bitmapToScale.getHeight());

        return Bitmap.createScaledBitmap(bitmapToScale, width, height, filter);
    }

    /**
     * Every path returns null, so callers get no ActionResult from this method. SCREENSHOT and
     * ADVANCED_CAMERA only build their intent and fall through to the shared launch after the
     * switch; every other case finishes its own work and returns early.
     */
    public static ActionResult handleKeyAction(BaseType.KEY key, View iconView, Context ctx) {
        Intent i;

        switch (key) {
            case NONE:
                Toast.makeText(ctx, ctx.getResources().getString(R.string.msg_none_clicked), Toast.LENGTH_SHORT).show();
                return null;

            case SCREENSHOT:
                i = new Intent(ctx, ScreenShotActivity.class);
                break;

            case HOME:
                QuickSettings.goHome(ctx);
                return null;

            case LOCK:
                i = new Intent(ctx, LockMyScreen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(i);
                return null;

            case RECENT:
                QuickSettings.toggleRecentApps(ctx);
                return null;

            case NOTIFICATION:
                QuickSettings.expandStatusBar(ctx);
                return null;

            case POWER_POP_UP:
                triggerPowerOff(iconView, ctx);
                return null;

            // Hiding the icon and telling ChatHeadService to post its tap-to-show notification go
            // together, so the user still has a way back to the icon.
            case HIDE_ICON:
                iconView.setVisibility(View.GONE);
                startChatHeadService(ChatHeadService.NotificationType.TAP_TO_SHOW_ICON, ctx);
                return null;

            case SHOW_ICON:
                iconView.setVisibility(View.VISIBLE);
                startChatHeadService(ChatHeadService.NotificationType.SERVICE_RUNNING, ctx);
                return null;

            case BACK:
                // Passing true labels the event as a gesture rather than a plain back press.
                triggerBackEvent(iconView, ctx, true);
                return null;

            case FLASHLIGHT:
                // No view is passed, so only the light changes and no icon alpha is updated.
                toggleFlashlight(ctx, null);
                return null;

            // advanced
            case ADVANCED_CAMERA:
                // A system intent action rather than an app class, so whichever camera app answers
                // IMAGE_CAPTURE opens.
                i = new Intent("android.media.action.IMAGE_CAPTURE");
                break;

            // Both keys hide the floating icon and open DialogActivity; NO_HISTORY keeps it out of
            // the back stack, and the extra names the feature it should show.
            case OPEN_PANEL:
            case ADVANCED_TUMBLR:
                iconView.setVisibility(View.GONE);
                i = new Intent(ctx, DialogActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtra("demo", DemoFeature.ADVANCED_TUMBLR.name());
                ctx.startActivity(i);
                return null;

            default:
                return null;
        }

        // Activities are started from a non-Activity context here, which needs NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
        return null;
    }

    /**
     * Returns the literal "(unknown)" when the package is not installed instead of throwing.
     */
    public static String getAppLabel(String packageName, Context ctx) {
        final PackageManager pm = ctx.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
    }

    /**
     * Overwrites any stored layout with 13 action buttons followed by 6 NONE placeholders, 19
     * entries in all, then binds one click to OPEN_PANEL, double click to RECENT and long press to
     * HIDE_ICON.
     */
    public static void initDefaultButtons(Context ctx) {
        List<BaseInfo> itemList = new ArrayList<>();
        itemList.add(new BaseInfo(BaseType.KEY.LOCK.name(), ActionIcon.LOCK, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.DEVICE.name(), ActionIcon.DEVICE, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.HOME.name(), ActionIcon.HOME, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.FAVORITE.name(), ActionIcon.FAVOR, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.RECENT.name(), ActionIcon.RECENT, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.SILENT.name(), ActionIcon.SILENT, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.CLEAN.name(), ActionIcon.CLEAN, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.BACK.name(), ActionIcon.BACK, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.WIFI.name(), ActionIcon.WIFI, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.BLUETOOTH.name(), ActionIcon.BLE, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.VOLUME_DOWN.name(), ActionIcon.VOLUME_DOWN, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.VOLUME_UP.name(), ActionIcon.VOLUME_UP, 0, null, false));
        itemList.add(new BaseInfo(BaseType.KEY.ROTATE.name(), ActionIcon.AUTO_ROTATE, 0, null, false));

        for (int i = 0; i < 6; i++) {
            itemList.add(new BaseInfo(BaseType.KEY.NONE.name(), ActionIcon.NONE, 0, null, false));
        }

        PreferenceStore.saveBaseInfoList(ctx, itemList);
        PreferenceStore.putString(ctx, GestureConfig.GestureType.ONE_CLICK.name(), BaseType.KEY.OPEN_PANEL.name());
        PreferenceStore.putString(ctx, GestureConfig.GestureType.DOUBLE_CLICK.name(), BaseType.KEY.RECENT.name());
        PreferenceStore.putString(ctx, GestureConfig.GestureType.LONG_PRESS.name(), BaseType.KEY.HIDE_ICON.name());
    }

    /************************ UTIL METHOD ************************/
    private static void toggleFlashlight(Context ctx, View view) {
        FlashlightController flashlightController;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            flashlightController = new Camera2FlashlightController(ctx);
        else
            flashlightController = new LegacyFlashlightController(ctx);

        if (flashlightController.isSupported()) {
            flashlightController.initialize(ctx);
            if (flashlightController.isOn()) {
                flashlightController.turnOff();
                flashlightController.onTurnedOff();
                // A null view, as handleKeyAction passes, switches the light without touching any
                // icon.
                if (view == null) return;
                // Half alpha marks the icon as off and full alpha as on.
                view.setAlpha(0.5f);
            } else {
                flashlightController.turnOn();
                if (view == null) return;
                view.setAlpha(1.0f);
            }
        } else {
            // Unsupported devices only get a debug log; the user sees nothing.
            Log.d(TAG, "No support FlashLight!");
        }
    }

    /**
     * Needs accessibility to be on: otherwise it opens the accessibility settings page and sends
     * nothing. When on, it sends a view-clicked event whose first text entry is "powerOff", filled
     * in from the view first. Any exception is dropped silently.
     */
    public static void triggerPowerOff(View view, Context context) {
        if (!isAccessibilityEnabled(context)) {
            Intent qintent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
            qintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(qintent);
        } else {
            try {
                AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

                if (am.isEnabled()) {
                    AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
                    accessibilityEvent.setEventType(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    // Index 0 places the action label ahead of any text the view adds while
                    // populating the event.
                    accessibilityEvent.getText().add(0, "powerOff");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.onInitializeAccessibilityEvent(accessibilityEvent);
                    }
                    view.dispatchPopulateAccessibilityEvent(accessibilityEvent);
                    am.sendAccessibilityEvent(accessibilityEvent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow as triggerPowerOff, except the label is "action_gesture" when gesture is true and
     * "back" otherwise; handleKeyAction passes true and executeAction passes false.
     */
    public static void triggerBackEvent(View view, Context context, boolean gesture) {
        if (!isAccessibilityEnabled(context)) {
            Intent qintent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
            qintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(qintent);
        } else {
            try {
                AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

                if (am.isEnabled()) {
                    AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
                    accessibilityEvent.setEventType(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    if (gesture) {
                        accessibilityEvent.getText().add(0, "action_gesture");
                    } else {
                        accessibilityEvent.getText().add(0, "back");
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.onInitializeAccessibilityEvent(accessibilityEvent);
                    }
                    view.dispatchPopulateAccessibilityEvent(accessibilityEvent);
                    am.sendAccessibilityEvent(accessibilityEvent);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Sends the state's enum name under ChatHeadService.notifyUpdateKey so the running service can
     * update its notification; the application context keeps the intent independent of the
     * caller's lifetime.
     */
    public static void startChatHeadService(ChatHeadService.NotificationType state, Context context) {
        Intent notifyMainService = new Intent(context.getApplicationContext(), ChatHeadService.class);
        notifyMainService.putExtra(ChatHeadService.notifyUpdateKey, state.name());
        notifyMainService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(notifyMainService);
    }

    /**
     * A package with no launch intent, such as an uninstalled favourite, launches nothing.
     */
    public static void launchApp(BaseInfo baseInfo, Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(baseInfo.getPackageName());
        if (launchIntent == null) return;
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    public static void openActionSettings(BaseInfo baseInfo, View view, Context context) {
        BaseType.KEY key = baseInfo.getBaseType();
        switch (key) {
            case WIFI:
                QuickSettings.openWifiSettings(context);
                break;

            case BLUETOOTH:
                QuickSettings.openBluetoothSettings(context);
                break;

            default:
                return;
        }
        // The panel passes its application context, so the Activity to finish, closing the panel
        // behind the settings page, is the one the long-pressed view belongs to.
        if (view.getContext() instanceof Activity) ((Activity) view.getContext()).finish();
    }

    /**
     * Where ctx is the panel Activity, several cases finish it before starting another screen so
     * the panel does not stay behind that screen. FAVORITE and SETTING return their own
     * ActionResult; all other keys, including unknown ones, return FUNCION.
     */
    public static ActionResult executeAction(BaseInfo itemInfo, View icon, Context ctx) {
        BaseType.KEY key = itemInfo.getBaseType();
        Intent i;

        switch (key) {

            case POWER_POP_UP:
                triggerPowerOff(icon, ctx);
                break;

            case NONE:
                Toast.makeText(ctx, ctx.getResources().getString(R.string.msg_none_clicked), Toast.LENGTH_SHORT).show();
                break;

            case SETTING:
                if (ctx instanceof Activity) ((Activity) ctx).finish();
                QuickSettings.openSettings(ctx);
                return ActionResult.SETTIING;

            case HOME:
                QuickSettings.goHome(ctx);
                break;

            case FAVORITE:
                return ActionResult.FAVORITE;

            case ITEM_FAVOR:
                // Favourite entries launch their stored package through launchApp.
                launchApp(itemInfo, ctx);
                break;

            case RECENT:
                if (ctx instanceof Activity) ((Activity) ctx).finish();
                QuickSettings.toggleRecentApps(ctx);
                break;

            case NOTIFICATION:
                if (ctx instanceof Activity) ((Activity) ctx).finish();
                QuickSettings.expandStatusBar(ctx);
                break;

            case LOCATION:
                if (ctx instanceof Activity) ((Activity) ctx).finish();
                QuickSettings.openLocationSettings(ctx);
                break;

            case SILENT:
            // All three ringer keys share one handler that cycles the mode, and the panel items
            // are then repainted so their icons match the new state.
            case SOUND:
            case VIBRATE:
                QuickSettings.cycleRingerMode(ctx);
                DialogActivity.refreshItems(ctx, DialogActivity.itemLayouts, Color.WHITE);
                break;

            // ctx is cast to Activity without a check, so this key expects to be run from an
            // Activity.
            case ROTATE:
                if (QuickSettings.isAutoOrientationEnabled(ctx.getContentResolver())) {
                    QuickSettings.setAutoOrientation(ctx.getContentResolver(), false, (Activity) ctx);
                } else {
                    QuickSettings.setAutoOrientation(ctx.getContentResolver(), true, (Activity) ctx);
                }
                DialogActivity.refreshItems(ctx, DialogActivity.itemLayouts, Color.WHITE);
                break;

            // Any brightness key cycles to the next level rather than setting the one it names.
            case BRIGHTNESS_AUTO:
            case BRIGHTNESS_MIN:
            case BRIGHTNESS_MID:
            case BRIGHTNESS_MAX:
                QuickSettings.cycleBrightness(ctx);
                DialogActivity.refreshItems(ctx, DialogActivity.itemLayouts, Color.WHITE);
                break;

            case WIFI:
                QuickSettings.setWifiEnabled(ctx, !QuickSettings.isWifiEnabled(ctx));
                break;

            case BLUETOOTH:
                if (QuickSettings.isBluetoothEnabled()) {
                    QuickSettings.setBluetoothEnabled(false);
                } else {
                    QuickSettings.setBluetoothEnabled(true);
                }
                break;

            case BACK:
                triggerBackEvent(icon, ctx, false);
                break;

            case MOBILE_DATA:
                if (ctx instanceof Activity) ((Activity) ctx).finish();
                QuickSettings.openDataUsageSettings(ctx);
                break;

            case AIRPLANE:
                if (ctx instanceof Activity) ((Activity) ctx).finish();
                QuickSettings.openAirplaneSettings(ctx);
                break;

            case FLASHLIGHT:
                toggleFlashlight(ctx, icon);
                break;

            case CLEAN:
                // The view animation and the frame animation on the image run together: the
                // listener swaps in the clean drawable when the view animation starts and restores
                // the normal icon when it ends.
                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.clean_anim);
                icon.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    AnimationDrawable animationDrawable;

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // icon must be a ViewGroup; its text children are hidden and its image
                        // children show the clean drawable, which must be an AnimationDrawable for
                        // the cast to work.
                        for (int i = 0; i < ((ViewGroup) icon).getChildCount(); i++) {
                            if (((ViewGroup) icon).getChildAt(i) instanceof TextView) {
                                ((ViewGroup) icon).getChildAt(i).setVisibility(View.GONE);
                            }
                            if (((ViewGroup) icon).getChildAt(i) instanceof ImageView) {
                                ((ImageView) ((ViewGroup) icon).getChildAt(i)).setImageResource(R.drawable.clean);
                                animationDrawable = (AnimationDrawable) ((ImageView) ((ViewGroup) icon).getChildAt(i)).getDrawable();
                                animationDrawable.start();
                            }
                        }
                        // Memory is freed once, at the start of the animation, so the toast
                        // appears while the animation plays.
                        freeRam(ctx);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        for (int i = 0; i < ((ViewGroup) icon).getChildCount(); i++) {
                            if (((ViewGroup) icon).getChildAt(i) instanceof TextView) {
                                ((ViewGroup) icon).getChildAt(i).setVisibility(View.VISIBLE);
                            }
                            if (((ViewGroup) icon).getChildAt(i) instanceof ImageView) {
                                ((ImageView) ((ViewGroup) icon).getChildAt(i)).setImageResource(R.drawable.ic_boost_1);
                                // The null check covers an end callback for an icon that has no
                                // ImageView child, where no drawable was started.
                                if (animationDrawable != null) {
                                    animationDrawable.stop();
                                }
                            }
                        }
                    }
                });

                break;

            case SCREENSHOT:
                if (ctx instanceof Activity) ((Activity) ctx).finish();
                i = new Intent(ctx, ScreenShotActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(i);
                break;

            case LOCK:
                if (ctx instanceof Activity) ((Activity) ctx).finish();
                i = new Intent(ctx, LockMyScreen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(i);
                break;

            case VOLUME_UP:
                QuickSettings.volumeUp(ctx);
                break;

            case VOLUME_DOWN:
                QuickSettings.volumeDown(ctx);
                break;

            case APPS:
                if (ctx instanceof Activity) ((Activity) ctx).finish();
                openAppsDialog(ctx);
                break;

            default:
                break;
        }
        // Reached by every key except SETTING and FAVORITE, including NONE and keys with no case.
        return ActionResult.FUNCION;
    }

    /**
     * Reports whether accessibility is on as a whole, not whether this app's own service is
     * enabled; any exception counts as off.
     */
    public static boolean isAccessibilityEnabled(Context ctx) {
        try {
            AccessibilityManager am = (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);

            return (am.isEnabled());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps updated system apps, every non-system app, and system apps that have a launch intent,
     * so system components with nothing to open are left out.
     */
    public static List<ApplicationInfo> getLaunchableApps(Context context) {
        List<ApplicationInfo> infos = new ArrayList<ApplicationInfo>();
        PackageManager pm = context.getPackageManager();

        List<ApplicationInfo> all = pm.getInstalledApplications(0);

        for (ApplicationInfo info : all) {
            if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                infos.add(info); // updated system apps
            } else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                infos.add(info); // non-system apps
            } else if (pm.getLaunchIntentForPackage(info.packageName) != null &&
                    !pm.getLaunchIntentForPackage(info.packageName).equals("")) {
                infos.add(info); // launchable system apps
            }
        }
        return infos;
    }

    /**
     * Integer.MAX_VALUE asks for every running service so none is cut off, and the match is on the
     * fully qualified class name.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike startChatHeadService, this sends no notification state extra.
     */
    public static void startFloatingService(Context ctx) {
        Intent chatHeadService = new Intent(ctx.getApplicationContext(), ChatHeadService.class);
        ctx.startService(chatHeadService);
    }

    /**
     * Returns true if the path already exists or mkdirs creates it, false only when creation
     * fails. An existing plain file with that name also counts as success.
     */
    public static boolean ensureExternalDir(String dirName) {
        File file = new File(Environment.getExternalStorageDirectory(), dirName);

        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                return false;
            }
        }
        return true;
    }

    private static void openAppsDialog(Context ctx) {
        Intent i = new Intent(ctx, DialogOpenApps.class);
        // NO_HISTORY keeps the apps dialog out of the back stack once the user leaves it.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    /**
     * Falls back to the system's default activity icon when the package is missing, so callers
     * always get a drawable.
     */
    public static Drawable getAppIcon(String pack, Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(pack, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }

        return pm.getApplicationIcon(ai);
    }

    /**
     * Every running service whose process name differs from this app's package name is killed by
     * signal and its package is asked to drop background processes. The toast then shows memory
     * still available afterwards, not an amount freed.
     */
    private static void freeRam(Context ctx) {
        ActivityManager actv = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo ser : actv.getRunningServices(Integer.MAX_VALUE)) {
            if (!ser.process.equals(ctx.getPackageName())) {
                android.os.Process.sendSignal(ser.pid, android.os.Process.SIGNAL_KILL);
                actv.killBackgroundProcesses(ser.process);
            }
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        actv.getMemoryInfo(mi);
        // The division is done in long before the float conversion, so whole megabytes are
        // truncated. For example, 1,600,000,000 bytes shows 1525.0.
        float availableMegs = mi.availMem / (1024 * 1024);
        Toast.makeText(ctx, ctx.getString(R.string.freed_ram) + " " + availableMegs + " "
                        + ctx.getString(R.string.mb),
                Toast.LENGTH_SHORT).show();
    }
}
