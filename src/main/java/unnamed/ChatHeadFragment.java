package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import studio.nortatec.team.easytouch.R;

/**
 * The launcher's page: one button starts the floating icon, the other asks the host activity to
 * stop it.
 */
public class ChatHeadFragment extends Fragment {

    public interface Listener {
        void onStopService();
    }

    public static ChatHeadFragment newInstance() {
        return new ChatHeadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_fragment_chathead, container, false);
        view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFloatingIcon();
            }
        });
        view.findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Listener) getActivity()).onStopService();
            }
        });
        return view;
    }

    /**
     * The icon is an overlay window, so the overlay permission screen opens first while it is not
     * granted; a tap after granting starts the icon.
     */
    private void startFloatingIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
            return;
        }
        ActionUtils.startFloatingService(getActivity());
    }
}
