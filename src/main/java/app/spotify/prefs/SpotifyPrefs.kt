/*
 * Persists a Spotify access token with an absolute expiry in milliseconds, plus a Gson-encoded set
 * of music items, in SharedPreferences. The token is returned only until that expiry passes.
 */
package app.spotify.prefs

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import music.model2.MusicItem
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class SpotifyPrefs(private val sharedPreferences: SharedPreferences) {
    fun getAccessToken(): String {
        val accessToken = sharedPreferences.getString(KEY_ACCESS_TOKEN, null)
        val expiresAt = sharedPreferences.getLong(KEY_EXPIRES_AT, 0)

        // Expiry is inclusive: saving 3600 SECONDS at time T stores T + 3,600,000, and the token
        // is returned up to that instant; after it, callers get an empty string.
        return if (accessToken != null && expiresAt >= System.currentTimeMillis()) accessToken else ""
    }

    /**
     * Removes only the token and leaves the expiry in place, but getAccessToken still returns
     * empty because the token is null.
     */
    fun clearAccessToken() {
    sharedPreferences.edit().remove(KEY_ACCESS_TOKEN).apply()
}

fun saveAccessToken(
        accessToken: String?,
        expiresIn: Long?,
        unit: TimeUnit
) {
    val currentTimeInMillis = System.currentTimeMillis()
    // A null expiresIn counts as 0, so the token expires at the moment it is saved.
    val expirationTimeInMillis = unit.toMillis(expiresIn ?: 0) + currentTimeInMillis
    sharedPreferences
            .edit()
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putLong(KEY_EXPIRES_AT, expirationTimeInMillis)
            .apply()
}

fun getSpotifyMusic(): Set<MusicItem> {
    var spotifyPrefsList: Set<MusicItem> = LinkedHashSet()
    val gson = Gson()
    val json = sharedPreferences.getString(PREF_SLIDESHOWS_SPOTIFY_MUSIC, "")
    if (json?.isNotEmpty() == true) {
        spotifyPrefsList = gson.fromJson(json, SpotifyMusicTypeToken().type)
    }

    return spotifyPrefsList
}

fun saveSpotifyMusic(spotifyMusic: Set<MusicItem>) {
    val gson = Gson()
    val json = gson.toJson(spotifyMusic)
    sharedPreferences.edit().putString(PREF_SLIDESHOWS_SPOTIFY_MUSIC, json).apply()
}

/**
 * Subclassing TypeToken keeps the Set<MusicItem> generic type at runtime so Gson can rebuild the
 * elements.
 */
internal class SpotifyMusicTypeToken : TypeToken<Set<MusicItem>>()

companion object {
    private const val KEY_ACCESS_TOKEN = "access_token"
    private const val KEY_EXPIRES_AT = "expires_at"
    private const val PREF_SLIDESHOWS_SPOTIFY_MUSIC = "slideshows_spotify_music_pref_key"
}
}
