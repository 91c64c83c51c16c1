/*
 * Searches Spotify tracks page by page, keeping the query, offset and page size between calls, so
 * searchFirstPageTracks must run before loadNextPageTracks. Each search first reads the stored
 * access token. If none is stored, a client-credentials token is requested and saved, and then the
 * search is retried. A 401 result clears the token and goes through the same path. Other failures
 * tell the error handler with a string from the host's activity and a code, and return null.
 * Requests use Retrofit's blocking execute() on the calling coroutine's thread.
 */
package com.minonia.android.music.provider.spotify.search.model

import android.util.Base64
import app.spotify.prefs.SpotifyPrefs
import app.spotify.search.SearchDialogHost
import app.auth.OAuthToken
import app.factory.service.SpotifyApiClient
import com.google.gson.Gson
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import music.model.ErrorResponse
import music.model.TracksResponse
import remoteapi.ApiConfig
import retrofit2.Response

internal class SpotifySearchMusicModelImpl(private val log: Logger,
                                           private val spotifyConfiguration: ApiConfig,
                                           private val spotifySearchMusicViewable: SearchDialogHost,
                                           private val spotifyRetrofitBuilder: SpotifyApiClient,
                                           private val spotifyStorageManager: SpotifyPrefs) : SpotifySearchMusicModel {

  private val tag: String = SpotifySearchMusicModelImpl::class.java.name

  /**
   * Index of the first result to request. It is reset to 0 for a new query and grows by pageSize
   * for each further page.
   */
  private var offset: Int = 0
  private var pageSize: Int = 20

  /**
   * Kept so that later pages and the retry after fetching a token search the same text.
   */
  private var query: String = ""

  override suspend fun searchFirstPageTracks(query: String, errorHandler: SpotifySearchMusicErrorHandler): TracksResponse? {
    offset = 0;
    pageSize = 20;
    this.query = query;
    return searchMusicTracks(query, errorHandler);
  }

  override suspend fun loadNextPageTracks(errorHandler: SpotifySearchMusicErrorHandler): TracksResponse? {
    // The offset moves on before the request is made. With pageSize 20, the second page asks for
    // offset 20 and the third for offset 40.
    offset += pageSize;
    return searchMusicTracks(query, errorHandler);
  }

  /**
   * Returns null on any failure, after the error handler has been told.
   */
  private suspend fun searchMusicTracks(query: String, errorHandler: SpotifySearchMusicErrorHandler): TracksResponse? {

    val accessToken = getStoredAccessToken()

    // An empty token means none is stored. The token method fetches one and, if it was saved,
    // calls back into this method, so its result is this search's result.
    if (accessToken.isEmpty()) {
      return getAndSaveSpotifyAccessTokenFromServeIfRequired(errorHandler)
    }

    var searchTracksResponse: TracksResponse? = null

    val params = HashMap<String, String>();
    params.put("offset", offset.toString());
    params.put("limit", pageSize.toString());

    val spotifyApi = spotifyRetrofitBuilder.createSpotifyAccountsApi()

    val headers: MutableMap<String, String> = mutableMapOf<String, String>();
    headers["Authorization"] = "Bearer " + getStoredAccessToken();

    val call = spotifyApi.searchTracks(query, params, headers);
    try {
      val response = call.execute();
      searchTracksResponse = parseSearchTracksResponse(response, errorHandler)
    } catch (unknownHostException: UnknownHostException) {
      // A failed host lookup gets the network message instead of the generic one.
      errorHandler.onError(getResourceString(R.string.slideshows_music_provider_spotify_network_error), 0);
    } catch (sSLHandshakeException: SSLHandshakeException) {
      errorHandler.onError(getResourceString(R.string.slideshows_music_provider_spotify_error_dialog_message), 54);
    } catch (exception: Exception) {
      log.error(tag, " searchMusicTracks onFailure message: %s , cause:%s", exception.message, exception.cause);
      errorHandler.onError(getResourceString(R.string.slideshows_music_provider_spotify_error_dialog_message), 0);
    }

    return searchTracksResponse;
  }

  /**
   * Works together with searchMusicTracks: it gets a token, saves it, and then re-runs the search
   * with the stored query. A 401 in the search clears the token and comes back here.
   */
  suspend fun getAndSaveSpotifyAccessTokenFromServeIfRequired(errorHandler: SpotifySearchMusicErrorHandler): TracksResponse? {

    var searchTracksResponse: TracksResponse? = null

    val storedAccessToken = getStoredAccessToken()
    // If a token is already stored, no request is made and null is returned, so this only acts
    // when the token is missing or was just cleared.
    if (storedAccessToken.isNotEmpty()) return searchTracksResponse

    val spotifyAuthApi = spotifyRetrofitBuilder.createSpotifyApi()

    val headers: MutableMap<String, String> = mutableMapOf<String, String>();
    // The client id and key form HTTP Basic credentials. They are Base64-encoded with NO_WRAP so
    // that no line break ends up in the header.
    val usernameColonPassword = spotifyConfiguration.clientId + ":" + spotifyConfiguration.apiKey
    val encodedAuthrorization = "Basic " + Base64.encodeToString(usernameColonPassword.toByteArray(), Base64.NO_WRAP)
    headers["Content-Type"] = "application/x-www-form-urlencoded"
    headers["Authorization"] = encodedAuthrorization

    val call = spotifyAuthApi.requestToken("client_credentials", headers)
    try {
      val response = call.execute()
      val isAuthSaveSuccess = parseAndSaveAuthResponse(response, errorHandler)
      if (isAuthSaveSuccess) {
        // This uses the query field, not a parameter, so it repeats the last search set by
        // searchFirstPageTracks.
        searchTracksResponse = searchMusicTracks(query, errorHandler);
      }
    } catch (unknownHostException: UnknownHostException) {
      errorHandler.onError(getResourceString(R.string.slideshows_music_provider_spotify_network_error), 0);
    } catch (exception: Exception) {
      log.error(tag, " getAndSaveSpotifyAccessTokenFromServeIfRequired onFailure message:%s cause:%s", exception.message, exception.cause);
      errorHandler.onError(getResourceString(R.string.slideshows_music_provider_spotify_error_dialog_message), 0);
    }
    return searchTracksResponse

  }

  private suspend fun parseSearchTracksResponse(response: Response<TracksResponse>, errorHandler: SpotifySearchMusicErrorHandler): TracksResponse? {
    var searchTracksResponse: TracksResponse? = null

    if (response.isSuccessful) {
      searchTracksResponse = response.body();
      log.debug(tag, " parseSearchTracksResponse onResponse success items: %s  ", searchTracksResponse?.getTracks()?.getItems());
    } else {
      // The status is read from the JSON error body, not from the HTTP code. If the body is
      // missing or has no error, statusCode is null and the generic branch handles it.
      val errorResponse = response.errorBody()?.string()?.let { Gson().fromJson(it, ErrorResponse::class.java) }
      val statusCode = errorResponse?.getError()?.getStatus()
      val errorMessage = errorResponse?.getError()?.getMessage()
      log.error(tag, " parseSearchTracksResponse onResponse error code:%d  , message:%s", statusCode, errorMessage);
      when (statusCode) {
        401 -> {
          spotifyStorageManager.clearAccessToken()
          // Clearing the token first lets the token method pass its empty-token check, fetch a new
          // token and retry the search.
          searchTracksResponse = getAndSaveSpotifyAccessTokenFromServeIfRequired(errorHandler)
        }
        429 -> {
          // Log the Retry-After header and show an error
          val retryAfter = response.headers().get("Retry-After")
          log.error(tag, " parseSearchTracksResponse onResponse error code: %d , message:%s , retry after %s", statusCode, errorMessage, retryAfter);
          // For 429 (rate limited), the Retry-After value is only logged. The user sees the
          // generic message.
          errorHandler.onError(getResourceString(R.string.slideshows_music_provider_spotify_error_dialog_message), 529);
        }
        else -> errorHandler.onError(getResourceString(R.string.slideshows_music_provider_spotify_error_dialog_message), 0);
      }
    }
    return searchTracksResponse
  }

  private fun parseAndSaveAuthResponse(response: Response<OAuthToken>, errorHandler: SpotifySearchMusicErrorHandler): Boolean {
    // Starts true, so only a non-successful HTTP response makes it false. A successful response
    // with a null body still saves and returns true.
    var isAuthSaveSuccess = true
    if (response.isSuccessful) {
      val authTokenResponse = response.body();
      val accessToken = authTokenResponse?.getAccessToken()
      val expiresIn = authTokenResponse?.getExpiresIn()
      log.error(tag, " parseAndSaveAuthResponse onResponse success");
      // expiresIn is treated as a count of seconds.
      spotifyStorageManager.saveAccessToken(accessToken, expiresIn, TimeUnit.SECONDS);
    } else {
      isAuthSaveSuccess = false
      log.error(tag, " parseAndSaveAuthResponse onResponse error:%s , code:",response.message(),response.code())
      errorHandler.onError(getResourceString(R.string.slideshows_music_provider_spotify_error_dialog_message), 0);
    }
    return isAuthSaveSuccess
  }

  /**
   * Returns an empty string when the host has no activity, so messages can be blank.
   */
  fun getResourceString(resourceId: Int):String = spotifySearchMusicViewable.fragmentActivity?.getString(resourceId) ?: ""

  fun getStoredAccessToken(): String = spotifyStorageManager.getAccessToken()


}
