/*
 * Holds an ErrorDisplayer and a NabException until run() is called, then asks the displayer to
 * show a dialog for that exception; NabCallbackHandler posts it with runOnUiThread.
 */
package app.homescreen;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayer;

class ErrorDialogRunnable implements Runnable {
    final ErrorDisplayer displayer;
    final NabException exception;

    ErrorDialogRunnable(final HomeScreenFragment fragment, final ErrorDisplayer errorDisplayer, final NabException exception) {
        this.displayer = errorDisplayer;
        this.exception = exception;
    }

    @Override
    public void run() {
        this.displayer.showErrorDialog(this.exception);
    }
}
