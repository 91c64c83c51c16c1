/*
 * Picks the data fragment for a stories screen: the default is always a new
 * StoryItemDataViewFragment, while requests whose adapter type is GALLERY_STORIES get a
 * StoryDataViewFragment, and the parent factory handles every other adapter type.
 */
package app.factory2

import app.config4.FeatureManager
import app.ui.nav.FragmentFactoryImpl
import app.ui.nav.FragmentParams
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment
import com.minonia.android.features.stories.views.StoryDataViewFragment
import com.minonia.android.features.stories.views.StoryItemDataViewFragment
import javax.inject.Provider

class StoryFragmentFactory(
        featureManagerProvider: Provider<FeatureManager>
) : FragmentFactoryImpl(featureManagerProvider) {

    override fun createDefaultFragment(): AbstractDataFragment<*> {
        return StoryItemDataViewFragment()
    }

    override fun createFragment(fragmentParam: FragmentParams): AbstractDataFragment<*> {
        // This is an exact, case-sensitive string match, so any other spelling falls through to
        // the parent factory.
        return if (fragmentParam.adapterType == "GALLERY_STORIES") {
            StoryDataViewFragment()
        } else {
            super.createFragment(fragmentParam)
        }
    }
}
