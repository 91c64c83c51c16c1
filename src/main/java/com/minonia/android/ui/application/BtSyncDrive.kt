/*
 * Application subclass that builds its lifecycle handler with ApplicationComponentBuilder and
 * hands flashback fragments to the view injector as its list fragment.
 */
package com.minonia.android.ui.application

import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication
import com.bridato.syncdrive.android.ui.gui.fragments.FlashbackFragment
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import com.minonia.android.ui.application.ApplicationComponentBuilder

class BtSyncDrive : SyncDriveBaseApplication() {
    public override fun initComponents() {
        // Initialize the application components
        val builder = ApplicationComponentBuilder()
        builder.withApplication(this)
        // The built component becomes the inherited lifecycleHandler.
        lifecycleHandler = builder.build()
    }

    /** A flashback list fragment is injected as the view injector's list fragment. */
    @Suppress("UNCHECKED_CAST")
    override fun injectFragment(fragment: FlashbackFragment<out AbstractCursorDescriptionItem>) {
        // The cast drops the out-projection so the fragment fits the injector's invariant
        // parameter type, and it is not checked at runtime.
        viewInjector.injectListFragment(fragment as FlashbackFragment<AbstractCursorDescriptionItem>)
    }
}
