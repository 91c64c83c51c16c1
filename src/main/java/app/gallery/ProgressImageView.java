/*
 * Base for image load listeners that pair a ProgressBar with an ImageView; subclasses call
 * showImageHideProgress when loading ends.
 */
package app.gallery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.minonia.android.util.Logger;

public abstract class ProgressImageView {
    protected Logger logger;

    protected Context context;

    protected ProgressBar progressBar;

    protected ImageView imageView;

    public ProgressImageView(Logger logger, Context context, ProgressBar progressBar, ImageView imageView) {
        this.logger = logger;
        this.context = context;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    /**
     * Either view may be null and is then skipped. GONE also frees the progress bar's layout
     * space.
     */
    protected void showImageHideProgress() {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
