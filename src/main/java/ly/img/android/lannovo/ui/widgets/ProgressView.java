/*
 * Overlay that shows a progress message while the editor exports or loads. The constructor
 * requires an EditorHost context, inflates the spinner layout through its inflater and registers
 * with the context's StateHandler. onStateChanged then picks the message and visibility from the
 * progress state, and onExportProgress replaces the text with a percentage during export.
 */
package ly.img.android.lannovo.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.model.state.ProgressState;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIRelativeContainer;
import ly.img.android.lannovo.ui.activity.EditorHost;

public class ProgressView extends BrivaTixUIRelativeContainer {

    private TextView progressText;
    private Resources resources;

    {
        // The instance initializer runs after the superclass constructor returns and before the
        // rest of this class's constructor body.
        resources = getResources();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflate layout
        Context ctx = getContext();
        // Any other context type makes construction fail immediately.
        if (!(ctx instanceof EditorHost)) {
            throw new IllegalArgumentException("Context needs to be an BrivaTixContext");
        }
        EditorHost brivaTixContext = (EditorHost) ctx;
        LayoutInflater inflater = brivaTixContext.getLayoutInflater();
        View vg = inflater.inflate(R.layout.brivatix_popup_activity_spinner, this);
        progressText = (TextView) vg.findViewById(R.id.progress);


        // Registration is skipped in the layout editor's preview; at runtime a missing handler
        // makes construction fail.
        if (!isInEditMode()) {
            try {
                StateHandler.findInViewContext(getContext()).register(this);
            } catch (StateHandler.StateHandlerNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Update progress in text
    protected void onExportProgress(ProgressState state) {
        if (state.isExporting()) {
            // Truncates to one decimal place; e.g. 0.4567 becomes 456.7, then 456, then 45.6,
            // which is shown as "45.6%".
            float percent = (int) (state.getProgress() * 1000) / 10f;
            String progress = percent + "%";
            String progressString = resources.getString(R.string.lannovo_editor_text_exportProgress, progress);

            progressText.setText(progressString);

        }
    }


    // Show the progress view while exporting or loading
    protected void onStateChanged(ProgressState state) {
        boolean exporting = state.isExporting();
        boolean loading = state.isLoading();

        // When both flags are set, the export message wins.
        if (exporting) {
            progressText.setText(R.string.lannovo_editor_text_exportProgressUnknown);
        } else if (loading) {
            progressText.setText(R.string.lannovo_editor_text_loadProgressUnknown);
        }

        if (exporting || loading) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

    }
}
