/*
 * Keeps running per-event tallies in a ParamsEditor. Each recorded event adds its configured
 * weight to sum[name], one to count[name] and its weight to total[ALL].
 */
package app.feedback.count;

import android.text.TextUtils;

import app.feedback.params.ParamsEditor;

import com.minonia.android.features.appfeedback.appevent.AppEvent;
import com.minonia.android.features.appfeedback.config.ConfigUpdater;

import java.util.TreeMap;

public class AppEventCounter {
    private final ParamsEditor store;
    private final ConfigUpdater config;

    public AppEventCounter(ConfigUpdater config, ParamsEditor store) {
        this.config = config;
        this.store = store;
        // Seeds total[ALL] with 0 only when it is absent, so an existing total survives
        // construction.
        if (!store.getParams().containsKey("total[ALL]")) {
            store.setIntParam("total[ALL]", 0);
        }
    }

    private String countKey(String eventName) {
        return "count[" + eventName + "]";
    }

    private String sumKey(String eventName) {
        return "sum[" + eventName + "]";
    }

    public void recordEvent(String eventName) {
        long eventTime = System.currentTimeMillis();
        int eventWeight = 0;
        TreeMap<String, String> appEventsConfig = config.getConfig();
        if (appEventsConfig != null && appEventsConfig.containsKey(eventName)) {
            String weightStr = appEventsConfig.get(eventName);
            // An event missing from the config or with an empty weight counts as weight 0, and a
            // non-numeric weight throws NumberFormatException. Example: with config open=5,
            // recordEvent("open") adds 5 to sum[open], 1 to count[open] and 5 to total[ALL].
            eventWeight = Integer.parseInt(TextUtils.isEmpty(weightStr) ? "0" : weightStr);
        }
	AppEvent event = new AppEvent(eventName,eventTime,eventWeight);
        // When the config's dontIncrementEventScores flag is set, nothing is stored.
        if (!config.getConfig().getDontIncrementEventScores()) {
            store.incrementIntParam(this.sumKey(event.getName()), event.getWeight());
            store.incrementIntParam(this.countKey(event.getName()), 1);
            store.incrementIntParam("total[ALL]", event.getWeight());
        }
    }

    /**
     * total[ALL] is left unchanged by a reset.
     */
    public void resetEvents(String...eventNames){
        // Sets each event's sum and count back to zero.
        for (String eventName : eventNames) {
            store.setIntParam(sumKey(eventName), 0);
            store.setIntParam(countKey(eventName), 0);
        }
    }

}
