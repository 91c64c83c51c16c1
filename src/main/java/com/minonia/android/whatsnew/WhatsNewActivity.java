/*
 * Screen that shows the paged "what's new" panels. onCreate sets the orientation, hides the action
 * bar, loads the panels into a ViewPagerAdapter and connects them to a SwiperControl, a
 * WhatsNewListener and the announcer. If there are no panels, or the user presses back, dismisses
 * or finishes, the screen turns off the what's-new setting and closes. The fields are filled by
 * WhatsNewActivityMembersInjector, which is why they are not private.
 */
package com.minonia.android.whatsnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import app.accessibility.AccessibilityHelper;
import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.pager.ViewPagerAdapter;
import app.whatsnew.WhatsNewPanelLoader;
import app.whatsnew.WhatsNewPanelSettings;
import app.whatsnew2.WhatsNewViewFactory;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.whatsnew.views.SwiperControl;
import com.minonia.syncdrive.btcloud.R;

public class WhatsNewActivity extends BaseActivity {
    protected AnalyticsTracker analytics;

    AccessibilityHelper announcer;
    ApplicationLabelFormatter preferences;
    ViewPagerAdapter adapter;
    PreferenceStore settings;
    WhatsNewViewFactory panelProvider;
    WhatsNewPanelSettings whatsNewSetting;


    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup if BaseActivity reports that the activity has exited, so no view or adapter
        // is created.
        if (getExited()) {
            return;
        }
        // Tablets follow the sensor orientation, and all other devices are locked to portrait.
        if (showTabletUI()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if(getSupportActionBar() != null) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            getSupportActionBar().hide();
        }

        setContentView(R.layout.whats_new_activity, false);

        Context context = getApplicationContext();
        Resources resources = getApplicationContext().getResources();
        // featureManagerProvider and log are inherited from BaseActivity; settings and preferences
        // must already be injected here.
        WhatsNewPanelLoader loader = new WhatsNewPanelLoader(resources, featureManagerProvider, settings, log, preferences);
        adapter = new ViewPagerAdapter(context, loader, panelProvider);
        // With zero panels there is nothing to show, so the setting is turned off to stop the
        // screen being offered again.
        if (0 == adapter.getCount()) {
            whatsNewSetting.setWhatsNewPanelEnabled(false);
            finish();
            return;
        }

        SwiperControl control = (SwiperControl)findViewById(R.id.swiper_control);
        control.setPagerAdapter(adapter);

        WhatsNewListener listener = new WhatsNewListener(this);
        control.setListener(listener);
        // SwiperControl uses the announcer whenever a page changes, so it has to be set before any
        // page selection.
        control.setAnnouncer(announcer);
        // Report the first panel as displayed
        listener.onPageSelected(0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like dismiss: it turns off the setting and finishes, and it consumes the
        // key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            whatsNewSetting.setWhatsNewPanelEnabled(false);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the pages on every resume so the adapter shows current content.
        adapter.notifyDataSetChanged();
        analyticsSessionStart();
    }

}
