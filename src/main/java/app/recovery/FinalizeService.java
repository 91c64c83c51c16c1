/*
 * Retrofit interface for the finalize call. The empty @POST path is replaced by the full URL
 * passed through @Url, each header argument fills the named request header, and the body is sent
 * as given.
 */
package app.recovery;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface FinalizeService {
  @POST("")
  Call<ResponseBody> postFinalize(
          @Url String url,
          @Header("X-Client-Platform") String clientPlatform,
          @Header("X-Client-Identifier") String clientIdentifier,
          @Header("Accept-encoding") String acceptEncoding,
          @Header("Accept") String accept,
          @Header("Authorization") String authorization,
          @Header("User-Agent") String userAgent,
          @Body RequestBody body
  );
}
