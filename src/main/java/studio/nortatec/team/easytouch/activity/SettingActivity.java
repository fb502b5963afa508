package studio.nortatec.team.easytouch.activity;

import android.os.Bundle;

import unnamed.HomeFragment;

/**
 * The settings screen the service's notification opens. It shows the home-slot colour page.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment(), "home")
                    .commit();
        }
    }
}
