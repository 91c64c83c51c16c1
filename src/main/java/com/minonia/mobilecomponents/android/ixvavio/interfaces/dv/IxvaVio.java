/*
 * Declares the DV REST calls as a Retrofit interface. Every method takes the full request URL
 * through @Url and extra headers through @HeaderMap, and returns a Call that does nothing until
 * the caller runs execute or enqueue. Request data travels three ways: as a typed object or raw
 * RequestBody via @Body, as form fields via @FormUrlEncoded and @Field, or as query parameters.
 * Methods marked with the fixed nrp#http_retry_enabled header send that entry on top of the mapped
 * headers.
 */
package com.minonia.mobilecomponents.android.ixvavio.interfaces.dv;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.chunk.ChunkBody;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Job;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.QueryChallengeDetails;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.QueryChallengeResponse;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repositories;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Commands;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import app.annotation.RuntimeRetained;

/**
 * Retrofit interface to construct the DV REST calls.
 */
public interface IxvaVio {

  /**
   * The RequestBody is sent as given, with its own content type, and the converter parses
   * ChunkBody from the response.
   */
  @POST
  @RuntimeRetained
  Call<ChunkBody> sendChunk(@Url String url, @HeaderMap Map<String, String> headers,
      @Body RequestBody requestBody);

  @GET
  @Streaming
  Call<ResponseBody> getFileContent(@Url String path, @HeaderMap Map<String, String> properties,
      @QueryMap Map<String, String> query);

  /**
   * Both encoded fields are sent without further escaping, so destination and each source path
   * must already be URL-encoded. The source list repeats the field once per element, and booleans
   * are sent as true or false.
   */
  @FormUrlEncoded
  @Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
  @POST
  Call<ResponseBody> move(@Url String url, @HeaderMap Map<String, String> properties,
      @Field(value = "destination", encoded = true) String destination,
      @Field(value = "source", encoded = true) List<String> file,
      @Field(value = "safe") boolean safe, @Field(value = "conflictSolve") String conflictSolve,
      @Field(value = "asyncSupported") boolean asyncSupported);

  @GET
  @RuntimeRetained
  Call<ResponseBody> getFile(@Url String path, @HeaderMap Map<String, String> properties,
      @QueryMap Map<String, String> query);

  /**
   * Each path in the list becomes its own path field, and a null purge or ignoreMissing leaves
   * that field out of the form.
   */
  @FormUrlEncoded
  @POST
  @RuntimeRetained
  Call<ResponseBody> delete(@Url String url, @HeaderMap Map<String, String> properties,
      @Field(value = "path", encoded = true) List<String> file, @Field(value = "purge") String purge,
      @Field(value = "ignoreMissing") Boolean ignoreMissing);

  /**
   * Streams the raw body the same way getFileContent does, but takes no query map.
   */
  @Streaming
  @GET
  @Headers("nrp#http_retry_enabled:true")
  Call<ResponseBody> fullSyncGet(@Url String url, @HeaderMap Map<String, String> requestProperties);

  @GET
  @RuntimeRetained
  Call<User> getUserProfile(@Url String url, @HeaderMap Map<String, String> properties);

  /**
   * Each entry in body becomes one form field.
   */
  @FormUrlEncoded
  @POST
  @RuntimeRetained
  Call<User> updateUserProfile(@Url String url, @HeaderMap Map<String, String> properties,
      @FieldMap HashMap<String, String> body);

  @GET
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<Repositories> listRepositories(@Url String url, @HeaderMap Map<String, String> properties);

  @GET
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<Repository> getRepository(@Url String url, @HeaderMap Map<String, String> properties);

  /**
   * Unlike in move and delete, these paths are escaped by Retrofit, so pass them unescaped.
   */
  @FormUrlEncoded
  @Headers("nrp#http_retry_enabled:true")
  @POST
  @RuntimeRetained
  Call<ResponseBody> getFiles(@Url String url, @HeaderMap Map<String, String> properties,
      @Field("path") List<String> file, @Field("showDeleted") boolean showDeleted);

