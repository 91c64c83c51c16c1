package app.share2;

import android.app.Activity;
import android.view.View;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;

import java.util.List;

/**
 * The two "yes" buttons of the share location warning (ShareOptionsHelper.checkLocationAndShare):
 * mode 1 ("yes, remind") starts the share and keeps warning next time; mode 0 ("yes, don't
 * remind") starts it through onLocationWarningAccepted, which stores the opt-out.
 */
public class CopyFileAndMonitorJobOperationFactory implements View.OnClickListener {
    private final ShareOptionsHelper helper;
    private final Activity activity;
    private final boolean copyLink;
    private final boolean isStory;
    private final ListQueryDto query;
    private final List<String> extraSources;
    private final int mode;

    public CopyFileAndMonitorJobOperationFactory(ShareOptionsHelper helper, Activity activity, boolean copyLink,
                                                 boolean isStory, ListQueryDto query, List<String> extraSources, int mode) {
        this.helper = helper;
        this.activity = activity;
        this.copyLink = copyLink;
        this.isStory = isStory;
        this.query = query;
        this.extraSources = extraSources;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            helper.onLocationWarningAccepted(activity, copyLink, isStory, query, extraSources, v);
        } else {
            helper.startLoadTask(activity, copyLink, isStory, query, extraSources);
            helper.dismissShareDialog();
        }
    }
}
