/*
 * Runs the floating chat head as a foreground service. The first onStartCommand builds the
 * overlay, attaches click, double-click and long-press handlers and starts a repeating timer;
 * later starts only re-apply the size, transparency and icon preferences and handle notification
 * or visibility updates sent as extras. The manager sits in a static field shared with the
 * notification receiver, and onCreate sets the static instance so that receiver can build a bare
 * manager when none exists. Each gesture looks up its configured BaseType.KEY name in
 * PreferenceStore and passes it to ActionUtils. onDestroy tears down the head and cancels the
 * timer.
 */
package studio.nortatec.team.easytouch.floatingview;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.activity.SettingActivity;
import studio.nortatec.team.easytouch.model.BaseType;

import unnamed.GestureConfig;
import unnamed.ChatHeadIcons;
import unnamed.ChatHeadListener;
import unnamed.ChatHeadManager;
import unnamed.DoubleClickListener;
import unnamed.PreferenceStore;
import unnamed.ActionUtils;

public class ChatHeadService extends Service implements ChatHeadListener {

    /**
     * Intent extra keys whose values are enum names sent as strings and read back with valueOf,
     * e.g. "TAP_TO_SHOW_ICON" under notifyUpdateKey or "HIDDEN" under iconUpdateKey.
     */
    public static String notifyUpdateKey = "notify_update";
    public static String iconUpdateKey = "icon_update";
    public static String isRunningKey = "is_running";
    public static ChatHeadListener instance;

    /**
     * Static so the broadcast receiver can reach the live head; a non-null value also tells
     * onStartCommand that the overlay is already set up.
     */
    private static ChatHeadManager chatHead;

    private IBinder binder;
    private FrameLayout container;
    private ImageView chatHeadIcon;

    private Handler handler = new Handler();
    private Timer timer = null;

