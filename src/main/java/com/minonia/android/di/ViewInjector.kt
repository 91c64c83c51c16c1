/*
 * Declares member-injection entry points for activities, fragments, views, dialogs and binder or
 * presenter classes. Each method receives an object that already exists and fills its injected
 * members. Callers must invoke the matching method before those members are read.
 */
package com.minonia.android.di

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity
import com.bridato.syncdrive.android.ui.gui.activities.SearchGalleryViewActivity
import com.bridato.syncdrive.android.ui.gui.fragments.FlashbackFragment
import com.bridato.syncdrive.android.ui.gui.fragments.StoriesFragment
import com.bridato.syncdrive.android.ui.gui.widget.AutoScrollViewPager
import com.bridato.syncdrive.android.ui.gui.widget.BackupActionView
import com.bridato.syncdrive.android.ui.gui.widget.SnapshotView
import com.bridato.syncdrive.android.ui.gui.widget.carousel.CarouselView
import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer
import com.bridato.syncdrive.android.ui.pulltoRefresh.indexable.RecycleIndelibleListView
import com.minonia.android.features.homescreen.widget.ConnectionsCardView
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassView
import com.minonia.android.features.homescreen.widget.StatusItemView
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import app.cast.description.ItemBinder
import app.cast.description.ItemHolder
import app.cast.description.ItemPresenter
import cast.dialog.ItemViewHolder
import app.di.members.StatusBinder
import app.home.stories.StoryDetailsView
import app.warning.DeleteSingleFileDialog

/**
 * The parameter type, not the method name, selects which members are injected, so a method name
 * can refer to a class other than the one it accepts.
 */
interface ViewInjector {
    fun injectSearchGalleryViewActivity(searchGalleryViewActivity: SearchGalleryViewActivity)
    fun injectPromoCardContainer(promoCardContainer: PromoCardContainer)
    /**
     * Despite its name, this method takes and injects a StoryDetailsView.
     */
    fun injectFileDownloadController(storyDetailsView: StoryDetailsView)
    fun injectItemPresenter(itemPresenter: ItemPresenter)
    fun injectItemBinder(itemBinder: ItemBinder)
    /**
     * The wildcard lets this one method accept a StoriesFragment of any
     * AbstractCursorDescriptionItem subtype.
     */
    fun injectGalleryFragment(galleryFragment: StoriesFragment<out AbstractCursorDescriptionItem>)
    fun injectItemHolder(itemHolder: ItemHolder)
    fun injectSnapshotView(snapshotView: SnapshotView)
    /**
     * Despite its name, this method takes and injects a DeleteSingleFileDialog.
     */
    fun injectDescriptionBinder(deleteSingleFileDialog: DeleteSingleFileDialog)
    fun injectConnectionsDataClassView(connectionsDataClassView: ConnectionsDataClassView)
    fun injectAutoScrollViewPager(autoScrollViewPager: AutoScrollViewPager)
    fun injectRecycleIndelibleListView(recycleIndelibleListView: RecycleIndelibleListView)
    fun injectItemViewHolder(itemViewHolder: ItemViewHolder)
    /**
     * Accepts a FlashbackFragment of any AbstractCursorDescriptionItem subtype.
     */
    fun injectFragment(fragment: FlashbackFragment<out AbstractCursorDescriptionItem>)
    /**
     * Accepts a GalleryViewActivity for any AbstractDescriptionItem subtype.
     */
    fun injectGalleryViewActivity(galleryViewActivity: GalleryViewActivity<out AbstractDescriptionItem>)
    fun injectStatusBinder(statusBinder: StatusBinder)
    fun injectCarouselView(carouselView: CarouselView)
    fun injectStatusItemView(statusItemView: StatusItemView)
    fun injectConnectionsCardView(connectionsCardView: ConnectionsCardView)
    fun injectBackupActionView(backupActionView: BackupActionView)
    fun injectFontButtonView(fontButtonView: FontButtonView)
}
