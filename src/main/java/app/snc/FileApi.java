/*
 * Retrofit calls that GET an absolute URL given at call time, each sending a Cache-Control
 * no-cache header.
 */
package app.snc;

import com.minonia.mobilecomponents.android.snc.model.Signatures;

import java.util.Map;

import app.annotation.RuntimeRetained;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileApi
{
    @GET @Headers("Cache-Control:no-cache") @RuntimeRetained
    Call<Signatures> getSignatures(@Url String url);

    @GET @Headers("Cache-Control:no-cache")
    Call<ResponseBody> getBody(@Url String url);

    @GET @Headers("Cache-Control:no-cache") @Streaming
    Call<ResponseBody> getFile(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> config);
}
