/*
 * Shows a three-button rating dialog over the activity. The constructor wires each button to one
 * listener method, and the caller attaches that listener afterwards with setListener. A button's
 * click passes to the listener only if one is set at the moment of the click; before that, clicks
 * do nothing. The constructor is package-private, so code outside this package obtains the dialog
 * from ActivityPresenterFactory.
 */
package app.cleanup.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.minonia.syncdrive.btcloud.R;

/**
 * The app-rating prompt: rate now, send feedback instead, or never be asked again. Each button
 * tells the listener; the rating manager decides what follows.
 */
public class ActivityPresenter extends AlertDialog {

    /**
     * Receives exactly one of the three calls per button click: rate (positive), feedback
     * (neutral) or no (negative).
     */
    public interface ActivityListener {
        void onRate();

        void onFeedback();

        void onNo();
    }

    /**
     * Null until setListener runs; it is read when a button is clicked, not when the dialog is
     * built, so it can be set or replaced after construction.
     */
    private ActivityListener listener;

    /**
     * Setting the owner activity lets the dialog's getOwnerActivity return the activity it was
     * created for.
     */
    ActivityPresenter(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        setTitle(activity.getString(R.string.appenrich_rating_title));
        setMessage(activity.getString(R.string.appenrich_rating_message));
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.appenrich_rating_rate),
                (dialog, which) -> {
                    // The null check makes a click before setListener a no-op instead of a
                    // NullPointerException.
                    if (listener != null) {
                        listener.onRate();
                    }
                });
        setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.appenrich_rating_feedback),
                (dialog, which) -> {
                    if (listener != null) {
                        listener.onFeedback();
                    }
                });
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.appenrich_rating_no),
                (dialog, which) -> {
                    if (listener != null) {
                        listener.onNo();
                    }
                });
    }

    /**
     * Replaces any earlier listener; passing null turns later clicks into no-ops.
     */
    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }
}
