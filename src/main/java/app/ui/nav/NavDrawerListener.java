/*
 * Drawer listener that reports each drawer opening to NavMenuTracker and writes a debug log line
 * on close; the slide and state-change callbacks do nothing.
 */
package app.ui.nav;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.analytics4.NavMenuTracker;
import com.minonia.android.util.Logger;

public class NavDrawerListener implements DrawerLayout.DrawerListener {
    private Logger logger;
    private NavMenuTracker navigationController;

    public NavDrawerListener(NavMenuTracker navMenuTracker, Logger logger) {
        this.navigationController = navMenuTracker;
        this.logger = logger;
    }

    @Override
    public void onDrawerClosed(View view) {
        this.logger.debug("f", "onDrawerClosed");
    }

    @Override
    public void onDrawerOpened(View view) {
        // DrawerLayout calls this once the drawer has settled fully open, so a drag that springs
        // back shut is not counted.
        this.navigationController.trackMenuOpened();
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
