/*
 * On task success, passes the result list to the view registered under recent_stories, which must
 * implement StatusBinder. A missing adapter or view skips the update without notice.
 */
package app.homescreen;

import java.util.List;

import app.callback5.NoOpTaskCallback;
import app.di.members.StatusBinder;

class RecentStoriesCallback extends NoOpTaskCallback {

    final SlidesHomeScreenFragment owner;

    RecentStoriesCallback(final SlidesHomeScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final Object res) {
        // The result must be a List, or this cast throws.
        final List recents = (List) res;
        owner.mLog.d("SlidesHomeScreenCardFragment", "in onSuccess of SimpleGuiCallback");
        if (owner.homeAdapter != null) {
            StatusBinder sb = (StatusBinder) owner.homeAdapter.findViewByKey("recent_stories");
            if (sb != null) {
                sb.showStories(recents);
            }

        }
    }
}
