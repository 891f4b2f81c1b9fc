package com.miralio.helpers;

import android.app.Activity;

import com.miralio.activities.MainActivity;
import com.miralio.activities.SlidingMenu;

import javax.inject.Inject;

/**
 * Picks which menu screen opens for the previewed app.
 */
public class MenuHelper {

    @Inject
    public MenuHelper() {
    }

    /**
     * The menu screen of the previewed app: MainActivity for a tab menu, SlidingMenu for a drawer.
     */
    public Class<? extends Activity> getMenuActivity(boolean isTabMenu) {
        // false opens the drawer, which is also what getIsTabMenu returns when nothing is stored.
        return isTabMenu ? MainActivity.class : SlidingMenu.class;
    }
}
