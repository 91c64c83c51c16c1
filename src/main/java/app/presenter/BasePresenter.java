/*
 * Holds its view through a weak reference, so the presenter never keeps a view alive; lifecycle
 * and network callbacks are left to subclasses.
 */
package app.presenter;

import java.lang.ref.WeakReference;

public abstract class BasePresenter {

    private WeakReference<PresenterView> viewRef;

    public void attachView(PresenterView view) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        viewRef = new WeakReference<>(view);
    }

    public void detachView(final PresenterView view) {
        // The reference is cleared only when the given view is the one currently attached, so a
        // late detach from a replaced view leaves the new view in place.
        if ((viewRef != null) && (view == viewRef.get())) {
            if (viewRef != null) {
                viewRef.clear();
                viewRef = null;
            }
        }
    }

    /**
     * Returns null when no view is attached or the attached view was already garbage collected.
     */
    protected PresenterView getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy2();

    public abstract void setNetworkAvailable(boolean isAvailable);


    public interface PresenterView {
        void showLoginActivity(String key);

        void setInitialSetup();

        void showNetworkErrorDialog();
    }
}
