/*
 * Keeps one MediaPlayer together with its URL and two flags. play builds a new player and prepares
 * it asynchronously. pause and resume only set startWhenPrepared when the player is not ready yet,
 * so a pause made during preparation keeps the preview from starting. release clears every field,
 * and play, the error listener and a failed setDataSource all reuse it.
 */
package com.minonia.android.music.provider.spotify.search.model

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.minonia.android.util.Logger

/**
 * [SpotifyPlayer] on the platform MediaPlayer: each play streams the preview URL into a new player,
 * which starts once it is prepared; a failure is logged and leaves nothing playing.
 */
class SpotifyPreviewPlayerImpl(private val log: Logger) : SpotifyPlayer {

    private var mediaPlayer: MediaPlayer? = null
    private var url: String? = null
    /**
     * Set only by the prepared listener. isPlaying and resume check it, so a player that is still
     * preparing is never started or queried.
     */
    private var prepared = false
    private var startWhenPrepared = false

    override fun currentUrl(): String? = url

    override fun play(url: String) {
        // The previous player is freed and both flags reset before the new url is stored.
        release()
        this.url = url
        startWhenPrepared = true
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build())
        player.setOnPreparedListener {
            prepared = true
            if (startWhenPrepared) {
                it.start()
            }
        }
        // Returning true marks the error as handled. release then drops the player, so isPlaying
        // turns false and currentUrl null.
        player.setOnErrorListener { _, what, extra ->
            log.error(TAG, "preview failed (%d, %d): %s", what, extra, url)
            release()
            true
        }
        try {
            player.setDataSource(url)
            player.prepareAsync()
        } catch (e: Exception) {
            log.error(TAG, "preview not playable: %s", e, url)
            release()
        }
    }

    override fun isPlaying(): Boolean = prepared && mediaPlayer?.isPlaying == true

    override fun pause() {
        startWhenPrepared = false
        if (isPlaying()) {
            mediaPlayer?.pause()
        }
    }

    override fun resume() {
        startWhenPrepared = true
        if (prepared) {
            mediaPlayer?.start()
        }
    }

    override fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        url = null
        prepared = false
        startWhenPrepared = false
    }

    companion object {
        private const val TAG = "SpotifyPreviewPlayer"
    }
}
