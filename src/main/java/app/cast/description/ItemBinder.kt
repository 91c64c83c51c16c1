/*
 * Cast description binder for picture items; creating it needs an application context that
 * implements ViewInjector.
 */
package app.cast.description

import android.content.Context
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.minonia.android.di.ViewInjector

class ItemBinder
    internal constructor(context: Context) : CastDescriptionBase<PictureDescriptionItem>() {
    init {
        (context.applicationContext as ViewInjector).injectItemBinder(this)
    }
}
