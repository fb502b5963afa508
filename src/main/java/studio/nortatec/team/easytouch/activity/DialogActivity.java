/*
 * Shows a quick-action panel of 19 item layouts: a main arc with a center item, a settings arc and
 * a favorites arc. Each layout is bound by position to the BaseInfo list read from
 * PreferenceStore. onCreate collects the layouts into the static itemLayouts list in the same
 * order that onClick and onLongClick use to index that list, so layout i draws and runs
 * infos.get(i). refreshItems rebinds every layout; it is called from onResume, on arc switches and
 * from the receivers when the state they show changes. Receivers registered in onCreate are
 * unregistered in onDestroy, which also clears the shared static state.
 */
package studio.nortatec.team.easytouch.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.ServiceApplication;
import studio.nortatec.team.easytouch.dialog.DialogApps;
import studio.nortatec.team.easytouch.libs.ArcLayout;
import studio.nortatec.team.easytouch.model.BaseInfo;
import studio.nortatec.team.easytouch.model.BaseType;

import unnamed.Defaults;
import unnamed.BitmapUtils;
import unnamed.QuickSettings;
import unnamed.PreferenceStore;
import unnamed.ActionUtils;

public class DialogActivity extends Activity
    implements View.OnClickListener, View.OnLongClickListener {

  /**
   * True only between onResume and onPause; onPause and onDestroy both reset it, so other code can
   * read it to tell whether the panel is on screen.
   */
  public static boolean foreground = false;
  private static final String TAG = "DialogActivity";
  /**
   * Shared by every instance and by the static receivers: 6 home items, the center item, 6
   * settings items and 6 favorites items, in that order. It is empty before onCreate and after the
   * owning instance is destroyed, in which case refreshItems binds nothing.
   */
  public static List<LinearLayout> itemLayouts = new ArrayList<>();
  public static Activity activeInstance;
  /**
   * Receiver bluetooth turn on/off
   */
  private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Only the final STATE_OFF and STATE_ON values trigger a rebind; the switch ignores the
      // turning-on and turning-off steps, because the Bluetooth item's dimmed look follows the
      // enabled flag that isToggleOff reads.
      final String action = intent.getAction();
      if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        switch (state) {
          case BluetoothAdapter.STATE_OFF:
          case BluetoothAdapter.STATE_ON:
            refreshItems(context, itemLayouts, Color.WHITE);
            break;
        }
      }
    }
  };
  /**
   * Request code shared by the settings-screen route and the runtime-permission route, so both
   * onActivityResult and onRequestPermissionsResult match on it.
   */
  public static int WRITE_SETTINGS_REQUEST_CODE = 5468;
  private RelativeLayout rootLayout;
  private FrameLayout menuLayout;
  private ArcLayout arcLayout;
  private LinearLayout switchLayout;
  private LinearLayout centerLayout;
  private Context appContext;
  private VolumeReceiver volumeReceiver;
  private ArcLayout settingArcLayout;
  private ArcLayout favorArcLayout;

  /**
   * Static, so it can run without a panel instance; it logs whether the active network is Wi-Fi
   * and always rebinds, letting the Wi-Fi item's alpha follow the new state. With no panel alive,
   * itemLayouts is empty and only the preference read and ringer sync run.
   */
  public static class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

      if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        Log.d("WifiReceiver", "Have Wifi Connection");
      } else {
        Log.d("WifiReceiver", "Don't have Wifi Connection");
      }
      refreshItems(context, itemLayouts, Color.WHITE);
    }
  }

  /**
   * Inner (non-static) receiver registered in onCreate for the volume-changed broadcast; it
   * re-syncs the ringer items in the stored list before rebinding, so the ringer icon follows the
   * new volume mode.
   */
  public class VolumeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
      if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
        QuickSettings.syncRingerItems(PreferenceStore.getBaseInfoList(context), context);
        refreshItems(context, itemLayouts, Color.WHITE);
      }
    }
  }

  /**
   * Asks for the write settings permission if it is not granted yet.
   */
  public static void requestWriteSettingsPermission(Activity activity) {
    // On API 23 and later the special WRITE_SETTINGS grant is checked with
    // Settings.System.canWrite and granted on the system settings screen opened for this package.
    // The result comes back through onActivityResult with WRITE_SETTINGS_REQUEST_CODE.
    boolean needRequestPermission;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      needRequestPermission = !Settings.System.canWrite(activity);
    } else {
      needRequestPermission = activity.checkSelfPermission(Manifest.permission.WRITE_SETTINGS)
              != PackageManager.PERMISSION_GRANTED;
    }
    if (needRequestPermission) {
      Toast.makeText(activity, activity.getString(R.string.msg_permision_request), Toast.LENGTH_SHORT).show();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, WRITE_SETTINGS_REQUEST_CODE);
      } else {
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_SETTINGS}, WRITE_SETTINGS_REQUEST_CODE);
      }
    }
  }

  /**
   * Reads the list fresh from PreferenceStore on each call and syncs ringer items before binding,
   * so each refresh shows the current stored configuration.
   */
  public static void refreshItems(final Context context, List<LinearLayout> itemLayouts, int color){
    List<BaseInfo> infos = PreferenceStore.getBaseInfoList(context);
    QuickSettings.syncRingerItems(infos, context);
    // Binds infos.get(i) to itemLayouts.get(i), so the stored BaseInfo list must hold at least as
    // many entries as there are layouts (19 after onCreate), or get throws
    // IndexOutOfBoundsException.
    for (int i = 0; i < itemLayouts.size(); i++) {
      bindItem(infos.get(i), itemLayouts.get(i), context, color);
    }
  }

  /**
   * Same as refreshItems, but starts reading at an offset. For example, offset 7 with six layouts
   * binds infos 7 to 12, the settings entries, so the list must hold at least offset plus layout
   * count entries.
   */
  public static void refreshItemsFrom(final Context context, List<LinearLayout> itemLayouts, int color, int fromOffsetOfBaseInfoItem){
    List<BaseInfo> infos = PreferenceStore.getBaseInfoList(context);
    QuickSettings.syncRingerItems(infos, context);
    for (int i = 0; i < itemLayouts.size(); i++) {
      bindItem(infos.get(fromOffsetOfBaseInfoItem + i), itemLayouts.get(i), context, color);
    }
  }

  /**
   * The view's selected flag holds the menu state: selected means the menu is shown. Each call
   * flips both the flag and menuLayout's visibility, keeping them in step.
   */
  private void toggleMenu(View v) {
    if (v.isSelected()) {
      menuLayout.setVisibility(View.GONE);
    } else {
      menuLayout.setVisibility(View.VISIBLE);
    }

    v.setSelected(!v.isSelected());
  }

  /**
   * Sets only the scaled white icon of an item layout.
   */
  public static void updateIconsOnly(BaseInfo info, LinearLayout itemLayout){
    // Every ImageView child is changed, and TextView children are left alone. The 0.68 scale
    // shrinks the icon inside its slot, and the SRC_IN filter keeps the icon's shape while
    // painting it white.
    int count = itemLayout.getChildCount();
    for (int j = 0; j < count; j++) {
      View contentView = itemLayout.getChildAt(j);
      if (contentView instanceof ImageView) {
        ImageView iv = (ImageView) itemLayout.getChildAt(j);
        iv.setImageResource(info.getIconId().getResourceId());
        iv.setScaleY(0.68f);
        iv.setScaleX(0.68f);
        iv.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
      }
    }
  }

  /**
   * Binds the ImageView and TextView children of an item layout.
   */
  public static void bindItem(BaseInfo info, LinearLayout itemLayout, Context context, int color){
    // Every ImageView and TextView child is bound, whatever its position in the layout. Favorite
    // items show the app's own icon and label. All other items show the BaseType icon and name in
    // the given tint, at half alpha when isToggleOff reports the toggle as off.
    int count = itemLayout.getChildCount();
    for (int j = 0; j < count; j++) {
      View contentView = itemLayout.getChildAt(j);
      if (contentView instanceof ImageView) {
        ImageView iv = (ImageView) itemLayout.getChildAt(j);
        if(info.getBaseType() != BaseType.KEY.ITEM_FAVOR) {
          iv.setImageResource(info.getIconId().getResourceId());
          iv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
          // bind on off state
          if (isToggleOff(info, context)) {
            iv.setAlpha(0.5f);
          } else {
            iv.setAlpha(1f);
          }
          // Runs after the generic icon is set, so for ROTATE the auto-rotate or lock icon
          // replaces it, chosen from the current auto-orientation setting. The tint and alpha
          // already applied stay on the view.
          if (info.getBaseType() == BaseType.KEY.ROTATE) {
            iv.setImageResource((QuickSettings.isAutoOrientationEnabled(context.getContentResolver())?
                    ActionUtils.ActionIcon.AUTO_ROTATE.getResourceId():
                    ActionUtils.ActionIcon.LOCK_ROTATE.getResourceId()));
          }
        } else {
          // Clears any tint left from an earlier binding of this reused view, since the app icon
          // must keep its own colours.
          iv.setColorFilter(null);
          iv.setImageDrawable(ActionUtils.getAppIcon(info.getPackageName(), context));
        }
      }
      if (contentView instanceof TextView) {
        TextView tv = (TextView) contentView;
        if(info.getBaseType() != BaseType.KEY.ITEM_FAVOR) {
          tv.setText(info.getBaseType().toString());
          if (isToggleOff(info, context)) {
            tv.setAlpha(0.5f);
          } else {
            tv.setAlpha(1f);
          }
        } else {
          tv.setText(ActionUtils.getAppLabel(info.getPackageName(), context));
        }
      }
    }
  }

  /**
   * Only the Bluetooth and Wi-Fi items can report off; every other type returns false and is drawn
   * at full alpha.
   */
  private static boolean isToggleOff(BaseInfo info, Context context) {
    BaseType.KEY actionKey = info.getBaseType();
    if (actionKey != BaseType.KEY.BLUETOOTH && actionKey != BaseType.KEY.WIFI) {
      return false;
    }
    if (actionKey == BaseType.KEY.BLUETOOTH) {
      return !QuickSettings.isBluetoothEnabled();
    }
    return !QuickSettings.isWifiEnabled(context);
  }

  /**
   * If the cropped image cannot be decoded, the preference is switched back to colour mode and the
   * colour style is applied at once. Otherwise the crop waits for the first layout pass, because
   * menuLayout's width and height are 0 before it.
   */
  private void applyCroppedBackground() {
    final Bitmap croppedBitmap = BitmapFactory.decodeFile(CropActivity.outputPath);
    if (croppedBitmap != null) {
      ViewTreeObserver vto = menuLayout.getViewTreeObserver();
      if (vto.isAlive()) {
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // Removing the listener first makes the crop run once, not on every later layout pass.
            menuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int width = menuLayout.getWidth();
            int height = menuLayout.getHeight();
            Bitmap background = BitmapUtils.cropToFit(croppedBitmap, (int) ActionUtils.dpToPx(appContext, 36), height, width);
            Drawable drawable = new BitmapDrawable(getResources(), background);
            rootLayout.setBackground(drawable);
            // Darkens the menu background with a black SRC_ATOP filter at alpha 100 of 255, so
            // items stay readable over the picture.
            menuLayout.getBackground().setColorFilter(
                new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
            menuLayout.getBackground().setAlpha(100);
          }
        });
      }
    } else {
      // Saving the fallback means later resumes go straight to the colour style instead of trying
      // the missing file again.
      PreferenceStore.putBoolean(getApplicationContext(), BackgroundActivity.useColorsKey, true);
      applyWindowStyle();
    }
  }

  /**
   * Called from onResume, so a background changed on another screen shows when the panel returns.
   * The guard skips work if onCreate has not set rootLayout.
   */
  private void loadBackground() {
    if (rootLayout == null) return;
    boolean useColorBackground = PreferenceStore.getBoolean(getApplicationContext(), BackgroundActivity.useColorsKey, true);
    if (!useColorBackground) {
      try {
        applyCroppedBackground();
        return;
      } catch (Exception e) {
        // Any exception from the image path switches the stored mode to colour, and the code then
        // falls through to applyWindowStyle below.
        PreferenceStore.putBoolean(getApplicationContext(), BackgroundActivity.useColorsKey, true);
      }
    }
    applyWindowStyle();
  }

  /**
   * Sent on every pause, and on destroy only when ServiceApplication.enabled is false. Receivers
   * listen for the "notify.show.icon" action.
   */
  private void sendShowIconBroadcast() {
    Intent show = new Intent();
    show.setAction("notify.show.icon");
    sendBroadcast(show);
  }

  /**
   * Tints the root background with the saved colour, or Defaults.DEFAULT_COLOR if none is saved,
   * at alpha 245. The menu background goes fully transparent so only the root colour shows.
   */
  private void applyWindowStyle() {
    int normalColor = PreferenceStore.getInt(getApplicationContext(), "set_color", Defaults.DEFAULT_COLOR);
    rootLayout.getBackground().setColorFilter(new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP));
    rootLayout.getBackground().setAlpha(245);
    menuLayout.getBackground().setAlpha(0);
  }

  /**
   * Scales a group widget from sx to ex once its layout is measured.
   */
  public void animateOpen(final View view, final float sx, final float ex, final Context context) {
    // wait for layout measurement so w & h are set
    ViewTreeObserver vto = view.getViewTreeObserver();
    // If the observer is no longer alive, no listener is added and the view changes without
    // animation.
    if (vto.isAlive()) {
      vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          // Integer math runs before the float conversion. For a 400×400 view, with dpToPx
          // returning 28 for 14dp and 40 for 20dp, the pivot is (300+28, 300−40) = (328, 260),
          // near the lower right.
          float pivoX = view.getWidth() * 3 / 4;
          float pivoY = view.getHeight() * 3 / 4;
          float offsetPx20 = ActionUtils.dpToPx(context, 20);
          float offsetPx14 = ActionUtils.dpToPx(context, 14);
          ScaleAnimation scaleAnimation = new ScaleAnimation(sx, ex, sx, ex, pivoX + offsetPx14, pivoY - offsetPx20);
          // With fillAfter false the view returns to its laid-out scale when the 180 ms animation
          // ends, so the end values matter only while it plays.
          scaleAnimation.setFillAfter(false);
          scaleAnimation.setDuration(180);
          view.startAnimation(scaleAnimation);
        }
      });
    }
  }

  public void animateClose(final View view, final float sx, final float ex, final Context context) {
    // wait for layout measurement so w & h are set
    ViewTreeObserver vto = view.getViewTreeObserver();
    if (vto.isAlive()) {
      vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          // Mirrors animateOpen with the pivot near the left edge. With the same 400×400 view and
          // offsets, the pivot is (100−28, 300−40) = (72, 260).
          float pivoX = view.getWidth() / 4;
          float pivoY = view.getHeight() * 3 / 4;
          float offsetPx20 = ActionUtils.dpToPx(context, 20);
          float offsetPx14 = ActionUtils.dpToPx(context, 14);
          ScaleAnimation scaleAnimation = new ScaleAnimation(sx, ex, sx, ex, pivoX - offsetPx14, pivoY - offsetPx20);
          scaleAnimation.setFillAfter(false);
          scaleAnimation.setDuration(180);
          view.startAnimation(scaleAnimation);
        }
      });
    }
  }

  /**
   * Passing 0 for both animations makes the panel vanish without an exit transition.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  @SuppressLint("NewApi")
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(requestCode == DialogActivity.WRITE_SETTINGS_REQUEST_CODE && Settings.System.canWrite(this)){
          Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
      }
  }

  /**
   * Lets the panel show over the lock screen, turn the screen on and ask for the keyguard to be
   * dismissed once its window is attached.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Each case indexes the freshly read list with the same index that refreshItems uses for that
   * layout: home 0 to 5, center 6, settings 7 to 12 and favorites 13 to 18.
   */
  @Override
  public void onClick(View view) {
    List<BaseInfo> infos = PreferenceStore.getBaseInfoList(this);
    switch (view.getId()) {
      case R.id.ll_home_1:
        ActionUtils.executeAction(infos.get(0), view, this);
        break;
      // Besides running its action, this item replaces the main arc and center item with the
      // settings arc and shows the switch button. Brightness items are synced before the rebind so
      // the settings arc shows current values.
      case R.id.ll_home_2:
        ActionUtils.executeAction(infos.get(1), view, this);
        settingArcLayout.setVisibility(View.VISIBLE);
        arcLayout.setVisibility(View.GONE);
        switchLayout.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.GONE);
        QuickSettings.syncBrightnessItems(PreferenceStore.getBaseInfoList(appContext), appContext);
        refreshItems(appContext, itemLayouts, Color.WHITE);
        animateOpen(settingArcLayout, 0f, 1f, appContext);
        break;
      case R.id.ll_home_3:
        ActionUtils.executeAction(infos.get(2), view, this);
        break;
      case R.id.ll_home_4:
        ActionUtils.executeAction(infos.get(3), view, this);
        // Opens the favorites arc the same way, but animates with animateClose's left-side pivot
        // while scaling from 0 to 1.
        favorArcLayout.setVisibility(View.VISIBLE);
        arcLayout.setVisibility(View.GONE);
        switchLayout.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.GONE);
        refreshItems(appContext, itemLayouts, Color.WHITE);
        animateClose(favorArcLayout, 0f, 1f, appContext);
        break;
      case R.id.ll_home_5:
        ActionUtils.executeAction(infos.get(4), view, this);
        break;
      case R.id.ll_home_6:
        ActionUtils.executeAction(infos.get(5), view, this);
        break;
      case R.id.ll_center:
        ActionUtils.executeAction(infos.get(6), view, this);
        break;
      case R.id.ll_setting_1:
        ActionUtils.executeAction(infos.get(7), view, this);
        break;
      case R.id.ll_setting_2:
        ActionUtils.executeAction(infos.get(8), view, this);
        break;
      case R.id.ll_setting_3:
        ActionUtils.executeAction(infos.get(9), view, this);
        break;
      case R.id.ll_setting_4:
        ActionUtils.executeAction(infos.get(10), view, this);
        break;
      case R.id.ll_setting_5:
        ActionUtils.executeAction(infos.get(11), view, this);
        break;
      case R.id.ll_setting_6:
        ActionUtils.executeAction(infos.get(12), view, this);
        break;
      case R.id.ll_favor_1:
        ActionUtils.executeAction(infos.get(13), view, this);
        break;
      case R.id.ll_favor_2:
        ActionUtils.executeAction(infos.get(14), view, this);
        break;
      case R.id.ll_favor_3:
        ActionUtils.executeAction(infos.get(15), view, this);
        break;
      case R.id.ll_favor_4:
        ActionUtils.executeAction(infos.get(16), view, this);
        break;
      case R.id.ll_favor_5:
        ActionUtils.executeAction(infos.get(17), view, this);
        break;
      case R.id.ll_favor_6:
        ActionUtils.executeAction(infos.get(18), view, this);
        break;
      case R.id.ll_switch:
        // Hides whichever sub-arc is open, restores the main arc with its center item and hides the
        // switch button. If neither sub-arc is visible, only the refresh runs.
        if (settingArcLayout.getVisibility() == View.VISIBLE) {
          settingArcLayout.setVisibility(View.GONE);
          arcLayout.setVisibility(View.VISIBLE);
          switchLayout.setVisibility(View.GONE);
          animateClose(settingArcLayout, 1f, 0f, appContext);
        } else if (favorArcLayout.getVisibility() == View.VISIBLE) {
          favorArcLayout.setVisibility(View.GONE);
          arcLayout.setVisibility(View.VISIBLE);
          switchLayout.setVisibility(View.GONE);
          animateClose(favorArcLayout, 1f, 0f, appContext);
        }
        centerLayout.setVisibility(View.VISIBLE);
        refreshItems(appContext, itemLayouts, Color.WHITE);
        break;

    }

   // Checked outside the switch because the fab id has no case there; onCreate's performClick
   // comes through here.
   if (view.getId() == R.id.fab) {
      toggleMenu(view);
    }
  }

  /**
   * The static itemLayouts list and activeInstance are overwritten here, so the most recently
   * created panel owns them.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView adds content, or the framework
    // throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    appContext = getApplicationContext();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

    setContentView(R.layout.dialog_activity);
    LinearLayout ll_home_1 = findViewById(R.id.ll_home_1);
    ll_home_1.setOnClickListener(this);
    ll_home_1.setOnLongClickListener(this);
    LinearLayout ll_home_2 = findViewById(R.id.ll_home_2);
    ll_home_2.setOnClickListener(this);
    ll_home_2.setOnLongClickListener(this);
    LinearLayout ll_home_3 = findViewById(R.id.ll_home_3);
    ll_home_3.setOnClickListener(this);
    ll_home_3.setOnLongClickListener(this);
    LinearLayout ll_home_4 = findViewById(R.id.ll_home_4);
    ll_home_4.setOnClickListener(this);
    ll_home_4.setOnLongClickListener(this);
    LinearLayout ll_home_5 = findViewById(R.id.ll_home_5);
    ll_home_5.setOnClickListener(this);
    ll_home_5.setOnLongClickListener(this);
    LinearLayout ll_home_6 = findViewById(R.id.ll_home_6);
    ll_home_6.setOnClickListener(this);
    ll_home_6.setOnLongClickListener(this);
    LinearLayout ll_setting_1 = findViewById(R.id.ll_setting_1);
    ll_setting_1.setOnClickListener(this);
    ll_setting_1.setOnLongClickListener(this);
    LinearLayout ll_setting_2 = findViewById(R.id.ll_setting_2);
    ll_setting_2.setOnClickListener(this);
    ll_setting_2.setOnLongClickListener(this);
    LinearLayout ll_setting_3 = findViewById(R.id.ll_setting_3);
    ll_setting_3.setOnClickListener(this);
    ll_setting_3.setOnLongClickListener(this);
    LinearLayout ll_setting_4 = findViewById(R.id.ll_setting_4);
    ll_setting_4.setOnClickListener(this);
    ll_setting_4.setOnLongClickListener(this);
    LinearLayout ll_setting_5 = findViewById(R.id.ll_setting_5);
    ll_setting_5.setOnClickListener(this);
    ll_setting_5.setOnLongClickListener(this);
    LinearLayout ll_setting_6 = findViewById(R.id.ll_setting_6);
    ll_setting_6.setOnClickListener(this);
    ll_setting_6.setOnLongClickListener(this);
    LinearLayout ll_favor_1 = findViewById(R.id.ll_favor_1);
    ll_favor_1.setOnClickListener(this);
    ll_favor_1.setOnLongClickListener(this);
    LinearLayout ll_favor_2 = findViewById(R.id.ll_favor_2);
    ll_favor_2.setOnClickListener(this);
    ll_favor_2.setOnLongClickListener(this);
    LinearLayout ll_favor_3 = findViewById(R.id.ll_favor_3);
    ll_favor_3.setOnClickListener(this);
    ll_favor_3.setOnLongClickListener(this);
    LinearLayout ll_favor_4 = findViewById(R.id.ll_favor_4);
    ll_favor_4.setOnClickListener(this);
    ll_favor_4.setOnLongClickListener(this);
    LinearLayout ll_favor_5 = findViewById(R.id.ll_favor_5);
    ll_favor_5.setOnClickListener(this);
    ll_favor_5.setOnLongClickListener(this);
    LinearLayout ll_favor_6 = findViewById(R.id.ll_favor_6);
    ll_favor_6.setOnClickListener(this);
    ll_favor_6.setOnLongClickListener(this);
    centerLayout = findViewById(R.id.ll_center);
    centerLayout.setOnClickListener(this);
    centerLayout.setOnLongClickListener(this);
    switchLayout = findViewById(R.id.ll_switch);
    switchLayout.setOnClickListener(this);
    // Clearing first keeps the list at exactly 19 entries when the activity is recreated, in the
    // order onClick and onLongClick index.
    itemLayouts.clear();
    itemLayouts.add(ll_home_1);
    itemLayouts.add(ll_home_2);
    itemLayouts.add(ll_home_3);
    itemLayouts.add(ll_home_4);
    itemLayouts.add(ll_home_5);
    itemLayouts.add(ll_home_6);
    itemLayouts.add(centerLayout);
    itemLayouts.add(ll_setting_1);
    itemLayouts.add(ll_setting_2);
    itemLayouts.add(ll_setting_3);
    itemLayouts.add(ll_setting_4);
    itemLayouts.add(ll_setting_5);
    itemLayouts.add(ll_setting_6);
    itemLayouts.add(ll_favor_1);
    itemLayouts.add(ll_favor_2);
    itemLayouts.add(ll_favor_3);
    itemLayouts.add(ll_favor_4);
    itemLayouts.add(ll_favor_5);
    itemLayouts.add(ll_favor_6);

    rootLayout = findViewById(R.id.root_layout);
    menuLayout = findViewById(R.id.menu_layout);
    arcLayout = findViewById(R.id.arc_layout);

    // Stored statically so code outside this instance can reach the current activity. It is
    // overwritten by each new onCreate and cleared, with the item views, when it is destroyed.
    activeInstance = this;

    // Every direct child of the three arcs gets this class as click listener, so clicks go to the
    // onClick switch by view id.
    int childCount = arcLayout.getChildCount();
    for (int i = 0; i < childCount; i++) {
      arcLayout.getChildAt(i).setOnClickListener(this);
    }

    settingArcLayout = findViewById(R.id.arc_layout_setting);
    int childCountSetting = settingArcLayout.getChildCount();
    for (int i = 0; i < childCountSetting; i++) {
      settingArcLayout.getChildAt(i).setOnClickListener(this);
    }

    favorArcLayout = findViewById(R.id.arc_layout_favor);
    int childCountFavor = favorArcLayout.getChildCount();
    for (int i = 0; i < childCountFavor; i++) {
      favorArcLayout.getChildAt(i).setOnClickListener(this);
    }

    findViewById(R.id.fab).setOnClickListener(this);
    // Runs toggleMenu through onClick once at start, so the menu begins visible when the fab
    // starts unselected.
    findViewById(R.id.fab).performClick();

    refreshItems(this, itemLayouts, Color.WHITE);
    // The switch button has no stored BaseInfo, so a temporary one supplies its icon;
    // updateIconsOnly leaves its label as laid out.
    BaseInfo switchInfo = new BaseInfo(BaseType.KEY.SWITCH_PANEL.name(), ActionUtils.ActionIcon.SWITCH_PANEL, 0, null, false);
    updateIconsOnly(switchInfo, switchLayout);

    // Mark: Register receiver to update color ringer icon
    IntentFilter filter = new IntentFilter();
    // Registered with the activity context and paired with unregisterReceiver in onDestroy, which
    // fails if registration never happened.
    filter.addAction("android.media.VOLUME_CHANGED_ACTION");
    volumeReceiver = new VolumeReceiver();
    registerReceiver(volumeReceiver, filter);

    // Mark: Bluetooth turn on / off receiver
    final IntentFilter bf = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    registerReceiver(bluetoothReceiver, bf);

    // Mark: Brightness
    QuickSettings.syncBrightnessItems(PreferenceStore.getBaseInfoList(appContext), appContext);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The show-icon broadcast goes out on every pause, including when another screen covers the
   * panel.
   */
  @Override protected void onPause() {
    super.onPause();
    foreground = false;
    sendShowIconBroadcast();
  }

  /**
   * Only logs a grant for the WRITE_SETTINGS request; nothing else depends on the result.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == WRITE_SETTINGS_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION granded");
    }
  }

  /**
   * Rebinding on every resume picks up toggles, ringer changes and edits made while the panel was
   * hidden.
   */
  @Override protected void onResume() {
    super.onResume();
    foreground = true;
    loadBackground();
    refreshItems(appContext, itemLayouts, Color.WHITE);
  }

  /**
   * The receivers must be unregistered here because they were registered against this activity in
   * onCreate.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    foreground = false;
    unregisterReceiver(volumeReceiver);
    unregisterReceiver(bluetoothReceiver);
    // A newer panel's instance and views stay.
    if (activeInstance == this) {
      activeInstance = null;
      itemLayouts.clear();
    }
    if (!ServiceApplication.enabled) {
      sendShowIconBroadcast();
    }
  }

  /**
   * Uses the same index mapping as onClick. Home, center and settings items open that action's
   * settings, while favorites open the app picker for their slot. Any other view, the switch
   * included, falls to default.
   */
  @Override
  public boolean onLongClick(View view) {
    List<BaseInfo> infos = PreferenceStore.getBaseInfoList(this);
    switch (view.getId()) {
      case R.id.ll_setting_1:
        ActionUtils.openActionSettings(infos.get(7), view, appContext);
        break;
      case R.id.ll_setting_2:
        ActionUtils.openActionSettings(infos.get(8), view, appContext);
        break;
      case R.id.ll_setting_3:
        ActionUtils.openActionSettings(infos.get(9), view, appContext);
        break;
      case R.id.ll_setting_4:
        ActionUtils.openActionSettings(infos.get(10), view, appContext);
        break;
      case R.id.ll_setting_5:
        ActionUtils.openActionSettings(infos.get(11), view, appContext);
        break;
      case R.id.ll_setting_6:
        ActionUtils.openActionSettings(infos.get(12), view, appContext);
        break;
      case R.id.ll_home_1:
        ActionUtils.openActionSettings(infos.get(0), view, appContext);
        break;
      case R.id.ll_home_2:
        ActionUtils.openActionSettings(infos.get(1), view, appContext);
        break;
      case R.id.ll_home_3:
        ActionUtils.openActionSettings(infos.get(2), view, appContext);
        break;
      case R.id.ll_home_4:
        ActionUtils.openActionSettings(infos.get(3), view, appContext);
        break;
      case R.id.ll_home_5:
        ActionUtils.openActionSettings(infos.get(4), view, appContext);
        break;
      case R.id.ll_home_6:
        ActionUtils.openActionSettings(infos.get(5), view, appContext);
        break;
      case R.id.ll_center:
        ActionUtils.openActionSettings(infos.get(6), view, appContext);
        break;
      case R.id.ll_favor_1:
        openAppsDialog(1, appContext);
        break;
      case R.id.ll_favor_2:
        openAppsDialog(2, appContext);
        break;
      case R.id.ll_favor_3:
        openAppsDialog(3, appContext);
        break;
      case R.id.ll_favor_4:
        openAppsDialog(4, appContext);
        break;
      case R.id.ll_favor_5:
        openAppsDialog(5, appContext);
        break;
      case R.id.ll_favor_6:
        openAppsDialog(6, appContext);
        break;
      default: break;
    }
    // The long press is consumed, so lifting the finger does not also tap the item.
    return true;
  }

  /**
   * Starts DialogApps for favorite slot idx, 1 to 6.
   */
  private void openAppsDialog(int idx, Context context) {
    Intent openAppsDialog = new Intent(appContext, DialogApps.class);
    // 12 + idx turns slot numbers into list indexes: favor_1 gives 13 and favor_6 gives 18,
    // matching the indexes onClick uses for those layouts.
    openAppsDialog.putExtra("POSITION", 12 + idx);
    // Needed because the context passed in is the application context, and starting an activity
    // from a non-activity context requires a new task.
    openAppsDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(openAppsDialog);
  }

}
