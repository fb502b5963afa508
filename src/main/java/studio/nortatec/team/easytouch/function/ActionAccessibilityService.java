package studio.nortatec.team.easytouch.function;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service. The floating icon and the panel send it a view-click event
 * whose first text is a command (ActionUtils.triggerBackEvent and triggerPowerOff), which it
 * carries out as a global action.
 */
public class ActionAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_CLICKED || event.getText().isEmpty()) {
            return;
        }
        String command = String.valueOf(event.getText().get(0));
        switch (command) {
            case "back":
            case "action_gesture":
                performGlobalAction(GLOBAL_ACTION_BACK);
                break;
            case "powerOff":
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                break;
            default:
                break;
        }
    }

    @Override
    public void onInterrupt() {
    }
}
