package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.warning.LargeFileWarningIntentFactory;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MediaDescriptionItem;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Inject;

/**
 * Screen helpers the activities and fragments share: whether the tablet layouts are in use, and how
 * a Facebook album title is shown in the action bar (the source is shown by an icon, so the prefix
 * naming it is dropped from the text).
 */
public class BaseActivityUtils {

    static final String FACEBOOK_TITLE_PREFIX = "Facebook - ";

    private final Context context;

    private final LargeFileWarningIntentFactory warnings;

    @Inject
    public BaseActivityUtils(Context context, LargeFileWarningIntentFactory warnings) {
        this.context = context;
        this.warnings = warnings;
    }

    /**
     * A song at or over the transcode limit cannot be cast (CastManager): the song-too-large warning
     * (its name and the configured limit) is shown instead. The application context needs a new task.
     */
    public void promptForDownload(MediaDescriptionItem item) {
        Intent intent = warnings.getSongWarningIntent(context, "err_song_too_large", item.getTitle());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A deep-linked item at or over the transcode limit cannot be played in place
     * (PhotosAndVideosDeeplinkingActivity): the large-file warning is shown, as the viewer does for
     * an item it cannot open (GalleryViewActivity.onValidationFailed).
     */
    public void openItem(DescriptionItem item) {
        warnings.showWarningNewTask2(context, "err_file_too_large");
    }

    /**
     * True on screens wide enough for the tablet layouts (res/values-sw600dp).
     */
    public boolean isTablet() {
        return context.getResources().getBoolean(R.bool.tablet_ui);
    }

    /**
     * Whether a transfer status screen closes itself once its run is done or cancelled
     * (UploadDownloadStatusHelper.finishActivityIfDone): it does on phones; the tablet layout keeps
     * it open with the finished layout (displayOperationFinishedLayout) shown.
     */
    public boolean shouldFinishActivity() {
        return !isTablet();
    }

    public boolean isFacebookTitle(String title) {
        return title != null && title.length() > FACEBOOK_TITLE_PREFIX.length() && title.startsWith(FACEBOOK_TITLE_PREFIX);
    }

    /**
     * The album name of a Facebook title, without its source prefix.
     */
    public String formatFacebookTitle(String title) {
        return isFacebookTitle(title) ? title.substring(FACEBOOK_TITLE_PREFIX.length()).trim() : title;
    }

    /**
     * The nearest parent of the view that has the given id; null when none has it.
     */
    public ViewParent findParentById(View view, int id) {
        ViewParent parent = view.getParent();
        while (parent instanceof View && ((View) parent).getId() != id) {
            parent = parent.getParent();
        }
        return parent instanceof View ? parent : null;
    }

    /**
     * Layout params of the kind the given params are (frame, linear or relative layout), sized and
     * with the margins of the defaults, placed by the gravity; the defaults when the kind is none
     * of these.
     */
    public ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams parentParams, int gravity,
                                                     ViewGroup.MarginLayoutParams defaults) {
        if (parentParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(defaults);
            params.gravity = gravity;
            return params;
        }
        if (parentParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaults);
            params.gravity = gravity;
            return params;
        }
        if (parentParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(defaults);
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            return params;
        }
        return defaults;
    }
}
