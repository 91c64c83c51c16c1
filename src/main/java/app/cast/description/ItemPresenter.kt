package app.cast.description

import android.content.Context
import app.dv.repo.FeatureState
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.minonia.android.di.ViewInjector

class ItemPresenter
    constructor(context: Context) : CastDescriptionBase<SongDescriptionItem>() {
    internal lateinit var featureHelper: FeatureState
    internal lateinit var utils: AuthenticationStorage
    // Fields are set by the app-level injector here. Reading featureHelper or utils before injection
    // throws UninitializedPropertyAccessException.
    init {
        (context.applicationContext as ViewInjector).injectItemPresenter(this)
    }
}
