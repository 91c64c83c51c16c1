/*
 * Presenter that turns lifecycle and network callbacks into view requests. setNetworkAvailable
 * opens login, onStop starts initial setup and onResume shows the network error dialog. onStart
 * does nothing, and onPause and onDestroy2 only log. Every view call first checks getView() for
 * null.
 */
package app.auth5;

import app.presenter.BasePresenter;
import com.minonia.android.util.Logger;

public class StartUpController extends BasePresenter {
    private final Logger logger;

    public StartUpController(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void setNetworkAvailable(boolean isLoggedIn) {
        logger.debug("WlStartUpController", "getAccountData()");
        BasePresenter.PresenterView view = getView();
        // With no view attached the callback is dropped instead of failing; onStop and onResume
        // guard the same way.
        if (view == null) {
            return;
        }
        view.showLoginActivity(null);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        logger.debug("WlStartUpController", "initializeSetUp()");
        BasePresenter.PresenterView view = getView();
        if (view == null) {
            return;
        }
        view.setInitialSetup();
    }

    @Override
    public void onResume() {
        logger.debug("WlStartUpController", "networkError()");
        BasePresenter.PresenterView view = getView();
        if (view == null) {
            return;
        }
        view.showNetworkErrorDialog();
    }

    @Override
    public void onPause() {
        logger.debug("WlStartUpController", "onDestroy()");
    }

    @Override
    public void onDestroy2() {
        logger.debug("WlStartUpController", "resetApp()");
    }
}
