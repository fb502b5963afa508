/*
 * Shows seven home-page slots and opens a picker dialog for whichever one is tapped, then repaints
 * the slots through DialogActivity.refreshItems with grey as the default color. homeLayouts holds
 * the slots in index order 0 to 6, the same indices onClick passes to the dialog, so the two must
 * stay in step. The slots are repainted on resume and again whenever a picker closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import studio.nortatec.team.easytouch.R;
import studio.nortatec.team.easytouch.activity.DialogActivity;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Rebuilt on every onCreateView, in slot index order.
     */
    private List<LinearLayout> homeLayouts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_home, container, false);
        // A view made again replaces the slots of the one before.
        homeLayouts.clear();

        // setup layout color
        LinearLayout ll_home_1 = view.findViewById(R.id.ll_home_1);
        ll_home_1.setOnClickListener(this);
        homeLayouts.add(ll_home_1);

        LinearLayout ll_home_2 = view.findViewById(R.id.ll_home_2);
        ll_home_2.setOnClickListener(this);
        homeLayouts.add(ll_home_2);

        LinearLayout ll_home_3 = view.findViewById(R.id.ll_home_3);
        ll_home_3.setOnClickListener(this);
        homeLayouts.add(ll_home_3);

        LinearLayout ll_home_4 = view.findViewById(R.id.ll_home_4);
        ll_home_4.setOnClickListener(this);
        homeLayouts.add(ll_home_4);

        LinearLayout ll_home_5 = view.findViewById(R.id.ll_home_5);
        ll_home_5.setOnClickListener(this);
        homeLayouts.add(ll_home_5);

        LinearLayout ll_home_6 = view.findViewById(R.id.ll_home_6);
        ll_home_6.setOnClickListener(this);
        homeLayouts.add(ll_home_6);

        LinearLayout ll_center = view.findViewById(R.id.ll_center);
        ll_center.setOnClickListener(this);
        homeLayouts.add(ll_center);

        // Slots 1 and 2 are dimmed and disabled, so tapping them never reaches onClick.
        ll_home_2.setAlpha(0.8f);
        ll_home_2.setEnabled(false);
        ll_home_3.setAlpha(0.8f);
        ll_home_3.setEnabled(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        int defaultColor;
        // Context.getColor exists from API 23; older versions go through Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            defaultColor = getContext().getColor(R.color.grey);
        } else {
            defaultColor = getContext().getResources().getColor(R.color.grey);
        }
        DialogActivity.refreshItems(getContext(), homeLayouts, defaultColor);
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for an unmatched id, and then no dialog opens.
        int position = -1;
        switch (v.getId()) {
            case R.id.ll_home_1: {
                position = 0;
                break;
            }
            case R.id.ll_home_2: {
                position = 1;
                break;
            }
            case R.id.ll_home_3: {
                position = 2;
                break;
            }
            case R.id.ll_home_4: {
                position = 3;
                break;
            }
            case R.id.ll_home_5: {
                position = 4;
                break;
            }
            case R.id.ll_home_6: {
                position = 5;
                break;
            }
            case R.id.ll_center: {
                position = 6;
                break;
            }
        }

        if (position == -1) return;
        showPickerDialog(position);
    }

    private void showPickerDialog(int position) {
        ColorPickerDialog pickerDialog = new ColorPickerDialog(getActivity(), position);
        pickerDialog.show();
        // Set after show, which is still in time because dismissal only happens later; each close
        // repaints all slots so a new choice shows at once.
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                int defaultColor;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    defaultColor = getContext().getColor(R.color.grey);
                } else {
                    defaultColor = getContext().getResources().getColor(R.color.grey);
                }
                DialogActivity.refreshItems(getContext(), homeLayouts, defaultColor);
            }
        });
    }
}
