/*
 * Receives NabCallback results for a HomeScreenFragment. Successes are forwarded unchanged to the
 * fragment. Failures become an error dialog, built with the fragment's errorDisplayerFactory and
 * posted to the activity's UI thread.
 */
package app.homescreen;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayer;

import android.app.Activity;

import java.util.Map;

class NabCallbackHandler implements NabCallback {

  final HomeScreenFragment fragment;

  NabCallbackHandler(HomeScreenFragment homeScreenFragment) {
    this.fragment = homeScreenFragment;
  }

    @Override
    public void onNabCallFail(NabException nabException) {
    HomeScreenFragment fragment = this.fragment;
    Activity activity = fragment.getActivity();
    // getActivity() returns null once the fragment is detached, and in that case the failure is
    // dropped without a dialog.
    if (activity != null) {
      ErrorDisplayer errorDisplayer = fragment.errorDisplayerFactory.create(activity);
      // The error dialog has to be shown on the UI thread
      activity.runOnUiThread(new ErrorDialogRunnable(fragment, errorDisplayer, nabException));
    }
  }

    @Override
    public void onNabCallSuccess(int i, Map<String, Object> map) {
    this.fragment.handleNabCallSuccess(i, map);
  }
}
