/*
 * Activity built on RedirectActivity whose Logger field is filled by Dagger, injected before
 * super.onCreate so the field is set before base-class setup runs.
 */
package com.minonia.android.devoptions

import android.os.Bundle
import com.minonia.android.util.Logger
import dagger.android.AndroidInjection
import app.redirect.RedirectActivity
import javax.inject.Inject

class UiDeveloperOptionsActivity: RedirectActivity() {
    @Inject
    public lateinit var util: Logger

    override fun onCreate(bundle: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(bundle)
    }
}
