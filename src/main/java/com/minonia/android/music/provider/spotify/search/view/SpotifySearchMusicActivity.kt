/*
 * Hosts a Spotify search screen: onCreate inflates the layout, places a new SpotifySearchFragment
 * in its container and sets the action bar title and up arrow, and pressing that arrow hands
 * control to the fragment through finishWithResult instead of the default up behaviour.
 */
package com.minonia.android.music.provider.spotify.search.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.spotify.search.SpotifySearchFragment
import com.minonia.syncdrive.btcloud.R

class SpotifySearchMusicActivity: AppCompatActivity(){

    lateinit var spotifySearchMusicFragment: SpotifySearchFragment

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.slideshows_music_provider_spotify_search_music_main)
        // A fresh fragment is made on every onCreate, and the replace below drops whatever already
        // sits in the container.
        spotifySearchMusicFragment = SpotifySearchFragment()

        //set fragment inside layout
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.spotify_search_music_fragment_layout, spotifySearchMusicFragment, null)
            .commit()

        //Spotify search toolbar
        supportActionBar?.title = getString(R.string.slideshows_music_provider_spotify_search)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.slideshows_music_provider_spotify_ic_back)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Returning true consumes the up button, so it never reaches super.
                spotifySearchMusicFragment.finishWithResult()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
