/*
 * Runs a media gallery screen whose layout depends on the "adapter_type" extra. On a story screen
 * it is a pager of scene and saved-story tabs. On album, favorites, scan-path, search and file
 * screens it is a single data fragment. onCreate reads the launching intent into flags and fields,
 * then either builds the pager and loads the story through loadStory and its callbacks, or
 * installs one fragment built by createFragment. replaceFragment later swaps that fragment and
 * rewrites the intent extras, which getStoryId, getActionTag and createFragment read back. Results
 * from launched screens arrive in onActivityResult and go to dataFragment or, when it is absent,
 * to secondaryFragment, the page the pager shows.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import app.config4.ConfigManager;
import app.bundle.BundleBuilder;
import app.zenvara.ZenvaRaResult;
import app.description.GroupDescriptionItemManager;
import app.description2.DescriptionView;
import events.EventPropertiesBuilder;
import kotlin.jvm.functions.Function1;
import app.gallery.MediaHelper;
import app.gallery.StoryItemHelper;
import app.stories.image.StoryImageLoader;
import app.lazy.ModelHolder;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;
import app.account3.NotificationCenter;
import app.printing.PrintShopLauncher;
import javax.inject.Provider;
import provider.instance.SlideshowKeys;
import app.ui.nav.FragmentFactory;
import app.sync.api.StateFlags;
import app.sync.api.SyncEngine;
import features.stories.ui.StoryActionsProvider;
import features.stories.ui.StoryComponent;
import features.stories.ui.StoryView;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.StoriesFragment;
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.minonia.android.obtazo.sdk.SelectionSource;
import com.minonia.android.features.welbevik.view.WelbeVikActivity;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.tasks.GetStoryTask;
import com.minonia.android.features.stories.tasks.StoryDescriptionTask;
import com.minonia.android.features.stories.tasks.StoryLookupTask;
import com.minonia.android.stories.api.dto.MediaStoryGenerationType;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GridActivity extends BottomNavigationActivity implements DescriptionView, View.OnClickListener, StoryView
{
    /**
     * Adapter type of an album screen. It enables the hero area and play button, forces grid view
     * mode 2 in createFragment, and makes playStory play the album's group item.
     */
    private final static String ALBUM = "GALLERY_WITH_SPECIFIC_ALBUM";

    /**
     * Adapter type of a story screen. onCreate builds the tab pager instead of a single data
     * fragment, and playStory loads the story before playing it.
     */
    private final static String STORY = "TYPE_GALLERY_WITH_SPECIFIC_STORY";

    /**
     * Tab key of the saved-stories tab. StoryTabsAdapter.getItem gives this tab a DataViewFragment
     * and passes it no picker or notification flags.
     */
    private final static String STORY_WITH_SPECIFIC_SAVED_STORY = "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES";

    /**
     * Tab key of the scenes tab, whose page fragment comes from scenesFragmentFactory.
     */
    private final static String STORY_WITH_SPECIFIC_STORY_SCENES = "TYPE_STORY_WITH_SPECIFIC_SCENES";

    private final static String TAG = "GridActivity";

    // Notify action id of a story notification
    private final static int STORY_NOTIFICATION_ID = 6759681;

    /**
     * Screen mode read from the intent extras, or from the search APP_DATA bundle on a search
     * launch. When the intent carries neither, it stays null and onCreate takes only the generic
     * single-fragment path.
     */
    protected String adapterType;

    /**
     * Adapter of the story pager, built fresh by setupStoryTabs; null on every other screen, which
     * resetStoryState allows for.
     */
    protected StoryTabsAdapter tabsAdapter;

    /**
     * Static, so all GridActivity instances share it, and each setupStoryTabs call replaces it for
     * all of them.
     */
    protected static StoryTab[] storyTabs;

    SettingsHolder dataViewFactory;

    GroupDescriptionItemManager itemRepository;

    Provider<SyncEngine> storyRepositoryProvider;

    ModelHolder storyDataSource;

    StoryImageLoader heroImageLoader;

    StoryComponent viewPagerController;

    StateFlags featureFlags;

    SlideshowKeys activityResultHandler;

    MediaHelper playlistPathStore;

    AlbumActionLauncherFactory bundleUtil;

    StoryItemHelper storyTitleFormatter;

    FragmentFactory scenesFragmentFactory;

    PrintShopLauncher stickyPanelController;

    StoryActionsProvider storyManager;

    /**
     * Hero area views, looked up in onCreate only for the four gallery adapter types, so they stay
     * null elsewhere and every user checks for that.
     */
    protected RelativeLayout playImagePlaceholder;

    protected ImageView heroImage;

    protected ProgressBar progressBar;

    /**
     * Story key from the "group_description_item_key" extra. loadStory reloads it from the intent,
     * and StoryTabsAdapter passes it to each tab as "smartAlbumIdentifer".
     */
    protected String storyId;

    /**
     * Found only when onCreate decides to show the play button; otherwise null, which onClick,
     * onResume and setBottomButtonsVisible check for.
     */
    protected ImageView playButton;

    GetStoryTask storyTask;

    /**
     * Picker and action-mode flags copied from the intent. StoryTabsAdapter.getItem forwards each
     * one that is true to scene pages, while createFragment reads the same flags from its own
     * arguments bundle.
     */
    protected boolean isPicker;

    protected boolean isPickerForSharing;

    protected boolean isPickerForGetContent;

    protected boolean isActionModeActivated;

    private String actionBarTitle;

    /**
     * Defaults to fromDeepLink when the intent has no "is_from_home_screen" extra. When true,
     * exitToPrevious goes back to the stories page.
     */
    private boolean isFromHomeScreen;

    /**
     * When true, exitToPrevious opens the albums page of the gallery pager.
     */
    private boolean isDeepLinkFavoritePictureAlbum;

    Placeholder playlistNavigator;

    public BundleBuilder bundleFactory;

    /**
     * Background lookup of the "STORY_ID" extra; a new lookup cancels the one before it.
     */
    protected StoryLookupTask loadStoryTask;

    /**
     * The page the story pager currently shows, set in StoryTabsAdapter.setPrimaryItem. It handles
     * deletes, renames and results that dataFragment cannot take.
     */
    protected AbstractDataFragment<AbstractDescriptionItem> secondaryFragment;

    /**
     * With no story id, loadStory leaves the screen through exitToPrevious only when this is true.
     */
    boolean fromDeepLink;

    /**
     * Stays null unless a non-search intent with extras sets it. An ENHANCED value skips the story
     * lookup in onCreate and suppresses the single-story notification flag in the tabs.
     */
    private MediaStoryGenerationType storyGenerationType;

    /**
     * The one fragment in fragment_container on non-story screens. It is null on story screens,
     * where secondaryFragment takes its role.
     */
    protected AbstractDataFragment<DescriptionItem> dataFragment;

    /**
     * The story that a rename result for request code 1 is applied to.
     */
    StoryDescriptionItem currentStory;

    /**
     * One tab of the story pager: its key, the fragment item type and view mode passed to its
     * page, and its options menu resource.
     */
    public static class StoryTab
    {
        private String title;

        private byte fragmentItemType;

        private byte adapterViewMode;

        private int optionsMenuResId;

        StoryTab( String title,
                  String caption,
                  byte fragmentItemType,
                  byte adapterViewMode,
                  int optionsMenuResId )
        {
            this.title = caption;
            this.fragmentItemType = fragmentItemType;
            this.adapterViewMode = adapterViewMode;
            this.optionsMenuResId = optionsMenuResId;
        }
    }

    /**
     * Builds the story pager's pages from the tabs array. As an inner class it reads storyId,
     * scenesFragmentFactory and secondaryFragment of the enclosing activity directly.
     */
    public class StoryTabsAdapter extends FragmentPagerAdapter
    {
        private Logger logger;
        private GridActivity activity;
        private Bundle itemArguments;
        BundleBuilder bundleFactory;
        StoryTab[] tabs;
        private ConfigManager storyFeature;
        private NotificationCenter notificationHelper;
        private MediaStoryGenerationType generationType;

        public StoryTabsAdapter( Logger logger,
                                 FragmentManager fm,
                                 GridActivity activity,
                                 Bundle itemArguments,
                                 BundleBuilder bundleFactory,
                                 StoryTab[] tabs,
                                 ConfigManager storyFeature,
                                 NotificationCenter notificationHelper,
                                 MediaStoryGenerationType generationType )
        {
            super( fm );
            this.logger = logger;
            this.activity = activity;
            this.itemArguments = itemArguments;
            this.bundleFactory = bundleFactory;
            this.tabs = tabs;
            this.storyFeature = storyFeature;
            this.notificationHelper = notificationHelper;
            this.generationType = generationType;
        }

        @Override
        public int getCount()
        {
            return tabs.length;
        }

        @Override
        public void setPrimaryItem( ViewGroup container,
                       int position,
                       Object obj )
        {
            // The cast holds because getItem returns only AbstractDataFragment subclasses. Setting
            // the listener again each time keeps whichever page is shown reporting to this
            // activity.
            @SuppressWarnings( "unchecked" ) AbstractDataFragment<AbstractDescriptionItem> fragment =
                    (AbstractDataFragment<AbstractDescriptionItem>) obj;
            // Recorded before super, so deleteStory, updateHeroVisibility and onActivityResult act
            // on the page the user sees.
            secondaryFragment = fragment;
            secondaryFragment.setListener( this.activity );

            super.setPrimaryItem( container, position, obj );
        }

        @Override
        public Fragment getItem( int position )
        {
            // Each page gets its own bundle: the tab's values plus the story, collection and
            // template keys copied from the activity's launching extras.
            Bundle args = bundleFactory.createEmptyBundle();
            args.putString( "adapter_type", tabs[position].title );
            args.putString( "item_type", itemArguments.getString( "item_type" ) );
            args.putByte( "fragment_item_type", tabs[position].fragmentItemType );

            // Set adapter view mode for the current tab
            args.putByte( "adapter_view_mode", tabs[position].adapterViewMode );

            args.putString( "collection_name", itemArguments.getString( "collection_name" ) );
            args.putString( "group_description_item_key",
                            itemArguments.getString( "group_description_item_key" ) );
            args.putBoolean( "show_header_view", false );
            args.putInt( "options_menu_res_id", tabs[position].optionsMenuResId );
            args.putBoolean( "auto_init_data_on_create", true );
            args.putString( "smartAlbumIdentifer", storyId );
            args.putString( "Story Template", itemArguments.getString( "Story Template" ) );

            AbstractDataFragment<?> fragment;
            // title holds the tab key given by createScenesTab or setupStoryTabs, so the key picks
            // the fragment class; any other key gets a StoriesFragment.
            if ( tabs[position].title.equals( STORY_WITH_SPECIFIC_SAVED_STORY ) )
            {
                fragment = new DataViewFragment();
            }
            else
            {
                if ( tabs[position].title.equals( STORY_WITH_SPECIFIC_STORY_SCENES ) )
                {
                    fragment = scenesFragmentFactory.createDefaultFragment();
                }
                else
                {
                    fragment = new StoriesFragment<>();
                }
                Objects.requireNonNull( notificationHelper );
                // Example: a launch from the story notification carries action id 6759681, so the
                // page is marked as a single-story notification. This holds unless the
                // single-story deep link is turned off or the story type is ENHANCED.
                int notifyActionId = itemArguments != null
                        ? itemArguments.getInt( "extra_notification_notify_action_id", 0 ) : 0;
                if ( STORY_NOTIFICATION_ID == notifyActionId
                     && storyFeature.isSingleStoryDeeplinkEnabled()
                        && !MediaStoryGenerationType.ENHANCED.equals( generationType ) )
                {
                    args.putBoolean( "IS_SINGLE_STORY_NOTIFICATION", true );
                }

                // Picker and action-mode keys are added only when the activity's flag is true, and
                // only for non-saved-story pages.
                if ( activity.isPicker )
                {
                    args.putBoolean( "is_picker", true );
                }
                if ( activity.isPickerForSharing )
                {
                    args.putBoolean( "is_picker_for_sharing", true );
                }
                if ( activity.isPickerForGetContent )
                {
                    args.putBoolean( "is_picker_for_get_content", true );
                }
                if ( activity.isActionModeActivated )
                {
                    args.putBoolean( "is_action_mode_activated", true );
                }
            }
            // Arguments have to be set here, before the pager adds the fragment, because a
            // fragment's arguments cannot be set once it is added.
            fragment.setListener( activity );
            fragment.setArguments( args );
            fragment.setMenuVisibility( true );
            return fragment;
        }
    }

    /**
     * Applies a loaded story to the header. The resolved title replaces the action bar title only
     * when it is not null. The hero item's thumbnail loads into heroImage, with progressBar as its
     * indicator, only when the story has a hero item.
     */
    protected void applyStoryHeader(StoryDescriptionItem story ) {
        log.d( TAG, "loadHeroImageForStory().onStoryLoaded(%s)", story );
        actionBarTitle = storyTitleFormatter.resolveTitle(story);
        if(actionBarTitle != null) {
            setActionBarTitle(actionBarTitle);
        }
        DescriptionItem itemView = story.getHeroItem();

        if(itemView!=null) {
            heroImageLoader.loadThumbnail(itemView, heroImage, progressBar);
        }
    }

    /**
     * Deletes the story named by the current intent through the page the pager shows, passing
     * alsoGoBack on unchanged. With no id it only logs an error.
     */
    protected void deleteStory(boolean alsoGoBack) {
        String storyId = getStoryId();
        if (storyId != null) {
            log.d(TAG, "onDeleteStorySelected(%s)", storyId);
            secondaryFragment.deleteStory(storyId, alsoGoBack);
        } else {
            log.e(TAG, "onDeleteStorySelected() no id");
        }
    }

    /**
     * Starts playback the way the adapter type requires; any type other than the four handled here
     * does nothing.
     */
    public void playStory()
    {
        if ( ALBUM.equals( adapterType ) )
        {
            // Album: looks up the album's group item by the intent's key and hands it to the data
            // fragment as a one-item list, along with a dialog that is already shown. The casts
            // assume an album screen holds a DataViewFragment and a gallery-album item.
            Bundle extras = getIntent().getExtras();
            String groupId = extras.getString( "group_description_item_key" );
            GalleryAlbumsDescriptionItem descriptionItem =
                    (GalleryAlbumsDescriptionItem) itemRepository.get( groupId );
            DataViewFragment dataViewFragment = (DataViewFragment) dataFragment;
            List<DescriptionItem> itemsToShow = new ArrayList<>();
            itemsToShow.add( descriptionItem );
            Dialog dialog = dialogFactory.createDialog( this, false, null, null );
            dialogFactory.showDialog( this, dialog );
            dataViewFragment.showDialogAndPerform( itemsToShow, dialog, this );
        }
        else if ( STORY.equals( adapterType ) )
        {
            // Story: the story description is loaded first, and PlayStoryCallback receives it.
            loadStory( false, new PlayStoryCallback(this) );
        }
        else if ( "GALLERY_FAVORITES".equals( adapterType ) ||
                  "GALLERY_SCAN_PATH_ALBUMS".equals( adapterType ) )
        {
            // Favorites and scan-path albums play whatever items are currently selected in the
            // data fragment.
            if ( dataFragment != null )
            {
                List<DescriptionItem> items = dataFragment.getSelectedStoryItems();
                dataFragment.playItems( items );
            }
        }
    }

    /**
     * Clears mWaitForAuth only when a fragment was actually refreshed, so onResume starts
     * reloading again once there is a fragment to reload.
     */
    void refreshFragment(AbstractDataFragment.FragmentRefreshRequest refresh ) {
        if ( dataFragment != null )
        {
            dataFragment.refreshContent( refresh );
            mWaitForAuth = false;
        }
    }

    /**
     * Reloads the story with forceRefresh true, because its contents may have changed. It then
     * deletes the story when it has become empty and the story actions ask for that, or redraws
     * the header.
     */
    @Override
    public void onStoriesUpdated() {
        log.d( TAG, "refreshStoryHeader" );
        loadStory( true, new StoryDescriptionTask.StoryDescriptionListener() {
            @Override
            public void onStoryLoaded(StoryDescriptionItem storyDto ) {
                if ( storyDto == null )
                {
                    log.d( TAG, "refreshStoryHeader.onStoryLoaded, not found" );
                    return;
                }
                log.d( TAG, "refreshStoryHeader.onStoryLoaded(%d)", storyDto.getTotalStoryItemsCount() );
                // Example: removing the last scene leaves a count of 0. With deleteWhenEmpty true
                // the story is deleted and the screen stays open (alsoGoBack false).
                if ( storyManager.getStoryActions().deleteWhenEmpty() && storyDto.getTotalStoryItemsCount() == 0 )
                {
                    deleteStory( false );
                }
                else
                {
                    applyStoryHeader( storyDto );
                }
            }

            @Override
            public void onStoryLoadFailed(Exception ex ) {
                log.e( TAG, "updateHeroImageIfExists().onStoryLoadedError(%s)", ex, ex );
            }
        } );
    }

    /**
     * Returns to the gallery pager's stories page. CLEAR_TOP drops any screens above an existing
     * pager, and finish removes this screen.
     */
    protected void openStories()
    {
        Bundle bundle = new Bundle();
        Intent intent = new Intent( this, GridListViewPager.class );
        bundle.putString( "adapter_type", "GALLERY" );
        bundle.putString( "page_title", getString( R.string.fragment_params_picture_stories ) );
        intent.putExtra( "stories_enable", true );
        intent.putExtras( bundle );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity( intent );
        finish();
    }

    @Override
    public boolean dispatchKeyEvent( KeyEvent event )
    {
        // Only the key-up of Back is checked. When the data fragment clears a selection, the event
        // is consumed, so Back leaves selection mode instead of leaving the screen.
        if ( event != null && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK )
        {
            if ( dataFragment != null )
            {
                if ( dataFragment.clearSelectionIfNeeded() )
                {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent( event );
    }

    @Override
    public String getActionTag()
    {
        // The get-content picker reports an empty tag, which also keeps replaceFragment from
        // saving state.
        if ( getIntent().getBooleanExtra( "is_picker_for_get_content", false ) )
        {
            return "";
        }
        // Search launches, and adapter types not named here, use the parent's tag.
        if ( !Intent.ACTION_SEARCH.equals( getIntent().getAction() ) )
        {
            if ( "REPOSITORY".equals( adapterType ) || "ALL".equals( adapterType ) )
            {
                return intentActivityManager.getActionFiles();
            }
            if ( "DOCUMENT".equals( adapterType ) )
            {
                return intentActivityManager.getActionDocuments();
            }
        }
        return super.getActionTag();
    }

    @Override
    protected boolean isApplicationStateValidForActivity( ApplicationState state )
    {
        // A get-content picker may open in any application state, and it asks for the state to be
        // reset to running.
        if ( getIntent().getBooleanExtra( "is_picker_for_get_content", false ) )
        {
            mResetAppStateToRunning = true;
            return true;
        }
        return super.isApplicationStateValidForActivity( state );
    }

    @Override
    protected void onActivityResult( int requestCode,
                                     int resultCode,
                                     Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // The branches are tried in order. A rename result needs RESULT_OK, while request codes 2,
        // 21 and the listed group are routed whatever the result code. A request 1 that does not
        // return RESULT_OK matches no branch.
        if ( resultCode == RESULT_OK && requestCode == 1 )
        {
            // The picker returns the new name, and the page the pager shows applies it to
            // currentStory.
            ZenvaRaResult.ItemNameResponse pickerResult =
                    (ZenvaRaResult.ItemNameResponse) WelbeVikActivity.getResultFromIntent( data );
            secondaryFragment.updateStoryName( currentStory, pickerResult.getName() );
        }
        else if ( 2 == requestCode )
        {
            // Request 2 results carry their own result codes. Code 10 also refreshes the story
            // header and then, by falling through, is handled like 11.
            switch ( resultCode )
            {
            case 10:
                onStoriesUpdated();
                // fall through
            case 11:
                if ( dataFragment != null )
                {
                    dataFragment.onActivityResult( 2, resultCode, data );
                }
                else if ( secondaryFragment != null )
                {
                    secondaryFragment.onActivityResult( requestCode, resultCode, data );
                }
                // Codes 10 and 11 are also passed back to the screen that started this one.
                setResult( resultCode );
                break;
            case 17:
                if ( dataFragment != null )
                {
                    dataFragment.onActivityResult( requestCode, resultCode, data );
                }
                break;
            case 30:
                if ( dataFragment != null )
                {
                    dataFragment.onActivityResult( requestCode, resultCode, data );
                }
                else if ( secondaryFragment != null )
                {
                    secondaryFragment.onActivityResult( requestCode, resultCode, data );
                }
                break;
            default:
                // do nothing
            }
        }
        else if ( 21 == requestCode )
        {
            onStoriesUpdated();

            if ( dataFragment != null )
            {
                dataFragment.onActivityResult( requestCode, resultCode, data );
            }
            else if ( secondaryFragment != null )
            {
                secondaryFragment.onActivityResult( requestCode, resultCode, data );
            }
        }
        else if ( requestCode == 26 || requestCode == 14 || requestCode == 15 || requestCode == 20
                  || requestCode == 5 || requestCode == 4 || requestCode == 12 || requestCode == 13
                  || requestCode == 23 )
        {
            // Forwarded to the data fragment. The result and its data go back to the caller only
            // when the code equals activityResultHandler's code and the data's modified flag is
            // set.
            if ( dataFragment != null )
            {
                dataFragment.onActivityResult( requestCode, resultCode, data );
                if ( data != null && activityResultHandler != null
                     && resultCode == activityResultHandler.getCode()
                     && data.getBooleanExtra( activityResultHandler.getModifiedKey(), false ) )
                {
                    setResult( resultCode, data );
                }
            }
            else if ( secondaryFragment != null && secondaryFragment.isAdded()
                      && !secondaryFragment.isRemoving() )
            {
                // Without a data fragment, the shown page gets the result only while it is
                // attached and not being removed.
                secondaryFragment.onActivityResult( requestCode, resultCode, data );
            }
        }
        else if(resultCode == RESULT_OK && (requestCode == 7
                || requestCode == 6
                || requestCode == 9
                || requestCode == 10)) {

            Objects.requireNonNull( playlistNavigator );
            // Playlist results: the reply carries the playlist name from this screen's own "name"
            // extra and the chosen repository paths. When both exist, the paths are also appended
            // to the shared list held under "playlist_resopath".
            Intent intent = new Intent();
            intent.putExtra("playlist_name", getIntent().getExtras().getString("name"));
            String[] repositoryPaths = data.getStringArrayExtra("repos_path");
            intent.putExtra("repos_path", repositoryPaths);
            ArrayList<String> sharedPlaylistPathList = playlistPathStore.takeList("playlist_resopath");
            if(repositoryPaths != null && repositoryPaths.length > 0 && sharedPlaylistPathList != null) {
                for (String path : repositoryPaths) {
                    sharedPlaylistPathList.add(path);
                }
            }
            setResult(RESULT_OK, intent);
            if ( dataFragment != null )
            {
                // The data fragment receives the rebuilt reply under request code 8, not the
                // original request code.
                dataFragment.onActivityResult( 8, resultCode, intent );
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // This may start another screen and finish this one; the normal back handling still runs
        // afterwards.
        exitToPrevious();
        super.onBackPressed();
    }

    @Override
    public void onClick( View view )
    {
        if ( view.getId() == R.id.playButton )
        {
            if ( playButton != null )
            {
                // Disabled so repeated taps cannot start playback twice; onResume makes it
                // clickable again.
                playButton.setClickable( false );
            }
            try
            {
                if ( false )
                {
                    throw (IOException) null;
                }
                playStory();
            }
            catch ( IOException e )
            {
                log.e( TAG, "Failed to play story", e );
            }
        }
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        // In portrait, updateHeroVisibility decides from fragment state. Landscape, or a
        // get-content picker, always hides the hero area.
        if ( Configuration.ORIENTATION_PORTRAIT == newConfig.orientation
                && !getIntent().getBooleanExtra( "is_picker_for_get_content", false ) )
        {
            updateHeroVisibility( false );
        }
        else
        {
            hideHeroImage();
        }
        super.onConfigurationChanged( newConfig );
    }

    @SuppressLint ( "SourceLockedOrientationActivity" )
    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Returns early when getExited reports that this screen is already being left, before any
        // layout is set.
        if ( getExited() )
        {
            return;
        }
        setContentView( R.layout.all_files_activity );

        Intent intent = getIntent();

        String storyIdToLookup = null;

        if ( intent != null )
        {
            if ( intent.getExtras() != null )
            {
                // Deep-link state and story keys are read first, because the branches further down
                // depend on them.
                fromDeepLink = intent.getBooleanExtra( "from_deep_link", false );
                storyId = intent.getExtras().getString( "group_description_item_key" );
                storyIdToLookup = intent.getExtras().getString( "STORY_ID" );
                if (getIntent().getExtras().get("Story Analytics") != null) {
                    analytics.trackEvent(R.string.story_open, (Map<String, String>) getIntent().getExtras().get("Story Analytics"));
                }
            }

            if ( Intent.ACTION_SEARCH.equals( intent.getAction() ) )
            {
                // A search launch keeps its title and adapter type inside the
                // SearchManager.APP_DATA bundle, not in the top-level extras.
                actionBarTitle = intent.getBundleExtra( SearchManager.APP_DATA ).getString( "name" );
                adapterType =
                        intent.getBundleExtra( SearchManager.APP_DATA ).getString( "adapter_type" );
            }
            else if ( intent.getExtras() != null )
            {
                actionBarTitle = intent.getExtras().getString( "name" );
                adapterType = intent.getExtras().getString( "adapter_type" );
                // The extra holds an enum ordinal. When absent it defaults to STANDARD; an ordinal
                // outside the enum's range throws.
                int ordinal = intent.getIntExtra("generated_type", MediaStoryGenerationType.STANDARD.ordinal());
                storyGenerationType = MediaStoryGenerationType.values()[ordinal];
            }
            isFromHomeScreen =
                    intent.getBooleanExtra( "is_from_home_screen", fromDeepLink );
            isDeepLinkFavoritePictureAlbum = intent.getBooleanExtra( "deep_link_favorite_picture_album", false );
            isPicker = intent.getBooleanExtra( "is_picker", false );
            isPickerForSharing = intent.getBooleanExtra( "is_picker_for_sharing", false );
            isPickerForGetContent = intent.getBooleanExtra( "is_picker_for_get_content", false );
            isActionModeActivated =
                    intent.getBooleanExtra( "is_action_mode_activated", false );
            isPickerForGetContent =
                    intent.getBooleanExtra( "is_picker_for_get_content", false );
        }
        // The story notification's action id either ends the screen at once, when the
        // configuration asks for that, or is handled once the views are set up.
        final int notificationId = notificationManager.getNotifyActionId( intent );

        if ( STORY_NOTIFICATION_ID == notificationId && mApiConfigManager.shouldFinishOnStoryNotification() )
        {
            handleNotification( notificationId );
            finish();
            return;
        }
        if ( STORY.equals( adapterType )
                || ALBUM.equals( adapterType )
                || "GALLERY_FAVORITES".equals( adapterType )
                || "GALLERY_SCAN_PATH_ALBUMS".equals( adapterType ) )
        {

            // The hero area exists only for the four gallery types, and its placeholder starts
            // visible only in portrait.
            playImagePlaceholder = findViewById( R.id.playImagePlaceholder );
            heroImage = findViewById( R.id.imageView );
            progressBar = findViewById( R.id.progress_bar );
            if ( playImagePlaceholder != null
                    && Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation )
            {
                playImagePlaceholder.setVisibility( View.VISIBLE );
            }
        }

        if ( hasActionBar() )
        {
            getSupportActionBar().setElevation( 10.0f );
        }

        // Because && binds tighter than ||, a story screen shows the play button whenever
        // featureFlags is running. The album, favorites and scan-path types also need play-story
        // to be enabled.
        if ( featureFlags.isRunning()
                && ( STORY.equals( adapterType )
                || ( ALBUM.equals( adapterType ) || ( "GALLERY_FAVORITES".equals( adapterType ) ||
                                                      "GALLERY_SCAN_PATH_ALBUMS".equals( adapterType ) ) )
                && featureManagerProvider.get().isPlayStoryEnabled() ) )
        {
            playButton = findViewById( R.id.playButton );
            playButton.setVisibility( View.VISIBLE );
            playButton.setOnClickListener( this );
        }

        // Tracks and cancels the story notification; any other id does nothing.
        handleNotification( notificationId );

        // Only story and album screens record the gallery-open event, each with its own page name.
        if ( adapterType != null )
        {
            if ( adapterType.equals( STORY ) )
            {
                String screenName = getString( R.string.screen_story );
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put( "Page", screenName );
                analytics.trackEvent( R.string.event_media_gallery_open, map );
            }
            else if ( adapterType.equals( ALBUM ) )
            {
                String screenName = getString( R.string.screen_album );
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put( "Page", screenName );
                analytics.trackEvent( R.string.event_media_gallery_open, map );
            }
        }

        // Looks up the story named by "STORY_ID" in the background, cancelling any earlier lookup
        // so only one result reaches StoryCheckCallback. Only ENHANCED skips it; a null generation
        // type still runs the lookup.
        if ( storyIdToLookup != null && MediaStoryGenerationType.ENHANCED != storyGenerationType)
        {
            if ( loadStoryTask != null )
            {
                loadStoryTask.cancel( true );
                loadStoryTask = null;
            }
            loadStoryTask = new StoryLookupTask( log, storyDataSource, storyRepositoryProvider, new StoryCheckCallback(this)  );
            loadStoryTask.execute( new String[] { storyIdToLookup } );
        }

        if ( STORY.equals( adapterType ) )
        {
            // Story screen: the pager and bottom menu are built first, the menu starts hidden, and
            // StorySetupCallback receives the loaded story.
            setUpPager();
            setUpBottomMenu( R.menu.grid_activity_bottom_navigation_bar_menu );
            hideBottomMenu();
            loadStory( false, new StorySetupCallback(this));
        }
        else
        {
            // Other screens get one data fragment, but only when the layout has a
            // fragment_container; without one the screen gets no fragment.
            if ( intent == null
                 || findViewById( R.id.fragment_container ) == null )
            {
                // do nothing
            }
            else
            {
                dataFragment = createFragment( intent.getExtras() );

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace( R.id.fragment_container, dataFragment,
                                    null );
                transaction.commit();
                // Lets setUpViews refresh the fragment in place once authentication passes.
                mUIInitialised = true;
            }
        }

        // The print folder screen shows a sticky print panel, but only when that feature is
        // enabled and the layout has the panel container.
        if ( featureManagerProvider.get().isSelveTroEnabled() && "GALLERY_PRINT_FOLDER".equals( adapterType ) )
        {
            View printPanel = findViewById( R.id.sticky_panel_fragment_container );
            if ( printPanel != null )
            {
                printPanel.setVisibility( View.VISIBLE );
                stickyPanelController.showPrintDialog( this,  R.id.sticky_panel_fragment_container );
                // The print panel locks the screen to portrait unless the tablet layout is in use
                // (tablets rotate, as WhatsNewActivity.applyOrientation has it).
                if ( !mApiConfigManager.isTwoPaneMode() )
                {
                    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
                }
            }
        }
        // Set last, after the action bar setup above; a story screen may replace it later in
        // applyStoryHeader.
        if ( actionBarTitle != null )
        {
            setActionBarTitle( actionBarTitle );
        }

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();
        // Rename and save-album both load the story first and do their work in their callbacks.
        if ( id == R.id.context_rename_story )
        {
            loadStory( false, new RenameStoryCallback(this) );
            return true;
        }

        if ( id == R.id.context_save_album )
        {
            loadStory( false, new SaveStoryAlbumCallback(this));
            return true;
        }

        // Up from a home-screen or favorite-album deep link goes through exitToPrevious, and false
        // is returned without asking the parent.
        if ( id == android.R.id.home && ( isFromHomeScreen || isDeepLinkFavoritePictureAlbum ) )
        {
            exitToPrevious();
            return false;
        }

        // Deleting from the menu also leaves the screen (alsoGoBack true).
        if ( id == R.id.context_delete_story )
        {
            deleteStory( true );
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        analyticsSessionStop();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        analyticsSessionStart();
        supportInvalidateOptionsMenu();
        // Reloads only if needed, and never while waiting for authentication; refreshFragment
        // clears that wait.
        if ( dataFragment != null )
        {
            if ( !mWaitForAuth )
            {
                dataFragment.refreshContent( AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED );
            }
        }

        if ( playButton != null )
        {
            playButton.setClickable( true );
        }
    }

    /**
     * Acts only on the story notification id: the tap is tracked with the intent's "Verbiage"
     * extra, and the notification is cancelled.
     */
    protected void handleNotification( int notificationId )
    {
        if ( STORY_NOTIFICATION_ID == notificationId )
        {
            Map<String, String> map = EventPropertiesBuilder.create( "Button Pressed", "Opened", "Target", "Story Detail View" );
            map.put( "Verbiage", getIntent().getStringExtra( "Verbiage" ) );
            analytics.trackEvent( R.string.event_story_notification_interactions, map );
            notificationManager.cancelNotification( notificationId );
        }
    }

    @Override
    protected void refreshViews(boolean myFiles ) {
        // The myFiles flag is not read; every call reloads the data fragment if required.
        refreshFragment( AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED );
    }

    /**
     * Swaps the data fragment in place for new parameters. The intent extras are replaced first,
     * so getStoryId, getActionTag and createFragment all read the new values.
     */
    @Override
    public void replaceFragment(Bundle parameters ) {
        adapterType = parameters.getString( "adapter_type" );
        getIntent().replaceExtras( parameters );
        dataFragment = createFragment( parameters );

        String repositoryPath = parameters.getString( "name" );
        // Example: "Photos/" becomes "Photos". A null or empty name becomes "", so the calls below
        // never get null, and only one trailing slash is removed.
        if ( TextUtils.isEmpty( repositoryPath ) )
        {
            repositoryPath = "";
        }

        if ( repositoryPath.endsWith( "/" ) )
        {
            repositoryPath = repositoryPath.substring( 0, repositoryPath.length() - 1 );
        }

        // The trimmed path is mapped to its display label before it becomes the title.
        repositoryPath = ( (SyncDriveApplication) getApplication() ).getRepositoryLabel( repositoryPath );
        setActionBarTitle( repositoryPath );

        if ( hasActionBar() )
        {
            getSupportActionBar().setElevation( 10.0f );
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations( R.anim.norvinia_fade_in,
                            R.anim.norvinia_fade_out );
        transaction.replace( R.id.fragment_container, dataFragment, null );
        transaction.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN );
        transaction.commit();

        // State is saved under the action tag only when that tag is non-empty; get-content pickers
        // report "".
        if ( mActivityStateHandler != null && getActionTag() != null
             && !getActionTag().isEmpty() )
        {
            mActivityStateHandler.saveState( getActionTag(), getIntent().getExtras() );
        }
    }

    /**
     * Builds a DataViewFragment, or an AllTabFragment, from a fixed set of keys in arguments; any
     * other key in the bundle is not passed on.
     */
    protected AbstractDataFragment<DescriptionItem> createFragment(Bundle arguments )
    {
        DataViewFragment dataViewFragment;
        dataViewFactory.getClass();

        Bundle args = new Bundle();
        args.putString( "adapter_type", adapterType );
        args.putString( "item_type", arguments.getString( "item_type" ) );
        args.putByte( "fragment_item_type",
                      arguments.getByte( "fragment_item_type", (byte) 0 ) );
        // Albums always use view mode 2; other types keep the caller's byte, which is 0 when
        // absent.
        if ( ALBUM.equals( adapterType ) )
        {
            args.putByte( "adapter_view_mode", (byte) 2 );
        }
        else
        {
            args.putByte( "adapter_view_mode",
                          arguments.getByte( "adapter_view_mode" ) );
        }
        args.putString( "collection_name", arguments.getString( "collection_name" ) );
        args.putString( "group_description_item_key",
                             arguments.getString( "group_description_item_key" ) );
        args.putBoolean( "show_header_view", false );
        args.putString( "query", arguments.getString( "query" ) );

        String dateRange = arguments.getString( "DATE_RANGE" );
        String field = arguments.getString( "field" );
        Intent intent = getIntent();
        // A search launch replaces the date range and field with the values in
        // SearchManager.APP_DATA.
        if ( intent != null && Intent.ACTION_SEARCH.equals( intent.getAction() ) )
        {
            dateRange = intent.getBundleExtra( SearchManager.APP_DATA ).getString( "DATE_RANGE" );
            field = intent.getBundleExtra( SearchManager.APP_DATA ).getString( "field" );
        }
        // Optional strings are copied only when non-empty, so a blank value is treated the same as
        // an absent one.
        if ( !TextUtils.isEmpty( dateRange ) )
        {
            args.putString( "DATE_RANGE", dateRange );
        }
        if ( !TextUtils.isEmpty( field ) )
        {
            args.putString( "field", field );
        }
        String direction = arguments.getString( "direction" );
        if ( !TextUtils.isEmpty( direction ) )
        {
            args.putString( "direction", direction );
        }
        String myFilesPath = arguments.getString( "myfiles_path" );
        if ( !TextUtils.isEmpty( myFilesPath ) )
        {
            args.putString( "myfiles_path", myFilesPath );
        }

        String repository = arguments.getString( "repository" );
        if ( !TextUtils.isEmpty( repository ) )
        {
            args.putString( "repository", repository );
        }

        String displayName = arguments.getString( "displayName" );
        if ( !TextUtils.isEmpty( displayName ) )
        {
            args.putString( "displayName", displayName );
        }
        String deviceType = arguments.getString( "deviceType" );
        if ( !TextUtils.isEmpty( deviceType ) )
        {
            args.putString( "deviceType", deviceType );
        }

        // A value of 0 means no options menu, and it is not copied.
        int menuResId = arguments.getInt( "options_menu_res_id", 0 );
        if ( menuResId != 0 )
        {
            args.putInt( "options_menu_res_id", menuResId );
        }

        // These flags default to false when the caller does not set them.
        args.putBoolean( "is_picker", arguments.getBoolean( "is_picker", false ) );
        args.putBoolean( "is_from_private_folder",
                              arguments.getBoolean( "is_from_private_folder", false ) );
        args.putBoolean( "is_picker_for_sharing",
                              arguments.getBoolean( "is_picker_for_sharing", false ) );
        args.putBoolean( "is_picker_for_get_content",
                              arguments.getBoolean( "is_picker_for_get_content", false ) );
        args.putBoolean( "is_from_memory_game",
                              arguments.getBoolean( "is_from_memory_game", false ) );

        // Album headers are the one flag here that defaults to shown when absent.
        boolean showAlbumHeaders = arguments.getBoolean(
                "show_album_headers", true);
        args.putBoolean( "show_album_headers", showAlbumHeaders );
        args.putBoolean( "is_favorite", arguments.getBoolean( "is_favorite", false ) );
        args.putBoolean( "is_print_folder", arguments.getBoolean( "is_print_folder", false ) );
        args.putBoolean( "is_from_print_folder_empty_state",
                              arguments.getBoolean( "is_from_print_folder_empty_state", false ) );
        args.putBoolean( "is_from_family_share",
                              arguments.getBoolean( "is_from_family_share", false ) );
        args.putBoolean( "print_folder", arguments.getBoolean( "print_folder", false ) );
        args.putBoolean( "Scan_path_album", arguments.getBoolean( "Scan_path_album", false ) );
        args.putBoolean( "Download_folder_path_scan", arguments.getBoolean( "Download_folder_path_scan", false ) );
        args.putString( "Scan-Path-Source", arguments.getString( "Scan-Path-Source", "" ) );

        // Every fragment built here is given the same three data-change keys.
        args.putStringArray("data_change_type_key",
                new String[] { "data_change_type_delete_timestamp", "data_change_type_favorite_timestamp",
                        "data_change_type_upload_timestamp" });
        // Defaults to CONTEXTUAL_MENU's ordinal when the caller sets no selection source.
        args.putInt("selection_source",  arguments.getInt("selection_source", SelectionSource.CONTEXTUAL_MENU.ordinal()));

        boolean allTabWithSectionsEnabled = featureManagerProvider.get().isFeatureEnabled("allTabWithSectionsEnabled");
        // With sectioned all-tabs enabled, the gallery uses AllTabFragment, forced to view mode 2
        // and sorted by the saved "dvfsb_GALLERY_1" preference (0 when unset). This overwrites the
        // view mode set above.
        if(allTabWithSectionsEnabled && "GALLERY".equals(this.adapterType)){
            dataViewFragment = new AllTabFragment();
            int streamBy = mPreferencesEndPoint.getInt(String.format("dvfsb_%s_1", "GALLERY"),
                            0);
            args.putByte("adapter_view_mode", (byte) 2);
            args.putInt("sort_by", streamBy);
        } else {
            dataViewFragment = new DataViewFragment();
        }

        dataViewFragment.setListener( this );
        dataViewFragment.setArguments( args );
        dataViewFragment.setMenuVisibility( true );
        return dataViewFragment;
    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage authPhase , boolean compressDataUpdated ) {
        // Once the UI is built and authentication fully passes, the fragment refreshes its
        // existing content. Otherwise the first compressed-data update triggers one reload if
        // required, and mOfflineModeRefreshed stops later updates from repeating it.
        if ( mUIInitialised && Constants.AuthResponseStage.ALL_PASS == authPhase )
        {
            refreshFragment( AbstractDataFragment.FragmentRefreshRequest.REFRESH_EXISTING );
        }
        else if ( compressDataUpdated && !mOfflineModeRefreshed )
        {
            mOfflineModeRefreshed = true;
            refreshFragment( AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED );
        }
    }

    public ImageView getHeroImage() {
        return heroImage;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Reads the story id fresh from the current intent, because replaceFragment can change it. A
     * null result is passed to the listener as onStoryLoadFailed(null), so listeners must allow a null
     * exception. With no id, a deep-link launch exits and any other launch does nothing.
     */
    protected void loadStory(boolean forceRefresh, StoryDescriptionTask.StoryDescriptionListener listener) {
        storyId = getStoryId();
        if (storyId != null) {
            log.d(TAG, "getStoryDescriptionItem(%s/%b)", storyId, forceRefresh);
            // The task answers through a Kotlin Function1 whose return value is not used, so the
            // callback returns null.
            storyTask.loadStoryDescriptionItem(storyId, forceRefresh, new Function1() {
                @Override
                public Object invoke(Object result) {
                    StoryDescriptionItem story = (StoryDescriptionItem) result;
                    if(story != null) {
                        listener.onStoryLoaded(story);
                    } else {
                        listener.onStoryLoadFailed(null);
                    }
                    return null;
                }
            });
        } else {
            if ( fromDeepLink )
            {
                exitToPrevious();
            }
        }
    }

    /**
     * Reads the key fresh on each call; it returns null when there is no intent or no extras.
     */
    protected String getStoryId() {
        Intent intent = getIntent();
        String storyId = null;
        if (intent != null && intent.getExtras() != null) {
            storyId = intent.getExtras().getString("group_description_item_key");
        }
        return storyId;
    }

    /**
     * Only the two deep-link flags lead anywhere. A home-screen launch returns to stories, and a
     * favorite album opens the albums page without CLEAR_TOP; in any other case nothing happens.
     */
    void exitToPrevious() {
        if ( isFromHomeScreen )
        {
            openStories();
        }
        else if ( isDeepLinkFavoritePictureAlbum )
        {
            Objects.requireNonNull( playlistNavigator );
            Intent intent = new Intent( this, GridListViewPager.class );
            Bundle bundle = new Bundle();
            bundle.putString( "adapter_type", "GALLERY" );
            bundle.putString( "page_title",
                              getString( R.string.fragment_params_picture_albums ) );
            intent.putExtras( bundle );
            startActivity( intent );
            finish();
        }
    }

    /**
     * Re-enables swiping, and shows the bottom menu only when there is more than one tab to switch
     * between.
     */
    public void resetStoryState()
    {
        pager.setScrollDisabled( false );
        boolean hasMultiTabs = ( tabsAdapter != null && tabsAdapter.tabs.length > 1 );
        if ( hasMultiTabs )
        {
            showBottomMenu();
        }

    }

    public void hideHeroImage()
    {
        if ( playImagePlaceholder != null )
        {
            playImagePlaceholder.setVisibility( View.GONE );
        }
    }

    /**
     * The argument is only a fallback: landscape always hides the hero area, and in portrait,
     * visible content without action mode always shows it.
     */
    public void updateHeroVisibility( boolean visible )
    {
        if ( playImagePlaceholder != null )
        {
            // Check if we're in landscape mode, and make the heroImage
            // invisible if we are.
            if ( Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation )
            {
                visible = false;
            }
            else
            {
                // Shown when the data fragment has items and no action mode, or on a story screen
                // whose shown page has no action mode; otherwise the caller's value stands.
                if ( ( dataFragment != null && !dataFragment.hasEmptyView() && !dataFragment.hasActionMode() )
                        || ( secondaryFragment != null
                                && ( STORY.equals( adapterType ) && !secondaryFragment.hasActionMode() ) ) )
                {
                    visible = true;
                }
            }

            if ( visible )
            {
                playImagePlaceholder.setVisibility( View.VISIBLE );
            }
            else
            {
                playImagePlaceholder.setVisibility( View.GONE );
            }
        }

    }

    /**
     * Example: 12 scenes give the title "12 " followed by the scenes string. The tab uses item
     * type 18 and view mode 2.
     */
    private StoryTab createScenesTab( int totalStoryItemsCount )
    {
        String titleFormat = totalStoryItemsCount + " " + getResources().getString( R.string.scenes_tab_title );
        return new StoryTab( titleFormat, STORY_WITH_SPECIFIC_STORY_SCENES, (byte) 18, (byte) 2,
                                 R.menu.gallery_with_specific_story_options_menu );
    }

    /**
     * Builds the story tabs from the loaded counts and installs a new adapter on the pager.
     */
    protected void setupStoryTabs( StoryDescriptionItem story ) {
        final int scenesCount = story.getTotalStoryItemsCount();
        final int savedVideosCount = story.getTotalSavedVideosCount();
        // The saved-stories tab is added only when featureFlags reports stopped.
        boolean showSavedStoriesTab = featureFlags.isStopped();

        String storyTabTitle = getResources().getString( R.string.saved_stories_tab_title );
        // Example: 0 saved videos keep the plain plural title, 1 gives "1 " plus the singular
        // string, and 5 gives "5 " plus the plural string.
        if ( 1 == savedVideosCount )
        {
            storyTabTitle = new StringBuilder().append( 1 ).append( " " )
                                    .append( getResources().getString(
                                                                             R.string.saved_story_tab_title ) )
                                    .toString();
        }
        else if ( 1 < savedVideosCount )
        {
            storyTabTitle = savedVideosCount + " " + getResources().getString(
                    R.string.saved_stories_tab_title );
        }
        if ( showSavedStoriesTab )
        {
            storyTabs = new StoryTab[] {
                    createScenesTab( scenesCount ),
                    new StoryTab( storyTabTitle,
                                       STORY_WITH_SPECIFIC_SAVED_STORY, (byte) 19, (byte) 2,
                                       R.menu.gallery_with_specific_saved_story_options_menu ) };
        }
        else
        {
            storyTabs = new StoryTab[] {createScenesTab( scenesCount ) };
        }
        tabsAdapter = new StoryTabsAdapter( log, getSupportFragmentManager(), this, getIntent().getExtras(), bundleFactory,
                                            storyTabs, mApiConfigManager, notificationManager, storyGenerationType );
        pager.setAdapter(tabsAdapter);
        // Opens on the last tab: the saved stories when there are two tabs, the scenes when there
        // is one.
        pager.setCurrentItem( tabsAdapter.tabs.length - 1 );

        // With a single tab there is nothing to switch to, so the bottom menu is hidden.
        boolean hasMultiTabs = ( tabsAdapter != null && tabsAdapter.tabs.length > 1 );
        if ( !hasMultiTabs )
        {
            hideBottomMenu();
        }
    }

    /**
     * Shows or hides the screen's bottom controls (the data fragment hides them while items are
     * selected): the play button where this screen shows one, and the story pager's bottom menu.
     */
    public void setBottomButtonsVisible( boolean visible )
    {
        if ( playButton != null )
        {
            playButton.setVisibility( visible ? View.VISIBLE : View.GONE );
        }
        // The bottom menu exists only with the story pager (setUpPager, then setUpBottomMenu).
        if ( pager != null )
        {
            if ( visible )
            {
                showBottomMenu();
            }
            else
            {
                hideBottomMenu();
            }
        }
    }

    /**
     * Checks the bottom menu item of the story page shown, as a page change does.
     */
    public void refreshBottomButtons()
    {
        if ( pager != null )
        {
            onPageSelected( pager.getCurrentItem() );
        }
    }

    /**
     * The view callbacks from here on do nothing or report fixed values: no header title, content
     * type or query, and isLoading always true.
     */
    @Override
    public void onCloseRequested() {
    }

    public String getHeaderTitle() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public void setSelectionMode( boolean enabled) {

    }

    /**
     * Returns this screen as the view's activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public QueryDto createQuery(String query) {
        return null;
    }

    @Override
    public void refresh() {

    }

}
