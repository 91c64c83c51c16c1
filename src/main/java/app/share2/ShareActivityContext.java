/*
 * Adapts an activity and a share title to the DescriptionView interface, so the collection paging
 * task can run without a real list screen. Most members return null or false, or do nothing.
 * getActivity, getTitle and getExtras expose the wrapped values, and refresh finishes the wrapped
 * activity.
 */
package app.share2;

import android.app.Activity;
import android.os.Bundle;

import app.description2.DescriptionView;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.RootActivity;

class ShareActivityContext implements DescriptionView
{
    final Activity activity;
    final String title;
    ShareActivityContext(final ShareOptionsHelper helper, final String title, final Activity activity) {
        this.title = title;
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onCloseRequested() {
        //nothing to do here
    }

    @Override
    public void refresh() {
        activity.finish();
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public void setSelectionMode(boolean active) {
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public QueryDto createQuery(String typeOfItem) {
        return null;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public Bundle getExtras() {
        // Extras are available only when the activity is a RootActivity. Any other activity yields
        // null.
        return activity instanceof RootActivity ? ((RootActivity) activity).getExtras() : null;
    }
}
