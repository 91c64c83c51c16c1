/*
 * Hosts the change-text screen, where the view and presenter are both injected. onCreate runs the
 * framework setup through superOnCreate, injects both, initialises the view, sets it as the
 * content view and then starts the presenter. The system back button and the toolbar home button
 * both go to the presenter's onBack.
 */
package com.minonia.android.slideshows.ui.changetext

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.minonia.android.slideshows.ui.changetext.presenter.ChangeTextPresenter
import com.minonia.android.slideshows.ui.changetext.presenter.ChangeTextPresenterImpl
import com.minonia.android.slideshows.ui.changetext.view.ChangeTextView
import com.minonia.android.slideshows.ui.changetext.view.ChangeTextViewImpl
import client.integration.dependency.injection.ChangeTextInjector
import javax.inject.Inject

/**
 * Lint cannot see the super.onCreate call because it happens inside superOnCreate.
 */
@SuppressLint("MissingSuperCall")
class ChangeTextActivity : AppCompatActivity() {

    @Inject
    internal lateinit var view: ChangeTextView
    @Inject
    internal lateinit var presenter: ChangeTextPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate() is called through superOnCreate()
        superOnCreate(savedInstanceState)
        // Injection must come before the next lines, because reading either lateinit field earlier
        // throws.
        ChangeTextInjector.inject(this)
        (view as ChangeTextViewImpl).initialize()
        // The injected view itself becomes the content view, so its ChangeTextViewImpl must be an
        // Android View.
        setContentView(view as ChangeTextViewImpl)
        (presenter as ChangeTextPresenterImpl).start()
    }

    /**
     * Kept separate and public so that a test can replace the framework super call.
     */
    @VisibleForTesting
    fun superOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * super is not called here, so back does not finish the activity by default; the presenter
     * decides what happens.
     */
    override fun onBackPressed() {
        (presenter as ChangeTextPresenterImpl).onBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home) {
        (presenter as ChangeTextPresenterImpl).onBack()
        // Returning true marks the home press as handled.
        true
    } else {
        super@ChangeTextActivity.onOptionsItemSelected(item)
    }

}
