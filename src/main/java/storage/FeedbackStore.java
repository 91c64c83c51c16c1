package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the feedback comment that could not be sent yet, so that it is sent on the next try.
 */
public class FeedbackStore {

    private static final String KEY_PENDING = "pending_feedback";

    private final SharedPreferences preferences;

    public FeedbackStore(final Context context) {
        this.preferences = context.getSharedPreferences("app_feedback", Context.MODE_PRIVATE);
    }

    /** The comment waiting to be sent, or null when there is none. */
    public String getPendingFeedback() {
        return preferences.getString(KEY_PENDING, null);
    }

    public void storePendingFeedback(final String comment) {
        preferences.edit().putString(KEY_PENDING, comment).apply();
    }

    public void clearPendingFeedback() {
        preferences.edit().remove(KEY_PENDING).apply();
    }
}
