/*
 * Dagger Factory that returns whatever the wrapped MediaFoldersModel provider yields.
 */
package media

import app.backup.MediaFoldersModel
import component.AppComponent
import dagger.internal.Factory
import javax.inject.Provider

class MediaFoldersModelProvider (private val module: AppComponent?,
                                 private val mediaFoldersModelProvider: Provider<MediaFoldersModel>?) : Factory<MediaFoldersModel> {

    override fun get(): MediaFoldersModel {
        // Throws NullPointerException if the provider was passed as null.
        return mediaFoldersModelProvider!!.get()

    }
}
