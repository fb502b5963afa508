package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells one tap from two. A first tap waits for the double-tap timeout; a second tap within it
 * cancels the wait and counts as a double click, so a tap never reports both.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingSingleClick;

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);

    @Override
    public void onClick(final View v) {
        if (pendingSingleClick != null) {
            handler.removeCallbacks(pendingSingleClick);
            pendingSingleClick = null;
            onDoubleClick(v);
            return;
        }
        pendingSingleClick = new Runnable() {
            @Override
            public void run() {
                pendingSingleClick = null;
                onSingleClick(v);
            }
        };
        handler.postDelayed(pendingSingleClick, ViewConfiguration.getDoubleTapTimeout());
    }
}
