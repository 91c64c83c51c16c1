package app.cast.description

import android.content.Context
import app.dv.repo.FeatureState
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.minonia.android.di.ViewInjector

class ItemHolder
    internal constructor(context: Context) : CastDescriptionBase<MovieDescriptionItem>() {
    internal lateinit var featureHelper: FeatureState
    internal lateinit var utils: AuthenticationStorage
    // The application context must implement ViewInjector. featureHelper and utils stay uninitialised
    // until this injection runs.
    init {
        (context.applicationContext as ViewInjector).injectItemHolder(this)
    }
}
