package app.share.di

import com.minonia.android.share.ux.ShareSheetLauncher as ShareLauncher
import dagger.internal.Factory as d_2
import javax.inject.Provider as a_2
import component.AppComponent

/**
 * Provides the share launcher through the app component's binding, with no index selection.
 */
class ShareLauncherProvider(private val module: AppComponent,
                            private val launcher: a_2<ShareLauncher>): d_2<Any> {
    override fun get(): Any {
        return module.provideShareLauncher(launcher.get())
    }

}
