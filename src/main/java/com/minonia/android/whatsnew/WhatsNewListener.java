/*
 * Turns SwiperControl page events into activity actions: done (reset) and dismiss both log, turn
 * off the what's-new setting and finish the activity. onPageSelected sends an analytics event
 * carrying the title of the selected panel.
 */
package com.minonia.android.whatsnew;

import com.minonia.syncdrive.btcloud.R;

import app.ui.listener.PagerListener;

import java.util.HashMap;

class WhatsNewListener implements PagerListener {
    final WhatsNewActivity activity;

    WhatsNewListener(WhatsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reset() {
        activity.log.d("WhatsNewActivity", "onDone pressed, setting DisplayWhatsNew to false");
        activity.whatsNewSetting.setWhatsNewPanelEnabled(false);
        activity.finish();
    }

    @Override
    public void onDismiss() {
        activity.log.d("WhatsNewActivity", "onDismiss pressed, setting DisplayWhatsNew to false");
        activity.whatsNewSetting.setWhatsNewPanelEnabled(false);
        activity.finish();
    }

    @Override
    public void onPageSelected(int i) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Looks up the title through the activity's adapter, so i must be a valid page index of
        // that adapter.
        params.put("Panel Title", activity.adapter.getTitle(i));
        activity.analytics.trackEvent(R.string.event_whats_new_panel_displayed, params);
    }
};
