package studio.nortatec.team.easytouch.model;

/**
 * The actions a panel item or a gesture of the floating icon can be bound to. Items and gestures
 * are stored by the constant's name.
 */
public class BaseType {

    public enum KEY {
        LOCK, DEVICE, HOME, FAVORITE, RECENT, SILENT, SOUND, VIBRATE, CLEAN, BACK, WIFI, BLUETOOTH,
        VOLUME_DOWN, VOLUME_UP, ROTATE, NONE, OPEN_PANEL, HIDE_ICON, SHOW_ICON, SCREENSHOT,
        NOTIFICATION, POWER_POP_UP, FLASHLIGHT, ADVANCED_CAMERA, ADVANCED_TUMBLR, ITEM_FAVOR,
        SETTING, LOCATION, BRIGHTNESS_AUTO, BRIGHTNESS_MIN, BRIGHTNESS_MID, BRIGHTNESS_MAX,
        MOBILE_DATA, AIRPLANE, APPS, SWITCH_PANEL
    }
}
