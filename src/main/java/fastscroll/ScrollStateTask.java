/*
 * Locks the scroller before running, asks the tracker to fill its offset cache, then unlocks the
 * scroller; while it is locked, drag moves are ignored. The fill is skipped once release() has
 * cleared the tracker.
 */
package fastscroll;

import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;
import app.lazy.ModelHolder;

public class ScrollStateTask extends AsyncTask<Void, Void, Void> {
    FastScroller scroller;

    public ScrollStateTask(Logger logger, ModelHolder modelHolder, FastScroller scroller) {
        super(logger, modelHolder);
        this.scroller = scroller;
    }

    @Override
    protected Void doInBackground(Void[] voidArr) {
        ScrollPositionTracker scrollPositionTracker = this.scroller.scrollHandler;
        if (scrollPositionTracker != null) {
            scrollPositionTracker.updateScrollOffset();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void voidR) {
        this.scroller.setLocked(false);
    }

    @Override
    protected void onPreExecute() {
        this.scroller.setLocked(true);
    }
}
