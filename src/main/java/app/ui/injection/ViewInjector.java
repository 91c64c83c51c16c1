/*
 * Component contract with one inject method per screen, view, holder or helper type, each called
 * from a matching BaseInjectingActivity entry point, often under a different name. These methods
 * are added to AndroidInjector's generic inject(T) and to CustomComponentsInjector, whose dialog
 * and font methods it inherits without redeclaring them. Generic screens take fixed item types, so
 * callers holding wildcard types must cast.
 */
package app.ui.injection;

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.ui.customViews.FontButtonView;
import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SearchGalleryViewActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.FlashbackFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.StoriesFragment;
import com.bridato.syncdrive.android.ui.gui.widget.AutoScrollViewPager;
import com.bridato.syncdrive.android.ui.gui.widget.BackupActionView;
import com.bridato.syncdrive.android.ui.gui.widget.SnapshotView;
import com.bridato.syncdrive.android.ui.gui.widget.carousel.CarouselView;
import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer;
import com.bridato.syncdrive.android.ui.pulltoRefresh.indexable.RecycleIndelibleListView;
import com.minonia.android.features.homescreen.widget.ConnectionsCardView;
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassView;
import com.minonia.android.features.homescreen.widget.StatusItemView;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession;

import app.cast.description.ItemBinder;
import app.cast.description.ItemHolder;
import app.cast.description.ItemPresenter;
import app.di.members.StatusBinder;
import app.home.stories.StoryDetailsView;
import app.imagefetch.ImageFetcherHelper;
import app.warning.DeleteSingleFileDialog;
import cast.dialog.ItemViewHolder;
import norvinia.CustomComponentsInjector;

import dagger.android.AndroidInjector;

/**
 * BaseInjectingActivity uses this type raw, so T goes unchecked there and inject accepts any
 * Object.
 */
public interface ViewInjector<T> extends AndroidInjector<T>, CustomComponentsInjector {
    void injectSearchGallery(SearchGalleryViewActivity controller);

    /**
     * Fixed to AbstractDescriptionItem, and BaseInjectingActivity reaches it through a raw cast
     * from any GalleryViewActivity subtype.
     */
    void injectGallery(GalleryViewActivity<AbstractDescriptionItem> activity);

    /**
     * Likewise fixed to AbstractCursorDescriptionItem, and reached by a raw cast from
     * BaseInjectingActivity.injectGalleryFragment.
     */
    void injectFragment(StoriesFragment<AbstractCursorDescriptionItem> fragment);

    void injectHolder(ItemHolder holder);

    void injectRecycleList(RecycleIndelibleListView view);

    void injectCarousel(CarouselView view);

    /**
     * Target of injectFileDownloadController.
     */
    void injectStoryDetails(StoryDetailsView item);

    void injectPresenter(ItemPresenter item);

    void injectPromoCard(PromoCardContainer view);

    /**
     * Target of BaseInjectingActivity.injectItemBinder.
     */
    void injectFeature(ItemBinder view);

    /**
     * Target of BaseInjectingActivity.injectFragment, again through a raw cast.
     */
    void injectListFragment(FlashbackFragment<AbstractCursorDescriptionItem> fragment);

    void injectAutoScrollPager(AutoScrollViewPager view);

    void injectStatus(StatusBinder view);

    void injectBackupAction(BackupActionView view);

    void injectConnectionsDataClass(ConnectionsDataClassView viewholder);

    void injectConnectionsCard(ConnectionsCardView view);

    void injectFontButton(FontButtonView button);

    void injectSnapshot(SnapshotView view);

    void injectViewHolder(ItemViewHolder holder);

    void injectStatusItem(StatusItemView item);

    /**
     * Target of injectDescriptionBinder.
     */
    void injectDeleteDialog(DeleteSingleFileDialog view);

    /**
     * Called from BaseInjectingActivity.onImageFetched.
     */
    void injectImageFetcher(ImageFetcherHelper fetcher);

    /**
     * Called from BaseInjectingActivity.onBackupResult.
     */
    void injectBackupView(ParcelableBackupSession view);
}
