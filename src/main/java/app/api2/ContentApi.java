/*
 * Declares two Retrofit calls that take a full URL and a header map from the caller. The POST
 * sends a request body and parses the reply into ContentMetadataDto, and the GET returns the raw
 * response body.
 */
package app.api2;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import app.annotation.GsonAnnotation;
import app.api.model.ContentMetadataDto;

public interface ContentApi {

    @POST
    @Headers("nrp#http_retry_enabled:true")
    @GsonAnnotation
    Call<ContentMetadataDto> uploadContent(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body RequestBody requestBody
    );

    @GET
    @Headers("nrp#http_retry_enabled:true")
    @Streaming
    Call<ResponseBody> downloadContent(
            @Url String url,
            @HeaderMap Map<String, String> headers
    );
}
