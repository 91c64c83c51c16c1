/*
 * Runs blocking HTTP calls through NabRetrofitApi and turns the outcomes into model objects or
 * NabApiException error types. Each public method builds a call with headers from SyncSettings and
 * hands it to executeCall. executeCall runs a clone synchronously and either returns a successful
 * response or throws. The caller then reads the body or the headers. Two callers remap errors
 * further: getDeviceAgent turns NOT_FOUND into null, and getDeviceKey turns an empty or unreadable
 * body into SERVER_ERROR.
 */
package app.api3;

import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.api.NabApiException;
import com.minonia.nab.vox.retrofit.model.UriResponse;
import com.minonia.nab.vox.retrofit.model.UrlsResponse;

import app.sync.client.SyncSettings;

import deviceagent.DeviceAgent;
import deviceagent.DeviceAgentList;
import deviceagent.DeviceAgentRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import app.userdata.UserProfile;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class NabApiClient {

    private final Logger logger;

    /**
     * Supplies the request headers for every call and receives the status code of failed responses
     * that executeCall does not map to a specific error type.
     */
    private final SyncSettings reporter;

    private final NabRetrofitApi nabRetrofitHelper;

    public NabApiClient(final Logger logger, final SyncSettings reporter, final NabRetrofitApi nabRetrofitHelper) {
        this.logger = logger;
        this.nabRetrofitHelper = nabRetrofitHelper;
        this.reporter = reporter;
    }

    /**
     * Executes a clone because a Retrofit Call can run only once, so the caller's call object
     * stays unexecuted. A success returns the response, and 401, 404 and 409 become
     * AUTHENTICATION_ERROR, NOT_FOUND and ALREADY_EXIST. Every other outcome ends in
     * CONNECTION_OR_SERVER_ERROR, including a null response and an IOException whose message holds
     * neither code.
     */
    private Response executeCall(final Call call) throws NabApiException {

        logger.v("NabRetrofitFactory", "runCall");
        Call callClone = call.clone();
        Response response = null;

        try {
            response = callClone.execute();
            if (response != null) {
                if(response.isSuccessful())
                {
                    logger.d("NabRetrofitFactory", "runCall call.execute isSuccessful ");
                    return response;
                }
                final int s = response.code();
                logger.v("NabRetrofitFactory", "runCall Status code = %d", s);
                if (s == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new NabApiException(logger, NabApiException.AUTHENTICATION_ERROR, "Authentication error");
                } else if (s == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new NabApiException(logger, NabApiException.NOT_FOUND, "Not found");
                } else if (s == HttpURLConnection.HTTP_CONFLICT) {
                    throw new NabApiException(logger, NabApiException.ALREADY_EXIST);
                }
                // Reached only for unmapped failure codes, for example 500: the code is passed to
                // setRetryCount and the method then falls through to CONNECTION_OR_SERVER_ERROR.
                reporter.setRetryCount(s);
            }
        } catch (IOException e) {
            logger.e("NabRetrofitFactory", "runCall, IOException", e);
            // A transport failure carries no status, so its message text is scanned; a message
            // containing 404 or 409 anywhere is mapped as if the server had returned that code.
            if (e.getMessage() != null && e.getMessage().contains("404")) {
                throw new NabApiException(logger, NabApiException.NOT_FOUND);
            } else if (e.getMessage() != null && e.getMessage().contains("409")) {
                throw new NabApiException(logger, NabApiException.ALREADY_EXIST);
            }
        }
        throw new NabApiException(logger, NabApiException.CONNECTION_OR_SERVER_ERROR);
    }

    /**
     * Fetches the deployment URL set from a fixed path relative to the base URL; the body is
     * returned as parsed, with no null check.
     */
    public UrlsResponse getDeploymentUrls() throws NabApiException {
        logger.d("NabRetrofitFactory", "getDeploymentUrls");
        final Call<UrlsResponse> deploymentUrlsCall = nabRetrofitHelper.getDeploymentUrls(reporter.getHeaders());
        logger.d("NabRetrofitFactory", "getDeploymentUrls call.execute ");
        final Response<UrlsResponse> response = executeCall(deploymentUrlsCall);
        return response.body();
    }

    public DeviceAgent getDeviceAgent(final String url) throws NabApiException {
        logger.d("NabRetrofitFactory", "getDeviceAgent");
        try {
            final Call<DeviceAgent> getDeviceAgent = nabRetrofitHelper.getDeviceAgent(reporter.getHeaders(), url, "json");
            logger.d("NabRetrofitFactory", "getDeviceAgent call.execute ");
            final Response<DeviceAgent> response = executeCall(getDeviceAgent);
            return response.body();
        } catch (final NabApiException e) {
            // A missing agent is a normal outcome here, so NOT_FOUND yields null instead of an
            // exception, while every other error type is logged and rethrown unchanged.
            if (e.getErrorType() == NabApiException.NOT_FOUND)
                return null;
            logger.e("NabRetrofitFactory", "getDeviceAgent, NabApiException", e);
            throw e;
        }
    }

    /**
     * Returns the raw response text for the given key and action; a null body or an IOException
     * while reading it both end in SERVER_ERROR rather than a null or empty result.
     */
    public String getDeviceKey(final String url, final String key, final String action)
            throws NabApiException {
        logger.d("NabRetrofitFactory", "getDevicekey");
        try {
            final Call<ResponseBody> getDevicekeyCall =
                    nabRetrofitHelper.getDeviceKey(reporter.getHeaders(), url, key, action);
            logger.d("NabRetrofitFactory", "getDevicekey call.execute ");
            final Response<ResponseBody> response = executeCall(getDevicekeyCall);
            if (response.body() != null) {
                // string() reads the whole body and closes it, so the body can be consumed only
                // this once.
                final String value = response.body().string();
                logger.d("NabRetrofitFactory", "getDevicekey value received");
                return value;
            }
        } catch (final IOException cause) {
            logger.e("NabRetrofitFactory", "getDevicekey, Throwable", cause);
        }
        throw new NabApiException(logger, NabApiException.SERVER_ERROR);
    }

    public DeviceAgentList getListDeviceAgents(final String url) throws NabApiException {
        logger.d("NabRetrofitFactory", "getListDeviceAgents");
        final Call<List<DeviceAgent>> listDeviceAgentsCallExecute =
                nabRetrofitHelper.getListDeviceAgents(reporter.getHeaders(), url, "json");
        logger.d("NabRetrofitFactory", "getListDeviceAgents call.execute ");
        final Response<List<DeviceAgent>> response = executeCall(listDeviceAgentsCallExecute);
        // Callers always receive a DeviceAgentList object rather than null; setDeviceAgents is
        // skipped when the body is null.
        final DeviceAgentList deviceAgentList = new DeviceAgentList();
        final List<DeviceAgent> body = response.body();
        if (body != null) {
            logger.d("NabRetrofitFactory", "getListDeviceAgents call.execute callback.onSuccess");
            deviceAgentList.setDeviceAgents(body);
        }
        return deviceAgentList;
    }

    public UserProfile getServicesUser(final String url) throws NabApiException {
        logger.d("NabRetrofitFactory", "getServicesUser");
        final Call<UserProfile> servicesUser = nabRetrofitHelper.getServicesUser(reporter.getHeaders(), url, "json");
        logger.d("NabRetrofitFactory", "getServicesUser call.execute ");
        final Response<UserProfile> response = executeCall(servicesUser);
        return response.body();
    }

    public UriResponse getUserRoot() throws NabApiException {
        logger.d("NabRetrofitFactory", "getUserRoot");
        final Call<UriResponse> userRootCall = nabRetrofitHelper.getUserRoot(reporter.getHeaders());
        logger.d("NabRetrofitFactory", "getUserRoot call.execute ");
        Response<UriResponse> response = executeCall(userRootCall);
        return response.body();
    }

    public String createDeviceAgent(final String url, DeviceAgentRequest s)
            throws NabApiException {
        logger.d("NabRetrofitFactory", "postCreateDeviceAgent");
        // useStandardPort is always sent as false from this client.
        final Call<ResponseBody> createDeviceAgent =
                nabRetrofitHelper.createDeviceAgent(reporter.getHeaders(), url, "json", false, s);
        logger.d("NabRetrofitFactory", "postCreateDeviceAgent call.execute ");
        final Response<ResponseBody> response = executeCall(createDeviceAgent);

        String deviceAgnetId = null;
        Headers responseHeaders = response.headers();
        // The created agent's address is taken from the Location header, not the body; a missing
        // or empty header makes the method return null.
        if (responseHeaders != null && !TextUtils.isEmpty(responseHeaders.get("Location"))) {
            String location = responseHeaders.get("Location");
            logger.d("NabRetrofitFactory", "getHeader: %s", location);
            return location;
        }
        return deviceAgnetId;
    }

    /**
     * Any failure surfaces as a NabApiException from executeCall, so the returned value is true
     * whenever the method returns at all.
     */
    public boolean updateDeviceAgent(final String url, DeviceAgentRequest s)
            throws NabApiException {
        logger.d("NabRetrofitFactory", "putUpdateDeviceAgent");
        final Call<ResponseBody> updateDeviceAgent = nabRetrofitHelper.updateDeviceAgent(reporter.getHeaders(), url, "json", s);
        logger.d("NabRetrofitFactory", "putUpdateDeviceAgent call.execute ");
        executeCall(updateDeviceAgent);
        return true;
    }

}
