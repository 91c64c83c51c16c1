/*
 * Records a story-generated analytics event each time a generation result reports a story count,
 * tagged with the method string given at construction.
 */
package com.minonia.android.features.stories.tasks;

import com.minonia.syncdrive.btcloud.R;

import app.analytics.AnalyticsTracker;
import app.sync.api.ResultCallback;

import java.util.HashMap;

public class StoryGenerationEventReporter implements ResultCallback {

    private final AnalyticsTracker analytics;
    private final String method;

    public StoryGenerationEventReporter(AnalyticsTracker analytics, String method) {
        this.analytics = analytics;
        this.method = method;
    }

    @Override
    public void onResult(int storyCount) {
        // A fresh map is built per event. For example, method m and count 3 produce Method=m and
        // Number of Stories="3".
        HashMap<String, String> params = new HashMap<>();
        params.put("Method", this.method);
        params.put("Number of Stories", String.valueOf(storyCount));
        analytics.trackEvent(R.string.event_story_generated, params);
    }
}
