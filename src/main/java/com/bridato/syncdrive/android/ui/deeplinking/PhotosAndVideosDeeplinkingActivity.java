/*
 * Shows one photo or video named by a deep link and opens it on request. onCreate takes the
 * "deepLinkUrl" extra, removes "photo/" or "video/" as the "deepLinkConstant" extra selects, and
 * resolves the rest to a description item. Anything other than a picture or movie gets a
 * non-cancelable error dialog whose button replays the last action. For a movie, the play
 * indicator starts a local cache validation whose outcome, reported back to this activity, decides
 * how the item is opened. The DescriptionView methods return null or false, or do nothing.
 */
package com.bridato.syncdrive.android.ui.deeplinking;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.binding.DescriptionFilesVisitor;
import app.binding.PresenterFactory;
import app.description2.DescriptionView;
import app.device.LocalFileDao;
import app.dialog.DialogPresenterFactory;
import app.dialog.ItemOpener;
import app.gallery.GalleryIntentFactory;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;
import app.stories.image.StoryImageLoader;
import cache.validation.LocalCacheValidator;
import cache.validation.LocalCacheValidatorFactory;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.widget.ZoomableImageView;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import app.storydescription.DescriptionItemResolver;

import java.util.Objects;

public class PhotosAndVideosDeeplinkingActivity
        extends BaseActivity
        implements 
        Dialog.OnClickListener, LocalCacheValidator.ValidationListener, DescriptionView {
    protected ZoomableImageView imageView;
    protected ProgressBar progressBar;
    protected ItemOpener viewHelper;
    DescriptionItemResolver itemResolver;
    DialogFactory dialogFactory;
    SettingsHolder intentFactory;
    StoryImageLoader imageBinder;
    Placeholder lastActionHolder;
    PresenterFactory mediaLoader;
    GalleryIntentFactory detailsHelper;
    DialogPresenterFactory deeplinkHelper;
    BaseActivityUtils pagerNavigator;
    LocalCacheValidatorFactory localCacheValidatorFactory;
    LocalFileDao settings;
    private DescriptionItem mCurrentItem;
    private ImageView mPlayIndicator;
    private DescriptionFilesVisitor mediaViewHelper;

    /**
     * Creates a validator with R.id.context_open as its id and the injected settings, passing this
     * activity, which implements LocalCacheValidator.ValidationListener; the outcome arrives in
     * onValidationFailed or onValidationSucceeded.
     */
    static void openMovieDetails(PhotosAndVideosDeeplinkingActivity activity, MovieDescriptionItem item) {
        activity.localCacheValidatorFactory.create(activity, R.id.context_open, activity.settings)
            .validate(item);
    }

    @Override
    public void onValidationFailed(int numOfItems, DescriptionItem descriptionItem, Object token) {
        if (descriptionItem != null) {
            long itemSizeKB = descriptionItem.getSize() / 1024L;
            if (itemSizeKB >= mApiConfigManager.getMaxTranscodeSizeKb()) {
                pagerNavigator.openItem(descriptionItem);
            } else {
                viewHelper.open(mCurrentItem, mediaViewHelper);
            }
        }
    }

    @Override
    public void onValidationSucceeded(int numOfItems, DescriptionItem descriptionItem, Object token) {
        // Opens the current item through the deep-link presenter together with the media presenter
        // built in onCreate.
        viewHelper.open(mCurrentItem, mediaViewHelper);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String lastAction = intentActivityManager.getLastAction();
        Objects.requireNonNull(lastActionHolder);
        Intent intent = new Intent(lastAction);
        intentActivityManager.launchIntent(intent);
        dialogInterface.dismiss();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_video_deep_linking_view);
        Intent intent = getIntent();
        mPlayIndicator = (ImageView) findViewById(R.id.dl_play_indicator);
        imageView = (ZoomableImageView) findViewById(R.id.dl_image_view);
        progressBar = (ProgressBar) findViewById(R.id.dl_progress);

        if (intent != null) {
            String photosItemUrl = getIntent().getStringExtra("deepLinkUrl");
            // A missing constant reads as -1 and leaves the URL unchanged. With 106 every "photo/"
            // is removed, and with 107 every "video/", so "photo/abc" becomes "abc".
            int deepLinkConstant = intent.getIntExtra("deepLinkConstant", -1);
            if(deepLinkConstant == 106 ){
                photosItemUrl = photosItemUrl.replace("photo/", "");
            } else if (deepLinkConstant == 107){
                photosItemUrl = photosItemUrl.replace("video/", "");
            }
             mCurrentItem = itemResolver.toDescriptionItemById(photosItemUrl);
            // Only a resolved PictureDescriptionItem or MovieDescriptionItem can be shown; null or
            // any other type takes the error path.
            boolean resolveContent = (mCurrentItem != null
                    && (mCurrentItem instanceof PictureDescriptionItem || mCurrentItem instanceof MovieDescriptionItem));

            if(!resolveContent){
                // This activity is the dialog's click listener, so the button leads to onClick
                // above.
                DialogDetails dialogDetails = new DialogDetails(this,
                        DialogDetails.MessageType.ERROR,
                        getString(R.string.error_dialog_title),
                        getString(R.string.content_not_found_title),
                        getString(R.string.ok),
                        this);
                Dialog dialog = dialogFactory.newDialogFromDetails(dialogDetails);
                dialog.setCancelable(false);
                dialog.show();
            }else {
                // Presenters are built only for a valid item, so viewHelper and mediaViewHelper
                // stay null on the error path.
                mediaViewHelper =
                        mediaLoader.createPresenter(this, -1, null, detailsHelper, settings);
                viewHelper =
                        deeplinkHelper.create(this, settings);
                // The play indicator is made visible only for movies.
                int visibilityState =
                        mCurrentItem instanceof MovieDescriptionItem ? View.VISIBLE : View.GONE;
                mPlayIndicator.setVisibility(visibilityState);

                imageBinder.loadThumbnail(mCurrentItem, imageView, progressBar);
            }
        }else {
            // Without an intent the activity finishes, but the code below still runs and sets the
            // indicator's listener.
            finish();
        }

        mPlayIndicator.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast expects a movie; the indicator is made visible only when
                        // mCurrentItem is a MovieDescriptionItem.
                        openMovieDetails(PhotosAndVideosDeeplinkingActivity.this,
                                (MovieDescriptionItem) mCurrentItem);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens GridListViewPager with the "GALLERY" adapter type and the
        // all-gallery title, then finishes; the method returns false in every case.
        if (android.R.id.home == item.getItemId()) {
            Objects.requireNonNull(lastActionHolder);
            Intent intent = new Intent(this, GridListViewPager.class);
            Objects.requireNonNull(intentFactory);
            Bundle bundle = new Bundle();
            bundle.putString("adapter_type", "GALLERY");
            bundle.putString("page_title", getString(R.string.fragment_params_all_gallery));
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics session stops on pause and starts again on resume, so it covers only the
        // time the activity is in the foreground.
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
    }

    /**
     * The DescriptionView methods below return null or false, or do nothing; getActivity returns
     * this activity.
     */
    @Override
    public QueryDto createQuery(String s) {
        return null;
    }

    public String getHeaderTitle() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void setSelectionMode(boolean b) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public void onCloseRequested() {

    }

}
