/*
 * Turns the error body of a Retrofit response into a typed object through the network manager, and
 * extracts the service's error code from it.
 */
package app.folder;

import com.minonia.android.network.NetworkManager;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Errors;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ErrorResponseParser {

    private final NetworkManager client;

    public ErrorResponseParser(NetworkManager client) {
        this.client = client;
    }

    public <T> T convertBody(ResponseBody errorBody, Class<T> paramClass) {
        return client.convertErrorBody(285212672, errorBody, paramClass);
    }

    public String getErrorCode(Response<?> response) {
        Errors errors = convertBody(response.errorBody(), Errors.class);
        // Falls back to the string "0" when the conversion yields null.
        return errors != null ? errors.getCode() : "0";
    }
}
