/*
 * Shows the fragments supplied by an injected provider in one container and forwards each activity
 * result to those fragments that implement ActivityResultListener. onCreate must run first: it
 * injects the provider, then either adds every provided fragment under a numbered tag or, after
 * recreation, rebuilds the list from the fragment manager by that tag prefix. onActivityResult
 * only walks the list that onCreate stored. The up button finishes the activity.
 */
package com.minonia.android.slideshows.ui.changemusic

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import javax.inject.Provider
import music.model2.ActivityResultListener

/**
 * This activity is responsible for displaying the different
 * music provider fragments and passing through the onActivityResult
 *  to each fragment.
 */
@SuppressLint("MissingSuperCall")
class ChangeMusicActivity : AppCompatActivity() {

    /**
     * Filled by AndroidInjection.inject in onCreate; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @SuppressLint("FieldSiteTargetOnQualifierAnnotation")
    lateinit var musicProvideFragmentList: Provider<List<Fragment>>
    /**
     * Stays empty until onCreate sets it, so a result arriving earlier reaches no fragment.
     */
    private var fragments: List<Fragment> = emptyList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in fragments) {
            if (fragment is ActivityResultListener) {
                (fragment as ActivityResultListener).onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before the provider is read further down.
        AndroidInjection.inject(this)

        setContentView(R.layout.slideshows_change_music_view_main)
        supportActionBar?.title = getString(R.string.slideshows_changeMusic_actionBarTitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.slideshows_asset_action_back)

        // The provider is read once per fresh creation; the same list is kept so results reach
        // exactly the fragments that were added. After recreation the restored fragments are kept.
        if (savedInstanceState != null) {
            // Only fragments tagged with the "fragment_" prefix are kept, which matches the tags
            // given when they were first added.
            fragments = supportFragmentManager.fragments.filter { it.tag?.startsWith("fragment_") == true }
            return
        }
        fragments = musicProvideFragmentList.get()
        val transaction = supportFragmentManager.beginTransaction()
        var index = 1
        for (fragment in fragments) {
            // Tags count up from 1, so three fragments get fragment_1, fragment_2 and fragment_3.
            transaction.add(R.id.music_provider_view, fragment, "fragment_" + index++)
        }
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
