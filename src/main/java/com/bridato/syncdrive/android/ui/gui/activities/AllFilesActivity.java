/*
 * Hosts one data list fragment that shows files, collections or search results, and sets it up
 * from the launching intent or from a search intent's app_data bundle. onCreate turns the intent
 * extras into fragment arguments, picks SongCollectionFragment or DataViewFragment, and sets the
 * action bar title. Afterwards the activity mostly relays to the fragment held in the fragment
 * field: refresh requests from the auth callbacks, onResume and refresh(), and activity results.
 * The fragment calls back through the DescriptionView methods. isLoading reports mWaitForAuth
 * until a refresh has actually reached a fragment.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.description2.DescriptionView;
import app.query2.QueryLogicHelper;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.SongCollectionFragment;
import com.minonia.android.obtazo.sdk.SelectionSource;
import com.minonia.syncdrive.btcloud.R;

public class AllFilesActivity
        extends AbstractLauncherActivity
        implements DescriptionView {
    /**
     * Read from the intent in onCreate and passed to queryLogicHelper to choose the drawer, the
     * view mode, the title and whether onResume reloads.
     */
    protected String adapterType;
    /**
     * Stays null when the layout has no fragment_container or when nothing is restored, so every
     * call that forwards to it checks for null first.
     */
    protected AbstractDataFragment<DescriptionItem> fragment;

    QueryLogicHelper queryLogicHelper;

    /**
     * Taken from the use_sorting_mode_switcher extra, with the field's current value (false at
     * first) as the default.
     */
    private boolean useSortingModeSwitcher;

    /**
     * Does nothing when no fragment exists, which is the case when the content view has no
     * fragment_container. mWaitForAuth is
     * cleared only once a fragment has actually been asked to refresh.
     */
    private void refreshFragment(AbstractDataFragment.FragmentRefreshRequest request) {
        AbstractDataFragment<DescriptionItem> currentFragment = fragment;
        if (currentFragment != null) {
            currentFragment.refreshContent(request);
            mWaitForAuth = false;
        }
    }

    public void onHostFinish() {
        finish();
    }

    /**
     * Title order: a non-null collection name wins; otherwise the repository is shown for a
     * non-handset root folder, else the My Files string.
     */
    protected void updateActionBarTitle(String collectionName, String playlistName, String repository, boolean nonHandsetRootFolder) {
        if (collectionName == null) {
            if (nonHandsetRootFolder) {
                setActionBarTitle(repository);
            } else {
                setActionBarTitle(R.string.screen_title_my_files);
            }
        } else {
            setActionBarTitle(collectionName);
        }
    }

    /**
     * Request 2 is acted on only for result 10, which is forwarded to the fragment and also set as
     * this activity's own result. Requests 4 and 5 are forwarded to the fragment as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2 == requestCode) {
            if (resultCode == 10) {
                AbstractDataFragment<DescriptionItem> currentFragment = fragment;
                if (currentFragment != null) {
                    currentFragment.onActivityResult(2, resultCode, data);
                }
                setResult(10);
            }
        } else if ((4 != requestCode) && (5 != requestCode)) {
            // For requests 6, 7, 9 and 10 that returned RESULT_OK, the picked paths are passed on. Every
            // other request apart from 2, 4 and 5 is ignored.
            if ((Activity.RESULT_OK == resultCode) && ((7 == requestCode) || (6 == requestCode) || (9 == requestCode) || (10 == requestCode))) {
                // pass the picked paths back together with the playlist name and notify the fragment with request code 8
                Intent result = new Intent();
                // The playlist name comes from this activity's own launch extras, not from the
                // returned data.
                result.putExtra("playlist_name", getIntent().getExtras().getString("name"));
                result.putExtra("repos_path", data.getStringArrayExtra("repos_path"));
                setResult(Activity.RESULT_OK, result);
                AbstractDataFragment<DescriptionItem> currentFragment = fragment;
                if (currentFragment != null) {
                    currentFragment.onActivityResult(8, resultCode, result);
                }
            }
        } else {
            AbstractDataFragment<DescriptionItem> currentFragment = fragment;
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getExited()) {
            return;
        }
        setContentView(R.layout.all_files_activity);
        Intent intent = getIntent();
        String genreName;
        String playlistName;
        String repository;
        String collectionName;
        String collection;
        boolean showHeaderView;
        boolean nonHandsetRootFolder;
        // For a search intent every value comes from the app_data bundle, and nonHandsetRootFolder
        // is always false.
        if ("android.intent.action.SEARCH".equals(getIntent().getAction())) {
            adapterType = intent.getBundleExtra("app_data").getString("adapter_type");
            collection = intent.getBundleExtra("app_data").getString("collection_name");
            genreName = intent.getBundleExtra("app_data").getString("genre_name");
            playlistName = intent.getBundleExtra("app_data").getString("playlist_name");
            repository = intent.getBundleExtra("app_data").getString("repository");
            showHeaderView = intent.getBundleExtra("app_data").getBoolean("show_header_view", false);
            nonHandsetRootFolder = false;
            collectionName = collection;
        } else {
            // The locals are reused as temporaries here. In the end playlistName holds
            // playlist_name, showHeaderView holds show_header_view, nonHandsetRootFolder holds
            // non_handset_root_folder and repository holds repository.
            adapterType = intent.getStringExtra("adapter_type");
            collection = getIntent().getExtras().getString("collection_name");
            genreName = getIntent().getExtras().getString("genre_name");
            repository = intent.getStringExtra("playlist_name");
            String repositoryExtra = getIntent().getExtras().getString("repository");
            nonHandsetRootFolder = intent.getBooleanExtra("show_header_view", false);
            boolean nonHandsetExtra = getIntent().getExtras().getBoolean("non_handset_root_folder", false);
            collectionName = collection;
            showHeaderView = nonHandsetRootFolder;
            playlistName = repository;
            nonHandsetRootFolder = nonHandsetExtra;
            repository = repositoryExtra;
        }
        // queryLogicHelper is dereferenced here without a null check, so it must already be set
        // before onCreate reaches this point.
        if (queryLogicHelper.isAllType(adapterType)) {
            // Only "all" adapter types get the navigation drawer.
            enableNavigationDrawer(R.string.home_btn_browse_all_files);
        }
        useSortingModeSwitcher = intent.getBooleanExtra("use_sorting_mode_switcher", useSortingModeSwitcher);
        if (findViewById(R.id.fragment_container) != null) {
            // After recreation the fragment manager restores the existing fragment. A new one is
            // added only on the first creation, and after a restore the field takes the restored one.
            if (savedInstanceState == null) {
                Bundle arguments = new Bundle();
                arguments.putString("adapter_type", adapterType);
                arguments.putString("item_type", intent.getStringExtra("item_type"));
                arguments.putByte("fragment_item_type", intent.getByteExtra("fragment_item_type", (byte)0));
                arguments.putString("myfiles_path", intent.getStringExtra("myfiles_path"));
                // The view mode defaults to 0. Only gallery or song-favorites types take the
                // caller's adapter_view_mode, which also defaults to 0 when absent.
                arguments.putByte("adapter_view_mode", (byte) 0);
                if (queryLogicHelper.isGalleryOrSongFavoritesType(adapterType)) {
                    arguments.putByte("adapter_view_mode", intent.getByteExtra("adapter_view_mode", (byte) 0));
                }
                arguments.putString("repository", repository);
                arguments.putString("collection_name", collectionName);
                arguments.putString("playlist_name", playlistName);
                arguments.putString("genre_name", genreName);
                arguments.putString("artist_name", intent.getStringExtra("artist_name"));
                arguments.putBoolean("non_handset_root_folder", nonHandsetRootFolder);
                arguments.putString("query", intent.getStringExtra("query"));
                // The fragment hides its own title because this activity puts the title in the
                // action bar.
                arguments.putBoolean("hide_fragment_title", true);
                arguments.putBoolean("show_header_view", showHeaderView);
                arguments.putInt("number_of_elements", intent.getIntExtra("number_of_elements", 0));
                arguments.putString("album_art_path", intent.getStringExtra("album_art_path"));
                arguments.putString("group_description_item_key", intent.getStringExtra("group_description_item_key"));
                arguments.putBoolean("is_picker", intent.getBooleanExtra("is_picker", false));
                arguments.putBoolean("is_from_private_folder", intent.getBooleanExtra("is_from_private_folder", false));
                arguments.putBoolean("is_from_family_share", intent.getBooleanExtra("is_from_family_share", false));
                arguments.putBoolean("is_picker_for_sharing", intent.getBooleanExtra("is_picker_for_sharing", false));
                arguments.putBoolean("is_picker_for_get_content", intent.getBooleanExtra("is_picker_for_get_content", false));
                arguments.putBoolean("is_from_memory_game", intent.getBooleanExtra("is_from_memory_game", false));
                arguments.putInt("options_menu_res_id", intent.getIntExtra("options_menu_res_id", 0));
                // SongCollectionFragment is used only when show_album_art_header_view is true;
                // otherwise DataViewFragment is used.
                if (intent.getBooleanExtra("show_album_art_header_view", false)) {
                    fragment = new SongCollectionFragment();
                } else {
                    fragment = new DataViewFragment();
                }
                arguments.putStringArray("data_change_type_key", new String[] { "data_change_type_delete_timestamp", "data_change_type_favorite_timestamp", "data_change_type_upload_timestamp" });
                // When the caller gives no selection_source, the ordinal of CONTEXTUAL_MENU is
                // passed.
                arguments.putInt("selection_source", intent.getIntExtra("selection_source", SelectionSource.CONTEXTUAL_MENU.ordinal()));
                // The listener is set before the commit, so the fragment's callbacks reach this
                // activity's DescriptionView methods.
                fragment.setListener(this);
                fragment.setArguments(arguments);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment, null);
                transaction.commit();
            } else {
                // The restored fragment is a new instance with the listener not set on it here
                // yet, so the listener is set again for this activity.
                fragment = (AbstractDataFragment<DescriptionItem>) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment != null) {
                    fragment.setListener(this);
                }
            }
            // Set only when the container exists, so setUpViews' ALL_PASS refresh never runs for a
            // layout without a fragment.
            mUIInitialised = true;
        }
        // Gallery and song-favorites screens use the name extra as the title instead of the
        // collection, repository or My Files choice.
        if (!queryLogicHelper.isGalleryOrSongFavoritesType(adapterType)) {
            updateActionBarTitle(collectionName, playlistName, repository, nonHandsetRootFolder);
        } else {
            setActionBarTitle(intent.getStringExtra("name"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only gallery and song-favorites types reload on resume. Unlike refreshFragment, this
        // path leaves mWaitForAuth unchanged.
        if (queryLogicHelper.isGalleryOrSongFavoritesType(adapterType)) {
            AbstractDataFragment<DescriptionItem> currentFragment = fragment;
            if (currentFragment != null) {
                currentFragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
            }
        }
    }

    @Override
    protected void refreshViews(boolean refresh) {
        refreshFragment(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage stage, boolean offlineMode) {
        // Once the UI exists, full auth success refreshes the existing content. In offline mode
        // the reload is done only once, guarded by mOfflineModeRefreshed.
        if ((mUIInitialised) && (Constants.AuthResponseStage.ALL_PASS == stage)) {
            refreshFragment(AbstractDataFragment.FragmentRefreshRequest.REFRESH_EXISTING);
        } else if ((offlineMode) && (!mOfflineModeRefreshed)) {
            mOfflineModeRefreshed = true;
            refreshFragment(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
        }
    }

    @Override
    public QueryDto createQuery(String query) {
        return null;
    }

    @Override
    public Activity getActivity() {
        return  this;
    }

    @Override
    public String getContentType() {
        return  null;
    }

    public String getSubtitle() {
        return  null;
    }

    public boolean isNavigationEnabled() {
        return  true;
    }

    public void onDataReady() {

    }

    public void onSelectionModeChanged(boolean selectionModeActive) {

    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        // Rebuilds the options menu so it matches the new selection state.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void refresh() {
        refreshFragment(AbstractDataFragment.FragmentRefreshRequest.REFRESH_EXISTING);
    }

    @Override
    public boolean isLoading() {
        // Stays true until refreshFragment has handed a request to a non-null fragment.
        return mWaitForAuth;
    }

    @Override
    public void onCloseRequested() {
        finish();
    }
}
