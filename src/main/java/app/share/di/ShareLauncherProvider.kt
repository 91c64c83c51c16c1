/*
 * Dagger factory whose get fetches the share sheet launcher from its provider and returns what the
 * component's provideShareLauncher makes of it.
 */
package app.share.di

import com.minonia.android.share.ux.ShareSheetLauncher as ShareLauncher
import dagger.internal.Factory
import javax.inject.Provider
import component.AppComponent

class ShareLauncherProvider(private val module: AppComponent,
                            private val launcher: Provider<ShareLauncher>): Factory<Any> {
    override fun get(): Any {
        return module.provideShareLauncher(launcher.get())
    }

}
