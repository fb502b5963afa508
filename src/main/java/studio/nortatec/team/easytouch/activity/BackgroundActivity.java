package studio.nortatec.team.easytouch.activity;

/**
 * The panel background choice. useColorsKey holds a boolean preference: true (the default) tints
 * the panel with set_color, false shows the image at CropActivity.outputPath.
 */
public class BackgroundActivity {

    public static final String useColorsKey = "use_colors";
}
