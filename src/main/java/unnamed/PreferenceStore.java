/*
 * Wraps the app's default SharedPreferences with typed get and put helpers, and stores a list of
 * BaseInfo as one JSON array under the key list_items. The list methods work as read-modify-write:
 * saveBaseInfoAt loads the whole list, replaces one element and writes the whole list back, so
 * every single-item save rewrites all stored entries.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import studio.nortatec.team.easytouch.model.BaseInfo;

public class PreferenceStore {

    /**
     * Writes with commit, which is synchronous, so the returned flag tells whether the value was
     * stored; false is also returned when no preferences object is available.
     */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            return editor.commit();
        }

        return false;
    }

    /**
     * Falls back to defValue both when the key is absent and when no preferences object is
     * available.
     */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (prefs != null)
            return prefs.getInt(key, defValue);

        return defValue;
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }

        return false;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (prefs != null)
            return prefs.getBoolean(key, defValue);

        return defValue;
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A null or empty key is rejected without writing anything, and false is returned.
        if (prefs != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            return editor.commit();
        }

        return false;
    }

    /**
     * Returns null both for a missing key and for missing preferences, so callers cannot tell
     * those two cases apart.
     */
    public static String getString(Context context, String key) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (prefs != null)
            return prefs.getString(key, null);

        return null;
    }

    /**
     * Decodes the JSON array stored under list_items with Gson and returns null when that key has
     * never been written. Arrays.asList gives a fixed-size view, so its contents are copied into
     * an ArrayList that callers may grow or shrink.
     */
    public static ArrayList<BaseInfo> getBaseInfoList(Context ctx) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (prefs.contains("list_items")) {
            String jsonFavorites = prefs.getString("list_items", null);
            final Gson gson = new Gson();
            BaseInfo[] items = gson.fromJson(jsonFavorites, BaseInfo[].class);
            List<BaseInfo> objectList = Arrays.asList(items);
            return new ArrayList<BaseInfo>(objectList);
        }
        return null;
    }

    /**
     * Serialises the whole list and overwrites list_items; the result of commit is discarded.
     */
    public static void saveBaseInfoList(Context ctx, List<BaseInfo> values) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        final Gson gson = new Gson();
        String jsonFavorites = gson.toJson(values);
        prefsEditor.putString("list_items", jsonFavorites);
        prefsEditor.commit();
    }

    /**
     * position must be an existing index, because set replaces an element and never appends, so
     * the list read back must hold at least position + 1 items.
     */
    public static void saveBaseInfoAt(Context ctx, BaseInfo value, int position) {
        List<BaseInfo> temp = getBaseInfoList(ctx);

        if (temp == null) {
            temp = new ArrayList<>();
        }

        temp.set(position, value);

        saveBaseInfoList(ctx, temp);
    }
}
