/*
 * Builds the content in onCreate: one square view per entry of COLORS, set side by side, each with
 * a click listener that writes its colour and dismisses. The slot position only numbers the title;
 * the key written is the same for every slot.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import studio.nortatec.team.easytouch.R;

/**
 * A row of colour swatches, opened for one home slot. Tapping a swatch saves it as the panel
 * colour ("set_color") and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * The first entry is the default panel colour, so the unset look can be picked again.
     */
    static final int[] COLORS = {
            Defaults.DEFAULT_COLOR, 0xFFC62828, 0xFF2E7D32, 0xFF1565C0, 0xFF6A1B9A, 0xFFEF6C00
    };

    private final int position;

    public ColorPickerDialog(Activity activity, int position) {
        super(activity);
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title shows position + 1, so slot 0 reads as slot 1.
        setTitle(getContext().getString(R.string.color_slot, position + 1));
        LinearLayout swatches = new LinearLayout(getContext());
        int size = (int) ActionUtils.dpToPx(getContext(), 48);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceStore.putInt(getContext(), "set_color", color);
                    dismiss();
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(swatches);
    }
}
