package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the floating head as an overlay window. The head's views sit in one root frame, which is
 * the window added to the WindowManager and the view actions hide, show and send events from.
 */
public class ChatHeadManager {

    public static class Options {
        /**
         * Ratio of the head's size to its icon's: 1.4142 (the square root of 2) fits a square
         * icon inside a round head.
         */
        public float shape = 1f;
    }

    private final WindowManager windowManager;
    private final FrameLayout root;
    private final WindowManager.LayoutParams params;
    private Options options = new Options();
    private ImageView iconView;
    private boolean attached;

    /**
     * The listener is told of no event yet; the head's clicks go to the listeners set on its views.
     */
    public ChatHeadManager(Context context, ChatHeadListener listener) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        root = new FrameLayout(context);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
    }

    public void addView(View view, Options options) {
        this.options = options;
        root.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Sizes the head to size px square and its icon to size / shape.
     */
    public void setSize(int size) {
        params.width = size;
        params.height = size;
        if (iconView != null) {
            int iconSize = (int) (size / options.shape);
            iconView.getLayoutParams().width = iconSize;
            iconView.getLayoutParams().height = iconSize;
            iconView.requestLayout();
        }
        updateWindow();
    }

    public void setAlpha(float alpha) {
        params.alpha = alpha;
        updateWindow();
    }

    public void setVisibility(int visibility) {
        root.setVisibility(visibility);
    }

    public View getActionTarget() {
        return root;
    }

    public void show() {
        if (!attached) {
            windowManager.addView(root, params);
            attached = true;
        }
        root.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        if (attached) {
            windowManager.removeView(root);
            attached = false;
        }
    }

    private void updateWindow() {
        if (attached) {
            windowManager.updateViewLayout(root, params);
        }
    }
}
