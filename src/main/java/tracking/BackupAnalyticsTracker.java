package tracking;

import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AnalyticsTracker;

/**
 * Reports how each backup ended, per kind of content (0 media, 1 messages, 2 contacts), and how
 * many message backups were started.
 */
public class BackupAnalyticsTracker {

    private static final String[] TYPES = {"Media", "Messages", "Contacts"};

    private final AnalyticsTracker tracker;

    public BackupAnalyticsTracker(final AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    /** status is "Successful" or "Failed"; the log info travels along as attributes. */
    public void track(final String status, final int type, final Map<String, String> logInfo) {
        final Map<String, String> attributes = logInfo == null ? new HashMap<>() : new HashMap<>(logInfo);
        attributes.put("Status", status);
        attributes.put("Type", type >= 0 && type < TYPES.length ? TYPES[type] : String.valueOf(type));
        tracker.trackEvent(R.string.event_media_backup_complete, attributes);
    }

    /** Whether the analytics backend sends events at all. */
    public boolean isEnabled() {
        return tracker.isAnalyticsEnabled();
    }

    public void trackCount(final int count) {
        tracker.trackValue(R.string.event_media_backup_complete, String.valueOf(count));
    }

    /**
     * The summaries of one backup run (BackupSummaryMapper maps), each tracked as its kind's result:
     * "Failed" when its "Error" is not 0.
     */
    public void reportMediaSummary(final Map<String, String> media, final Map<String, String> contacts,
                                   final Map<String, String> messages) {
        trackSummary(0, media);
        trackSummary(2, contacts);
        trackSummary(1, messages);
    }

    private void trackSummary(final int type, final Map<String, String> summary) {
        track("0".equals(summary.get("Error")) ? "Successful" : "Failed", type, summary);
    }
}
