/*
 * Retrofit interface for the message sync server. It covers deleting, fetching and batch-uploading
 * messages, and reading counts, status and usage. Every method takes the full request URL through
 * @Url and per-request headers through @HeaderMap. Every method also carries the fixed header
 * entry "nrp#http_retry_enabled:true". Each returns a Retrofit Call, so nothing is sent until the
 * caller executes or enqueues it.
 */
package com.minonia.mobilecomponents.android.messageminder;

import app.annotation.GsonAnnotation;
import app.api.model.ImportResponse;
import app.api.model.MessageCounts;
import app.api.model.MessageListDto;
import app.api.model.UsageStatsDto;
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

import java.util.List;
import java.util.Map;

/**
 * RESTful API for the message sync protocol.
 */
public interface MessageApi {

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    @Headers({
            "nrp#http_retry_enabled:true",
            "Content-Type: application/x-www-form-urlencoded"
    })
    Call<ResponseBody> deleteMessages(@Url String url, @HeaderMap Map<String, String> headerMap,
            @Field("messageId") List<String> idList);

    /**
     * Retrieves the messages that changed since a specific date.
     *
     * @param url The request url
     * @param lastModified The date/time to retrieve changes since
     * @param count The number of messages to retrieve
     */
    @GET
    @Headers("nrp#http_retry_enabled:true")
    @GsonAnnotation
    Call<MessageListDto> fetchMessages(@Url String url, @HeaderMap Map<String, String> headerMap, @Query("count") int count,
            @Query("type") List<String> entity, @Query("since") String lastModified,
            @Query("order") String order);

    @POST
    @Headers({
            "nrp#http_retry_enabled:true",
            "Content-Type: application/vnd.bridato.message-1.0+json"
    })
    @GsonAnnotation
    Call<ImportResponse> postBatch(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headerMap);

    /**
     * Takes no parameters beyond the URL and headers, and the response is parsed as MessageCounts.
     */
    @GET
    @Headers("nrp#http_retry_enabled:true")
    @GsonAnnotation
    Call<MessageCounts> getQuota(@Url String url, @HeaderMap Map<String, String> headerMap);

    /**
     * Takes no query parameters, so the URL alone selects what comes back, parsed as a
     * MessageListDto.
     */
    @GET
    @Headers("nrp#http_retry_enabled:true")
    @GsonAnnotation
    Call<MessageListDto> getStatus(@Url String url, @HeaderMap Map<String, String> headerMap);

    /**
     * Retrieves message usage.
     *
     * @param url url
     * @return UsageStatsDto
     */
    @GET
    @Headers("nrp#http_retry_enabled:true")
    @GsonAnnotation
    Call<UsageStatsDto> getUpdates(@Url String url, @HeaderMap Map<String, String> headerMap,
            @Query("granularity") String granularity, @Query("period") List<Integer> period);
}
