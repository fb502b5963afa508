package unnamed;

import android.app.Fragment;

/**
 * Common base of the settings pages.
 */
public class BaseFragment extends Fragment {
}
