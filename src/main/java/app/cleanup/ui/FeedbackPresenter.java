package app.cleanup.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import app.analytics.AnalyticsTracker;
import app.backup.di.DispatchingClickListener;

/**
 * The feedback form offered from the rating prompt: one text field, Cancel and Send. Send hands
 * the typed text to the listener.
 */
public class FeedbackPresenter extends AlertDialog {

    public interface FeedbackListener {
        void onCancel();

        void onSend(String subject);
    }

    private final Logger logger;
    private final EditText input;
    private FeedbackListener listener;

    public FeedbackPresenter(Activity activity, Logger logger, AnalyticsTracker analyticsTracker) {
        super(activity);
        this.logger = logger;
        setOwnerActivity(activity);
        setTitle(activity.getString(R.string.appenrich_feedback_title));
        input = new EditText(activity);
        input.setHint(R.string.appenrich_feedback_hint);
        setView(input);
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.appenrich_feedback_cancel),
                (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
        // The click listener is set once the button exists (onCreate), so Send does not dismiss
        // on its own: the rating manager dismisses after taking the text.
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.appenrich_feedback_send),
                (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DispatchingClickListener(this, input));
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public static void onSubmitClick(FeedbackPresenter presenter, EditText editText, View view) {
        presenter.logger.debug("FeedbackPresenter", "onSubmitClick");
        if (presenter.listener != null) {
            presenter.listener.onSend(editText.getText().toString());
        }
    }
}