  /**
   * This overload serializes the whole Repository as the body, while the form overload further
   * down sends only name and type.
   */
  @Headers("nrp#http_retry_enabled:true")
  @POST
  @RuntimeRetained
  Call<Repository> createRepository(@Url String url, @HeaderMap Map<String, String> properties,
      @Body Repository repository);

  /**
   * Destination comes before source here, the reverse of copyAsync, and both must already be
   * encoded.
   */
  @FormUrlEncoded
  @POST
  @RuntimeRetained
  Call<ResponseBody> copy(@Url String url, @HeaderMap Map<String, String> properties,
      @Field(value = "destination", encoded = true) String to,
      @Field(value = "source", encoded = true) String from, @Field("safe") boolean safe,
      @Field("conflictSolve") String resolve, @Field("preserveCreationDate") boolean preserve);

  /**
   * Sends every option as a query parameter on a POST with no body.
   */
  @POST
  @RuntimeRetained
  Call<ResponseBody> copyAsync(@Url String url, @HeaderMap Map<String, String> properties,
      @Query(value = "source", encoded = true) String from,
      @Query(value = "destination", encoded = true) String destination,
      @Query(value = "safe") boolean safe, @Query(value = "conflictSolve") String conflictSolve,
      @Query(value = "preserveCreationDate") boolean preserve,
      @Query(value = "asyncSupported") boolean asyncSupported,
      @Query(value = "createLinks") boolean createLinks);

  @POST
  @RuntimeRetained
  Call<QueryChallengeDetails> queryChallengeDetail(@Url String url,
      @HeaderMap Map<String, String> properties, @Body RequestBody detail);

  /**
   * The checksum travels as a query parameter on a POST with no body.
   */
  @POST
  @RuntimeRetained
  Call<QueryChallengeResponse> queryChallenge(@Url String url,
      @HeaderMap Map<String, String> properties, @Query(value = "checksum") String checkSum);

  /**
   * Here the body comes before the header map in the argument list.
   */
  @POST
  @RuntimeRetained
  Call<ResponseBody> createFinalize(@Url String url, @Body RequestBody body,
      @HeaderMap Map<String, String> properties);

  @FormUrlEncoded
  @Headers("nrp#http_retry_enabled:true")
  @POST
  @RuntimeRetained
  Call<Repository> createRepository(@Url String url, @HeaderMap Map<String, String> properties,
      @Field("name") String name, @Field("type") String type);

  @GET
  @RuntimeRetained
  Call<Usage> getUsage(@Url String url, @HeaderMap Map<String, String> requestProperties);

  @GET
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<Job> getJobDetails(@Url String url, @HeaderMap Map<String, String> requestProperties,
      @Query("uid") String uid);

  @GET
  @RuntimeRetained
  Call<Commands> fullSyncGetCommands(@Url String url,
      @HeaderMap Map<String, String> requestProperties);

  @GET
  @Headers("nrp#http_retry_enabled:true")
  @RuntimeRetained
  Call<Commands> getChanges(@Url String url, @HeaderMap Map<String, String> requestProperties);

  /**
   * Each uri element becomes a separate uri field, and the header map follows the fields here.
   */
  @FormUrlEncoded
  @Headers("nrp#http_retry_enabled:true")
  @POST
  @RuntimeRetained
  Call<ResponseBody> systemAttrDelete(@Url String url, @Field("name") String name,
      @Field("uri") String[] uri, @HeaderMap Map<String, String> properties);

  /**
   * Because createVersion is a String field, passing null leaves it out of the form.
   */
  @FormUrlEncoded
  @Headers("nrp#http_retry_enabled:true")
  @POST
  @RuntimeRetained
  Call<ResponseBody> systemAttrCreate(@Url String url, @Field("name") String name,
      @Field("value") String value, @Field("uri") String[] uri,
      @HeaderMap Map<String, String> properties, @Field("createVersion") String createVersion);

}
