package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Torch through CameraManager.setTorchMode on the first camera with a flash unit. The system
 * reports every torch change to one callback registered for the process, which keeps the states
 * that isOn reads.
 */
public class Camera2FlashlightController implements FlashlightController {

    private static final String TAG = "Camera2Flashlight";
    /**
     * Every toggle and every torch callback runs on the main thread, so the states need no lock.
     */
    private static final Map<String, Boolean> torchStates = new HashMap<>();
    private static final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String id, boolean enabled) {
            torchStates.put(id, enabled);
        }

        @Override
        public void onTorchModeUnavailable(String id) {
            torchStates.put(id, false);
        }
    };

    private final CameraManager cameraManager;
    private final String cameraId;

    public Camera2FlashlightController(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraId = findFlashCamera();
    }

    private String findFlashCamera() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            Log.e(TAG, "Cannot list cameras", e);
        }
        return null;
    }

    @Override
    public boolean isSupported() {
        return cameraId != null;
    }

    /**
     * Registers the one callback each time: registering the same callback again replaces it (no
     * duplicate) and makes the system report the current states anew.
     */
    @Override
    public void initialize(Context context) {
        cameraManager.registerTorchCallback(torchCallback, new Handler(Looper.getMainLooper()));
    }

    @Override
    public boolean isOn() {
        return Boolean.TRUE.equals(torchStates.get(cameraId));
    }

    @Override
    public void turnOn() {
        setTorch(true);
    }

    @Override
    public void turnOff() {
        setTorch(false);
    }

    /**
     * The torch holds no camera open here, so there is nothing to give back.
     */
    @Override
    public void onTurnedOff() {
    }

    /**
     * The state is recorded at once as well, so a toggle that follows before the callback arrives
     * sees it.
     */
    private void setTorch(boolean enabled) {
        try {
            cameraManager.setTorchMode(cameraId, enabled);
            torchStates.put(cameraId, enabled);
        } catch (CameraAccessException e) {
            Log.e(TAG, "Cannot switch the torch", e);
        }
    }
}
