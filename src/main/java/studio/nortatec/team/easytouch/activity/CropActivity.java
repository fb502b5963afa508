package studio.nortatec.team.easytouch.activity;

import android.os.Environment;

/**
 * Where the cropped panel background image is kept.
 */
public class CropActivity {

    public static final String outputPath =
            Environment.getExternalStorageDirectory() + "/Pictures/panel_background.png";
}
