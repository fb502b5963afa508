package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Torch through the old android.hardware.Camera API. The light stays on only while the camera is
 * held open, so the open camera is kept for the process and its flash mode tells whether the
 * torch is on.
 */
@SuppressWarnings("deprecation")
public class LegacyFlashlightController implements FlashlightController {

    private static Camera camera;

    private final Context context;

    public LegacyFlashlightController(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void initialize(Context context) {
        if (camera == null) {
            camera = Camera.open();
        }
    }

    @Override
    public boolean isOn() {
        return camera != null
                && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    @Override
    public void turnOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.startPreview();
    }

    @Override
    public void turnOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.stopPreview();
    }

    @Override
    public void onTurnedOff() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void setFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
