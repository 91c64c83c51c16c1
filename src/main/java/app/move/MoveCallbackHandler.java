/*
 * Turns the result of the asynchronous move request into calls on MoveDialogController. A 200
 * response runs onMoveSuccess on the activity's UI thread. Every other outcome calls
 * handleMoveError with a ModelException whose code names the failure. Transport failures map to
 * err_io or err_generic, and responses map to err_filenotfound for 404 or err_generic for anything
 * else.
 */
package app.move;

import com.bridato.syncdrive.android.model.ModelException;
import com.minonia.android.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoveCallbackHandler implements Callback<ResponseBody> {

    private final MoveDialogController moveView;
    private final Logger logger;

    public MoveCallbackHandler(final MoveDialogController view, final Logger log) {
        moveView = view;
        logger = log;
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable error) {
        logger.debug("MoveCallbackHandler", "performMove is failed");
        // An IOException passes its message along with err_io. Any other error, or a null one,
        // becomes a bare err_generic.
        if (error != null && error instanceof IOException) {
            moveView.handleMoveError(new ModelException("err_io", error.getMessage()));
        } else {
            moveView.handleMoveError(new ModelException("err_generic"));
        }
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        // Stays err_generic unless the status is 404, so a 500 and a 201 both report err_generic.
        String errorCode = "err_generic";
        if (response == null) {
            moveView.handleMoveError(new ModelException("err_generic"));
            return;
        }
        logger.debug("MoveCallbackHandler", "response = %s", response.code());
        int responseCode = response.code();
        if (HttpURLConnection.HTTP_NOT_FOUND == responseCode) {
            errorCode = "err_filenotfound";
        }

        // Only an exact 200 enters this branch. Any other code, 204 included, falls to the final
        // else with the code chosen above.
        if (HttpURLConnection.HTTP_NOT_FOUND != responseCode && HttpURLConnection.HTTP_OK == responseCode) {
            // The header is only logged, and the move still counts as a success.
            if (response.headers().get("X-ERROR-CODE") != null) {
                logger.debug("MoveCallbackHandler", "One or more files were already moved from other device");
            }
            // If the activity is gone, a 200 is reported through handleMoveError with err_generic
            // rather than dropped.
            if (response.isSuccessful() && moveView.getActivity() != null) {
                // Only the success path is posted to the UI thread. handleMoveError runs on
                // whichever thread delivers this callback.
                moveView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logger.debug("MoveCallbackHandler", "performMove is successful");
                        moveView.onMoveSuccess();
                    }
                });
            } else {
                logger.debug("MoveCallbackHandler", "performMove is failed");
                moveView.handleMoveError(new ModelException(errorCode));
            }
        } else {
            moveView.handleMoveError(new ModelException(errorCode));
        }
    }
}
