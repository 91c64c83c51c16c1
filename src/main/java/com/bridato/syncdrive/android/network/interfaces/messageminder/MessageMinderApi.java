/*
 * Declares the Retrofit calls for importing, counting, listing, deleting and getting statistics on
 * messages. Every call takes its full URL through @Url and caller-built headers through
 * @HeaderMap, so callers choose the endpoint and add auth or other headers on each request. Each
 * call also sends an Interceptor-Id header naming the retry handler, which an OkHttp interceptor
 * can match. Results are converted into the named model types, except delete, which returns the
 * raw body.
 */
package com.bridato.syncdrive.android.network.interfaces.messageminder;

import com.bridato.syncdrive.android.network.model.messageminder.ImportResults;
import com.bridato.syncdrive.android.network.model.messageminder.Messages;
import com.bridato.syncdrive.android.network.model.messageminder.MessagesCounts;
import com.bridato.syncdrive.android.network.model.messageminder.MessagesStats;
import com.minonia.android.network.annotation.RetryHandler;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MessageMinderApi {

	/**
	 * Posts the request body unchanged, declaring the message JSON media type, and converts the
	 * reply into ImportResults.
	 */
	@Headers({"Interceptor-Id: networkmanager_retry_handler", "Content-Type: application/vnd.bridato.message-1.0+json"})
	@RetryHandler
	@POST
	public Call<ImportResults> importMessages(@Url final String paramString, @Body final RequestBody paramRequestBody,
			@HeaderMap final Map<String, String> headers);

	@RetryHandler
	@Headers({"Interceptor-Id: networkmanager_retry_handler"})
	@GET
	public Call<MessagesCounts> getMessagesCounts(@Url final String paramString,
			@HeaderMap final Map<String, String> headers);

	@RetryHandler
	@Headers({"Interceptor-Id: networkmanager_retry_handler"})
	@GET
	public Call<Messages> getMessagesList(@Url final String paramString,
			@HeaderMap final Map<String, String> headers);

	/**
	 * Adds paging and filter parameters to the list call. count is an int, so it is always sent.
	 * Retrofit adds one type parameter per list entry, and a null since or order parameter is left
	 * out.
	 */
	@RetryHandler
	@Headers({"Interceptor-Id: networkmanager_retry_handler"})
	@GET
	public Call<Messages> getMessagesList(@Url final String url, @HeaderMap final Map<String, String> headers, @Query("count") final int count,
			@Query("type") final List<String> type, @Query("since") final String sinceTime, @Query("order") final String order);

	@FormUrlEncoded
	@Headers({"Interceptor-Id: networkmanager_retry_handler", "Content-Type: application/x-www-form-urlencoded"})
	@HTTP(method = "DELETE", hasBody = true)
	public Call<ResponseBody> deleteMessages(@Url final String paramString, @HeaderMap final Map<String, String> headers,
			@Field("messageId") final List<String> deleteList);

	/**
	 * Each period value becomes its own period query parameter, so [1, 7] gives period=1&period=7.
	 */
	@RetryHandler
	@Headers({"Interceptor-Id: networkmanager_retry_handler"})
	@GET
	public Call<MessagesStats> getMessagesStats(@Url final String url, @HeaderMap final Map<String, String> headers,
			@Query("granularity") final String granularity, @Query("period") final List<Integer> period);

}
