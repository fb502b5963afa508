package unnamed;

import studio.nortatec.team.easytouch.R;

/**
 * The floating icon's pictures; the "set_icon" setting is an index into ICONS.
 */
public class ChatHeadIcons {

    public static final int[] ICONS = {
            R.drawable.ic_chathead_0,
            R.drawable.ic_chathead_1,
            R.drawable.ic_chathead_2
    };
}
