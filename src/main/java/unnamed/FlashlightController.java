package unnamed;

import android.content.Context;

/**
 * Switches the camera's flash as a torch. A controller is built for each toggle, so isOn reports
 * the torch's actual state rather than anything the instance remembers.
 */
public interface FlashlightController {

    boolean isSupported();

    void initialize(Context context);

    boolean isOn();

    void turnOn();

    void turnOff();

    /**
     * Called after turnOff; gives back what keeping the light on needed.
     */
    void onTurnedOff();
}
