/*
 * Shows a swipeable series of "what's new" pages built by a PagerAdapter around a SwiperWidget,
 * and clears the show-whats-new preference when the user leaves with Back or there is nothing to
 * show. onCreate sets the orientation and hides the action bar before the content view, builds the
 * adapter, and finishes at once if it has zero pages; otherwise it attaches the adapter, a
 * PagerSwipeListener and the accessibility manager to the SwiperControl. onResume refreshes the
 * adapter each time the screen returns, and onResume and onPause bracket the analytics session.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;
import com.bridato.syncdrive.android.ui.adapters.PagerAdapter;
import com.bridato.syncdrive.android.ui.gui.widget.swiper.SwiperWidget;
import com.bridato.syncdrive.android.ui.nab.customViews.SwiperActionsListener;
import com.bridato.syncdrive.android.ui.nab.customViews.SwiperControl;
import com.bridato.syncdrive.android.ui.util.PlaceholderHelper;
import com.minonia.android.util.Logger;
import com.minonia.android.metrics.analytics.Analytics;
import com.minonia.android.uicommon.accessibility.AccessibilityFeatureManager;
import com.minonia.syncdrive.btcloud.R;

public class WhatsNewActivity extends BaseActivity implements Constants {

    PreferencesEndPoint syncPreferences;

    PlaceholderHelper uiHelper;

    AccessibilityFeatureManager accessibilityFeatureManager;

    protected Analytics appState;

    PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        
        superOnCreate(savedInstanceState);

        // Stops setup right after the base onCreate when getExited() is true.
        if (getExited()) {
            return;
        }

        applyOrientation();
        // Runs before setContentView because a window feature must be requested before content is
        // added.
        setupActionBar();

        setContentView(R.layout.whats_new_activity, false);

        pagerAdapter = createPagerAdapter();
        // An empty adapter would leave a blank screen, so the preference is cleared and the
        // activity closes without attaching anything.
        if (pagerAdapter.getPageCount() == 0) {
            // Nothing to show
            preferenceManager.setShowWhatsNew(false);
            finish();
            return;
        }

        // Create and set adapter for control:
        final SwiperControl control = (SwiperControl) findViewById(R.id.swiper_control);
        control.setAdapter(pagerAdapter);

        final SwiperActionsListener listener = new PagerSwipeListener(this);
        control.setSwiperActionsListener(listener);
        control.setAccessibilityFeatureManager(accessibilityFeatureManager);

        // Set the initial state explicitly.
        listener.onPageSelected(0);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed here by returning true after clearing the preference, so leaving with
        // Back also stops the screen from appearing again; other keys go to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.preferenceManager.setShowWhatsNew(false);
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
        // Refreshes page content every time the activity comes to the foreground, including right
        // after onCreate.
        pagerAdapter.refresh();
        analyticsSessionStart();
    }

    void superOnCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the widget with the application context rather than the activity, and with
     * syncPreferences as its preference source.
     */
    PagerAdapter createPagerAdapter() {
        return new PagerAdapter(getApplicationContext(),
                createSwiperWidget(getApplicationContext(), this.mApiConfigManager, this.syncPreferences,
                        this.log, this.uiHelper));
    }

    /**
     * The preferenceManager parameter shadows the field of the same name used in onCreate and
     * onKeyDown; here it is whatever the caller passes.
     */
    SwiperWidget createSwiperWidget(final Context context, final ApiConfigManager apiConfigManager,
            final PreferencesEndPoint preferenceManager, final Logger log, final PlaceholderHelper uiHelper) {
        return new SwiperWidget(context.getResources(), apiConfigManager, preferenceManager, log, uiHelper);
    }

    // Removes the window title when an action bar is present.
    void setupActionBar() {
        if (null != this.getSupportActionBar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getSupportActionBar().hide();
        }
    }

    /**
     * Uses sensor orientation on tablets and locks portrait orientation on phones.
     */
    void applyOrientation() {
        if (showTabletUI()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
