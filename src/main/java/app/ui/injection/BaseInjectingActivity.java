/*
 * Abstract base, built on SyncDriveApplication, that satisfies several injection interfaces and
 * returns Dagger's dispatching injector from androidInjector(). getViewInjector() is called anew
 * on every request, so the subclass decides whether the component is cached. Several entry-point
 * names differ from the ViewInjector methods they call, and generic screens are cast to raw types
 * to fit ViewInjector's fixed signatures. dispatchingInjector is set only by
 * BaseInjectingActivity_MembersInjector.
 */
package app.ui.injection;

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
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
import com.minonia.android.di.ComponentInjector;
import com.minonia.android.features.homescreen.widget.ConnectionsCardView;
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassView;
import com.minonia.android.features.homescreen.widget.StatusItemView;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession;
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;

import app.backup.tracking.BackupResultListener;
import app.cast.description.ItemBinder;
import app.cast.description.ItemHolder;
import app.cast.description.ItemPresenter;
import app.di.members.StatusBinder;
import app.home.stories.StoryDetailsView;
import app.imagefetch.ImageFetcherHelper;
import app.imagefetch.ImageFetcherListener;
import app.warning.DeleteSingleFileDialog;
import cast.dialog.ItemViewHolder;
import norvinia.CustomComponentsInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/*
* Forwards each injection request to the injector returned by getViewInjector().
*/
public abstract class BaseInjectingActivity extends SyncDriveApplication implements ComponentInjector, ImageFetcherListener, HasAndroidInjector, BackupResultListener, CustomComponentsInjector  {

    /**
     * Package-private so the members injector in this package can assign it, and null until that
     * happens.
     */
    DispatchingAndroidInjector<Object> dispatchingInjector;

    /**
     * Returned as a raw type, so calls on it skip generic checks. A null return makes every entry
     * point below throw NullPointerException.
     */
    protected abstract ViewInjector getViewInjector();

    @Override
    public void injectSearchGalleryViewActivity(SearchGalleryViewActivity controller) {
        // Entry-point names follow the implemented interfaces while ViewInjector uses shorter
        // names; here injectSearchGalleryViewActivity calls injectSearchGallery.
        getViewInjector().injectSearchGallery(controller);
    }

    @Override
    public void injectGalleryViewActivity(GalleryViewActivity<? extends AbstractDescriptionItem> activity) {
        // This is an unchecked raw cast. Any item type reaches injectGallery's
        // AbstractDescriptionItem signature, and because generics are erased there is no runtime
        // check.
        getViewInjector().injectGallery((GalleryViewActivity) activity);
    }

    @Override
    public void injectGalleryFragment(StoriesFragment<? extends AbstractCursorDescriptionItem> fragment) {
        // Same raw cast as above, here to fit injectFragment's AbstractCursorDescriptionItem
        // parameter.
        getViewInjector().injectFragment((StoriesFragment) fragment);
    }

    @Override
    public void injectItemHolder(ItemHolder holder) {
        getViewInjector().injectHolder(holder);
    }

    @Override
    public void injectRecycleIndelibleListView(RecycleIndelibleListView view) {
        getViewInjector().injectRecycleList(view);
    }

    @Override
    public void injectCarouselView(CarouselView view) {
        getViewInjector().injectCarousel(view);
    }

    /**
     * Routed to injectStoryDetails, so trace this path by the ViewInjector name and not by this
     * one.
     */
    @Override
    public void injectFileDownloadController(StoryDetailsView item) {
        getViewInjector().injectStoryDetails(item);
    }

    @Override
    public void injectItemPresenter(ItemPresenter item) {
        getViewInjector().injectPresenter(item);
    }

    @Override
    public void injectPromoCardContainer(PromoCardContainer view) {
        getViewInjector().injectPromoCard(view);
    }

    @Override
    public void injectItemBinder(ItemBinder view) {
        // The ItemBinder is routed to injectFeature.
        getViewInjector().injectFeature(view);
    }

    @Override
    public void injectFragment(FlashbackFragment<? extends AbstractCursorDescriptionItem> fragment) {
        // Raw cast again, here into injectListFragment.
        getViewInjector().injectListFragment((FlashbackFragment) fragment);
    }

    @Override
    public void injectAutoScrollViewPager(AutoScrollViewPager view) {
        getViewInjector().injectAutoScrollPager(view);
    }

    @Override
    public void injectSnapshotView(SnapshotView view) {
        getViewInjector().injectSnapshot(view);
    }

    @Override
    public void injectStatusBinder(StatusBinder view) {
        getViewInjector().injectStatus(view);
    }

    @Override
    public void injectBackupActionView(BackupActionView view) {
        getViewInjector().injectBackupAction(view);
    }

    @Override
    public void injectConnectionsDataClassView(ConnectionsDataClassView viewholder) {
        getViewInjector().injectConnectionsDataClass(viewholder);
    }

    @Override
    public void injectConnectionsCardView(ConnectionsCardView view) {
        getViewInjector().injectConnectionsCard(view);
    }

    @Override
    public void injectFontButtonView(FontButtonView button) {
        getViewInjector().injectFontButton(button);
    }

    @Override
    public void injectItemViewHolder(ItemViewHolder holder) {
        getViewInjector().injectViewHolder(holder);
    }

    @Override
    public void injectDescriptionBinder(DeleteSingleFileDialog view) {
        // The DeleteSingleFileDialog is routed to injectDeleteDialog.
        getViewInjector().injectDeleteDialog(view);
    }

    @Override
    public void onImageFetched(ImageFetcherHelper view) {
        // This ImageFetcherListener callback does nothing but inject the helper.
        getViewInjector().injectImageFetcher(view);
    }

    @Override
    public void onBackupResult(ParcelableBackupSession view) {
        // Likewise, this BackupResultListener callback only injects the session through
        // injectBackupView.
        getViewInjector().injectBackupView(view);
    }

    @Override
    public void injectStatusItemView(StatusItemView item) {
        getViewInjector().injectStatusItem(item);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Returns the field as it stands, which is null if the members injector has not yet run.
        return dispatchingInjector;
    }

    @Override
    public void injectFontTextView(FontTextView view) {
        // This method and the three dialog methods below call CustomComponentsInjector methods,
        // which ViewInjector inherits rather than declares.
        getViewInjector().injectFontTextView(view);
    }

    @Override
    public void injectDialogTitle(DialogTitle view) {
        getViewInjector().injectDialogTitle(view);
    }

    @Override
    public void injectDialogButtons(DialogButtons view) {
        getViewInjector().injectDialogButtons(view);
    }

    @Override
    public void injectDialogFactory(CommonAlertDialog view) {
        getViewInjector().injectDialogFactory(view);
    }
}
