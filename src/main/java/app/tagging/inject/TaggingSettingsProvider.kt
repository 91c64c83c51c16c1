/*
 * Dagger factory that serves one of four tagging bindings from AppComponent, chosen by the
 * identifier given at construction.
 */
package app.tagging.inject

import com.minonia.android.tagging.spm.presenters.EnableTaggingPresenterImpl
import com.minonia.android.tagging.spm.presenters.TaggingSettingPresenter
import dagger.internal.Factory
import javax.inject.Provider
import component.AppComponent
import app.tagging2.OptInModelImpl
import tagging.TaggingOptInManager

class TaggingSettingsProvider(private val module: AppComponent,
                              private val provider: Provider<*>,
                              val identifier: Int) : Factory<Any> {

    /**
     * Each branch casts the provider's value to the type its binding expects, so identifier and
     * provider must match or a ClassCastException follows. Values other than 0 to 2, including
     * negatives, reach the setting presenter branch.
     */
    override fun get(): Any {
        // identifier selects which binding of the module is provided
        return when(identifier) {
            0 -> module.provideTaggingOptInManager(provider.get() as TaggingOptInManager)
            1 -> module.provideTaggingOptInModel(provider.get() as OptInModelImpl)
            2 -> module.provideTaggingOptInPresenter(provider.get() as EnableTaggingPresenterImpl)
            else -> module.provideTaggingSettingPresenter(provider.get() as TaggingSettingPresenter)
        }
    }
}
