package app.cast.description

import android.content.Context
import app.dv.repo.FeatureState
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.minonia.android.di.ViewInjector

class ItemHolder
    internal constructor(context: Context) : CastDescriptionBase<MovieDescriptionItem>() {
    internal lateinit var helper: FeatureState
    internal lateinit var util: AuthenticationStorage
    // The application context must implement ViewInjector. Helper and util stay uninitialised
    // until this injection runs.
    init {
        (context.applicationContext as ViewInjector).injectItemHolder(this)
    }
}
