/*
 * Declares the Retrofit endpoints that NabApiClient calls. Two methods use fixed relative paths
 * resolved against the Retrofit base URL, and the other six take their target through @Url, which
 * replaces the base path. Each method merges the caller's @HeaderMap with static @Headers entries,
 * and all of them send the nrp#http_retry_enabled:true header.
 */
package app.api3;

import com.minonia.nab.vox.retrofit.model.UriResponse;
import com.minonia.nab.vox.retrofit.model.UrlsResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import deviceagent.DeviceAgent;
import deviceagent.DeviceAgentRequest;
import app.userdata.UserProfile;

public interface NabRetrofitApi {
    /**
     * An empty path with only a query asks the base URL itself for its JSON root resource; this
     * endpoint and getDeviceAgent leave out Cache-Control:no-cache.
     */
    @GET("?output=json")
    @Headers({"Accept: application/json", "nrp#http_retry_enabled:true"})
    Call<UriResponse> getUserRoot(
            @HeaderMap Map<String, String> headers);

    @GET("./deployment?output=json")
    @Headers({"Accept: application/json", "Cache-Control:no-cache", "nrp#http_retry_enabled:true"})
    Call<UrlsResponse> getDeploymentUrls(
            @HeaderMap Map<String, String> headers);

    /**
     * The only endpoint without Accept: application/json, since the body is returned raw as
     * ResponseBody; Retrofit leaves out a query parameter whose value is null.
     */
    @GET
    @Headers({"Cache-Control:no-cache", "nrp#http_retry_enabled:true"})
    Call<ResponseBody> getDeviceKey(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @Query("x-vox-key") String key,
            @Query("action") String action);

    @GET
    @Headers({"Accept: application/json", "Cache-Control:no-cache", "nrp#http_retry_enabled:true"})
    Call<List<DeviceAgent>> getListDeviceAgents(
            @HeaderMap Map<String, String> headers,
            @Url String path,
            @Query("output") String mode);

    @GET
    @Headers({"Accept: application/json", "nrp#http_retry_enabled:true"})
    Call<DeviceAgent> getDeviceAgent(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @Query("output") String mode);

    @GET
    @Headers({"Accept: application/json", "Cache-Control:no-cache", "nrp#http_retry_enabled:true"})
    Call<UserProfile> getServicesUser(
            @HeaderMap Map<String, String> headers,
            @Url String path,
            @Query("output") String mode);

    /**
     * The request object is written as the body by the configured converter, and useStandardPort
     * is sent as the text true or false.
     */
    @POST
    @Headers({"Accept: application/json", "Cache-Control:no-cache", "nrp#http_retry_enabled:true"})
    Call<ResponseBody> createDeviceAgent(
            @HeaderMap Map<String, String> headers,
            @Url String path,
            @Query("output") String mode,
            @Query("useStandardPort") boolean useStandardPort,
            @Body DeviceAgentRequest deviceAgentRequest);

    /**
     * Same shape as createDeviceAgent, but it uses PUT and has no useStandardPort parameter.
     */
    @PUT
    @Headers({"Accept: application/json", "Cache-Control:no-cache", "nrp#http_retry_enabled:true"})
    Call<ResponseBody> updateDeviceAgent(
            @HeaderMap Map<String, String> headers,
            @Url String path,
            @Query("output") String mode,
            @Body DeviceAgentRequest deviceAgentRequest);
}