    /**
     * TAP_TO_SHOW_ICON makes tapping the notification send a broadcast to
     * ShowIconBackToScreenReceiver; every other type opens SettingActivity. Both use request code
     * 10 with FLAG_UPDATE_CURRENT, so rebuilding the same type updates the existing pending
     * intent.
     */
    private Notification buildNotification(NotificationType type) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.ic_notify);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notify));

        Notification notification;
        PendingIntent launchIntent;

        if (type == NotificationType.TAP_TO_SHOW_ICON) {
            builder.setContentTitle(getResources().getString(R.string.ast_in_here));
            builder.setContentText(getResources().getString(R.string.tap_to_show_icon));

            Intent notifyIntent = new Intent(getApplicationContext(), ShowIconBackToScreenReceiver.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent = PendingIntent.getBroadcast(this, 10, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setContentText(getResources().getString(R.string.service_running));

            Intent notifyIntent = new Intent(getApplicationContext(), SettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent = PendingIntent.getActivity(this, 10, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notification = builder.build();
        notification.contentIntent = launchIntent;
        return notification;
    }

    /**
     * Creates a bare manager when none exists, for example when the receiver fires after the head
     * was destroyed. It is not stored, so a later onStartCommand still builds the head.
     */
    public static ChatHeadManager obtainChatHead(Context baseContext) {
        if (chatHead == null) {
            return new ChatHeadManager(baseContext, instance);
        }
        return chatHead;
    }

    public static class ServiceBinder extends Binder {
        /**
         * The weak reference stops the binder from keeping the service object reachable after it
         * is gone; getService then returns null.
         */
        private final WeakReference<ChatHeadService> serviceRef;

        ServiceBinder(ChatHeadService service) {
            serviceRef = new WeakReference<>(service);
        }

        public ChatHeadService getService() {
            return serviceRef.get();
        }
    }

    public static class ShowIconBackToScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Show Icon
            ActionUtils.handleKeyAction(BaseType.KEY.SHOW_ICON, obtainChatHead(context).getActionTarget(), context);
        }
    }

    public enum Visibility {
        SHOW, HIDDEN
    }

    public enum NotificationType {
        SERVICE_RUNNING, TAP_TO_SHOW_ICON
    }

    private void handleVisibility(Intent intent) {
        // The extra must be one of the Visibility names, or valueOf throws; GONE takes the head
        // out of layout rather than only making it invisible.
        Visibility visibility = Visibility.valueOf((String) intent.getSerializableExtra(iconUpdateKey));
        switch (visibility) {
            case SHOW:
                chatHead.setVisibility(View.VISIBLE);
                break;
            case HIDDEN:
                chatHead.setVisibility(View.GONE);
                break;
        }
    }

    private void configureChatHead(ChatHeadManager chatHead) {
        // Size is 36 dp in pixels plus the stored step times the integer pixel value of 1 dp: with
        // the default 8 on a screen where 1 dp is 2 px, that gives 72 + 16 = 88 px.
        int mSize = PreferenceStore.getInt(getApplicationContext(), "set_size", 8);
        mSize = (int) ActionUtils.dpToPx(this, 36) + mSize * (int) ActionUtils.dpToPx(this, 1);
        chatHead.setSize(mSize);

        int mTransparency = PreferenceStore.getInt(getApplicationContext(), "set_trans", 5);
        // Alpha is 0.1 plus 0.1 per step, capped at 1: the default 5 gives 0.6, and 9 or more
        // gives full opacity.
        chatHead.setAlpha((float) Math.min(0.1 + 0.1 * (mTransparency), 1));
        try {
            // The stored index selects from ChatHeadIcons.ICONS; an out-of-range index throws, is
            // caught and logged, and setIconResource is never reached.
            int pos = PreferenceStore.getInt(getApplicationContext(), "set_icon", 0);
            chatHead.setIconResource(ChatHeadIcons.ICONS[pos]);
        } catch (Exception ex) {
            Log.e(ChatHeadService.class.getSimpleName(), ex.getMessage());
        }
    }

    private void destroyChatHead() {
        // Clearing the static field matters because onStartCommand rebuilds the overlay only when
        // it finds the manager null.
        if (chatHead != null) {
            chatHead.destroy();
            chatHead = null;
        }
    }

    private void showForegroundNotification(Intent intent) {
        // Called only when the notifyUpdateKey extra is present; reusing id 10 replaces the
        // running foreground notification.
        Notification notification = buildNotification(NotificationType.valueOf((String) intent.getSerializableExtra(notifyUpdateKey)));
        startForeground(10, notification);
    }

    private void handleOneClick() {
        // The stored string must be a BaseType.KEY name, or valueOf throws; the action targets
        // whatever the manager reports as its current target.
        BaseType.KEY gestureKey = BaseType.KEY.valueOf(PreferenceStore.getString(getApplicationContext(), GestureConfig.GestureType.ONE_CLICK.name()));
        ActionUtils.handleKeyAction(gestureKey, chatHead.getActionTarget(), getApplicationContext());
    }

    private void handleDoubleClick() {
        BaseType.KEY gestureKey = BaseType.KEY.valueOf(PreferenceStore.getString(getApplicationContext(), GestureConfig.GestureType.DOUBLE_CLICK.name()));
        ActionUtils.handleKeyAction(gestureKey, chatHead.getActionTarget(), getApplicationContext());
    }

    private void handleLongPress() {
        BaseType.KEY gestureKey = BaseType.KEY.valueOf(PreferenceStore.getString(getApplicationContext(), GestureConfig.GestureType.LONG_PRESS.name()));
        ActionUtils.handleKeyAction(gestureKey, chatHead.getActionTarget(), getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is created on the first-run path of onStartCommand; a bind before that gets a
        // new one, so the caller can still stop the service it created.
        return binder != null ? binder : new ServiceBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // obtainChatHead passes this listener to any bare manager it builds for the receiver.
        instance = this;
    }

    @Override
    public void onDestroy() {
        destroyChatHead();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Already running: only apply settings and handle update requests
        if (chatHead != null) {
            // A sticky restart can deliver a null intent; on this path that skips re-configuration
            // and updates entirely.
            if (intent != null) {
                configureChatHead(chatHead);
                if (intent.getSerializableExtra(notifyUpdateKey) != null) {
                    showForegroundNotification(intent);
                }
                if (intent.getSerializableExtra(iconUpdateKey) != null) {
                    handleVisibility(intent);
                }
            }
            return START_STICKY;
        }

        // The service goes foreground before the overlay is built, using the plain running
        // notification under the same id 10.
        startForeground(10, buildNotification(NotificationType.SERVICE_RUNNING));

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // The binder is kept from here on, so later binds get this same instance.
        binder = new ServiceBinder(this);

        container = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.f_widget_chathead, null, false);
        chatHeadIcon = container.findViewById(R.id.chatheadview_bg);

        // DoubleClickListener separates single from double taps; the long-click handler returns
        // true so it consumes the press.
        container.setOnClickListener(new DoubleClickListener() {

            @Override
            public void onSingleClick(View v) {
                handleOneClick();
            }

            @Override
            public void onDoubleClick(View v) {
                handleDoubleClick();
            }
        });
        container.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                handleLongPress();
                return true;
            }
        });

        chatHead = new ChatHeadManager(getApplicationContext(), this);
        ChatHeadManager.Options mConfig = new ChatHeadManager.Options();
        mConfig.shape = 1.4142f;
        chatHead.addView(container, mConfig);
        chatHead.setIconView(chatHeadIcon);

        // Posting show() to the main-thread handler defers it until this call returns, by which
        // time configureChatHead has applied size, alpha and icon.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                chatHead.show();
            }
        });

        configureChatHead(chatHead);
        if (timer != null) {
            timer.cancel();
        } else {
            timer = new Timer();
        }
        // Schedules UpdateTask at once and then every 2000 ms on the timer's own thread.
        timer.scheduleAtFixedRate(new UpdateTask(this), 0, 2000L);

        // START_STICKY asks the system to restart the service after it is killed; a new process
        // starts with the static manager null, so the overlay is rebuilt.
        return START_STICKY;
    }

    class UpdateTask extends TimerTask {
        Context context;

        public UpdateTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // TimerTask runs on the timer thread, so any work is posted to handler, which was
            // created with the service on the main thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

}
