/*
 * Declares the playlist REST calls as a Retrofit interface: each takes the full URL and a header
 * map, and every method sends the fixed nrp#http_retry_enabled header. Create and the three update
 * calls POST a PlaylistDefinitionModel body and get one back, while the two list calls add paging
 * parameters through a query map.
 */
package com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext;

import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinition;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import app.annotation.RuntimeRetained;

public interface PlayListApi {

  @GET
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<PlaylistDefinitionModel> fetchPlaylist(@Url String url, @HeaderMap Map<String, String> map);

  /**
   * pageRange is marked encoded, so its keys and values go into the query string as given and must
   * already be escaped, while type is escaped by Retrofit.
   */
  @GET
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<PlaylistDefinition> fetchPlaylistList(@Url String url, @HeaderMap Map<String, String> map,
      @Query("type") String type, @QueryMap(encoded = true) Map<String, String> pageRange);

  @POST
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<PlaylistDefinitionModel> playlistCreate(@Url String url, @HeaderMap Map<String, String> map,
      @Body PlaylistDefinitionModel playlist);

  @POST
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<PlaylistDefinitionModel> playlistUpdate(@Url String url, @HeaderMap Map<String, String> map,
      @Body PlaylistDefinitionModel playlist);

  @POST
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<PlaylistDefinitionModel> playlistPathsUpdate(@Url String url,
      @HeaderMap Map<String, String> map, @Body PlaylistDefinitionModel playlist);

  @POST
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<PlaylistDefinitionModel> playlistMetadataUpdate(@Url String url,
      @HeaderMap Map<String, String> map, @Body PlaylistDefinitionModel playlist);

  /**
   * Call<Void> discards the response body, so the caller can judge success only from the response
   * status.
   */
  @DELETE
  @Headers("nrp#http_retry_enabled:true")
  Call<Void> deletePlaylist(@Url String url, @HeaderMap Map<String, String> map);

  @Deprecated
  @GET
  @Headers("nrp#http_retry_enabled:true")
  Call<ResponseBody> getPlayListElements(@Url String url, @HeaderMap Map<String, String> map,
      @QueryMap(encoded = true) Map<String, String> pageRange);
}
