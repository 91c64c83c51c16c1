/*
 * Shows one list of items, such as files, documents or search results, in a fragment inside
 * fragment_container, and acts as that fragment's listener through DescriptionView. onCreate reads
 * the name and adapter type from the intent, sets the title and navigation drawer, then builds the
 * fragment with createFragment and commits it. replaceFragment later swaps in a new fragment from
 * a bundle and writes that bundle back into the intent extras, so getActionTag and saved state
 * follow the new content. onResume, setUpViews and refreshViews refresh content through
 * currentFragment, and mWaitForAuth decides whether the fragment loads at once or waits for
 * authentication. Activity results are routed by request code either to the fragment or to
 * activityResultHandler.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import com.minonia.syncdrive.btcloud.R;

import app.description2.DescriptionView;
import app.lazy.SettingsHolder;

import java.util.Objects;
import java.util.HashMap;

public class ListActivity extends AbstractLauncherActivity  implements DescriptionView {

    SettingsHolder appFragmentFactory;

    PhotoEditLauncher activityResultHandler;

    /**
     * The fragment now in fragment_container; it stays null until onCreate finds that container,
     * so every forward and refresh checks it for null first.
     */
    protected AbstractDataFragment<DescriptionItem> currentFragment;

    /**
     * Taken from the "adapter_type" extra; it picks the drawer title, the action tag and the
     * analytics screen, and replaceFragment updates it before building the next fragment.
     */
    protected String adapterType;

    /**
     * Provide a new DataViewFragment based on the given latest arguments.
     *
     * @param fragmentArguments the latest fragment arguments
     * @return the new fragment
     */
    protected AbstractDataFragment<DescriptionItem> createFragment(Bundle fragmentArguments) {
        // Throws NullPointerException at once if appFragmentFactory was never set, before any
        // arguments are built.
        Objects.requireNonNull(appFragmentFactory);
        Bundle arguments = new Bundle();
        arguments.putString("adapter_type", adapterType);
        // While authentication is pending the fragment does not load on creation; a later
        // refreshFragment call starts the load instead.
        arguments.putBoolean("auto_init_data_on_create", !mWaitForAuth);
        arguments.putString("item_type", fragmentArguments.getString("item_type"));
        arguments.putByte("fragment_item_type", fragmentArguments.getByte("fragment_item_type", (byte) 0));
        arguments.putByte("adapter_view_mode", (byte) 0);
        arguments.putBoolean("show_header_view", false);
        arguments.putString("query", fragmentArguments.getString("query"));
        // Each optional string is copied only when it is non-empty, so an empty value is treated
        // like a missing one and the key is left out of the fragment's arguments.
        String collectionName = fragmentArguments.getString("collection_name");
        if (!TextUtils.isEmpty(collectionName)) {
            arguments.putString("collection_name", collectionName);
        }
        String field = fragmentArguments.getString("field");
        if (!TextUtils.isEmpty(field)) {
            arguments.putString("field", field);
        }
        String direction = fragmentArguments.getString("direction");
        if (!TextUtils.isEmpty(direction)) {
            arguments.putString("direction", direction);
        }
        String myFilesPath = fragmentArguments.getString("myfiles_path");
        if (!TextUtils.isEmpty(myFilesPath)) {
            arguments.putString("myfiles_path", myFilesPath);
        }
        String repository = fragmentArguments.getString("repository");
        if (!TextUtils.isEmpty(repository)) {
            arguments.putString("repository", repository);
        }
        String displayName = fragmentArguments.getString("displayName");
        if (!TextUtils.isEmpty(displayName)) {
            arguments.putString("displayName", displayName);
        }
        String deviceType = fragmentArguments.getString("deviceType");
        if (!TextUtils.isEmpty(deviceType)) {
            arguments.putString("deviceType", deviceType);
        }

        // Zero means no options menu, so the key is copied only for a real resource id.
        int optionsMenu = fragmentArguments.getInt("options_menu_res_id", 0);
        if (optionsMenu != 0) {
            arguments.putInt("options_menu_res_id", optionsMenu);
        }

        arguments.putStringArray("data_change_type_key", new String[]{
                        "data_change_type_delete_timestamp",
                        "data_change_type_favorite_timestamp",
                        "data_change_type_upload_timestamp"});
        // Missing picker flags default to false, which gives the normal browsing mode.
        arguments.putBoolean("is_picker", fragmentArguments.getBoolean("is_picker", false));
        arguments.putBoolean("is_picker_for_sharing", fragmentArguments.getBoolean("is_picker_for_sharing", false));
        arguments.putBoolean("is_picker_for_get_content", fragmentArguments.getBoolean("is_picker_for_get_content", false));
        DataViewFragment dataViewFragment = new DataViewFragment();
        // The activity registers itself so the fragment can call the DescriptionView methods
        // below, such as replaceFragment.
        dataViewFragment.setListener(this);
        dataViewFragment.setArguments(arguments);
        dataViewFragment.setMenuVisibility(true);
        return dataViewFragment;
    }

    /**
     * Results are dropped without error when no fragment exists yet.
     */
    private void forwardActivityResultToFragment(int requestCode, int resultCode, Intent data) {
        log.d("ListActivity", "callFragmentOnActivityResult, resultCode: %d, intent: %s", resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void refreshFragment(final AbstractDataFragment.FragmentRefreshRequest refreshCause) {
        if (currentFragment != null) {
            currentFragment.refreshContent(refreshCause);
            // mWaitForAuth is cleared only when a fragment was really refreshed, so a later
            // onResume reloads directly instead of showing the progress dialog.
            mWaitForAuth = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On release of the back key, the event is consumed when the fragment had a selection to
        // clear, so back leaves selection mode first and closes the activity only on a second
        // press.
        if (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && currentFragment != null && currentFragment.clearSelectionIfNeeded()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void enableNavigationDrawer(int actionBarTitleId) {
        // The drawer stays off in get-content picker mode.
        if (!getIntent().getBooleanExtra("is_picker_for_get_content", false)) {
            super.enableNavigationDrawer(actionBarTitleId);
        }
    }

    @Override
    public String getActionTag() {
        // The order of checks matters: picker mode wins and returns an empty tag, which
        // replaceFragment treats as nothing to save; search intents keep the base tag even when
        // the adapter type is REPOSITORY or ALL.
        if (getIntent().getBooleanExtra("is_picker_for_get_content", false)) {
            return "";
        } else if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            return super.getActionTag();
        } else if ("REPOSITORY".equals(adapterType) || "ALL".equals(adapterType)) {
            return intentActivityManager.getActionFiles();
        } else if ("DOCUMENT".equals(adapterType)) {
            return intentActivityManager.getActionDocuments();
        } else {
            return super.getActionTag();
        }
    }

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState applicationState) {
        // In get-content picker mode any application state is accepted, and
        // mResetAppStateToRunning is set.
        if (getIntent().getBooleanExtra("is_picker_for_get_content", false)) {
            mResetAppStateToRunning = true;
            return true;
        } else {
            return super.isApplicationStateValidForActivity(applicationState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops setup when the base onCreate has already marked the activity as exited.
        if (getExited()) {
            return;
        }

        setContentView(R.layout.all_files_activity);
        String search = null;
        // A search intent carries the name and adapter type inside the SearchManager.APP_DATA
        // bundle; any other launch carries them as top-level extras.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            Intent intent = getIntent();
            search = intent.getBundleExtra(SearchManager.APP_DATA).getString("name");
            adapterType = intent.getBundleExtra(SearchManager.APP_DATA).getString("adapter_type");
        } else {
            search = getIntent().getExtras().getString("name");
            adapterType = getIntent().getExtras().getString("adapter_type");
        }

        setActionBarTitle(((SyncDriveApplication) getApplication()).getRepositoryLabel(search));
        switch (adapterType) {
            case "DOCUMENT":
                enableNavigationDrawer(R.string.home_btn_documents);
                break;
            case "REPOSITORY":
            case "ALL":
                enableNavigationDrawer(R.string.home_btn_browse_all_files);
                break;
            default:
                enableNavigationDrawer(-1);
                break;
        }

        // The fragment is created only when the layout has the container, and mUIInitialised is
        // set only then, which setUpViews checks before refreshing existing content.
        if (findViewById(R.id.fragment_container) != null) {
            currentFragment = createFragment(getIntent().getExtras());

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, currentFragment, null);
            transaction.commit();
            mUIInitialised = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
        // Only the all-files views, ALL and REPOSITORY, are tracked as a screen.
        if ("ALL".equals(adapterType)
                || "REPOSITORY".equals(adapterType)) {
            analytics.trackScreen(getString(R.string.screen_all_files), new HashMap<>());
        }
        // When not waiting for authentication the fragment reloads if it needs to; otherwise a
        // progress dialog is shown and the refresh is left to the authentication callbacks.
        if (currentFragment != null && !mWaitForAuth) {
            currentFragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
        }
        if (mWaitForAuth) {
            displayProgressDialog();
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void refreshViews(boolean tokenSetReady) {
        refreshFragment(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage stageOfAuthResponse, boolean tokenSetReady) {
        // After a full authentication pass with the UI built, existing content is refreshed;
        // otherwise the first time tokens are ready, a reload runs once, and mOfflineModeRefreshed
        // keeps it from running again.
        if (mUIInitialised && Constants.AuthResponseStage.ALL_PASS == stageOfAuthResponse) {
            refreshFragment(AbstractDataFragment.FragmentRefreshRequest.REFRESH_EXISTING);
        } else if (tokenSetReady && !mOfflineModeRefreshed) {
            mOfflineModeRefreshed =true;
            refreshFragment(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 21:
                forwardActivityResultToFragment(requestCode, resultCode, data);
                break;
            case 4:
            case 5:
            case 26:
                forwardActivityResultToFragment(requestCode, resultCode, data);
                break;
            // For request code 2, only result codes 0 and 10 reach the fragment; 10 is also passed
            // on to this activity's caller through setResult, and other results are ignored.
            case 2:
                switch(resultCode) {
                    case 0:
                        forwardActivityResultToFragment(2, resultCode, data);
                        break;
                    case 10:
                        forwardActivityResultToFragment(2, resultCode, data);
                        setResult(10);
                        break;
                    default:
                        // DO Nothing
                }
                break;
            case 15:
                // An empty Intent is substituted so the handler always receives non-null data.
                if (data == null) {
                    data = new Intent();
                }
                activityResultHandler.handleActivityResult(this, requestCode, resultCode, data);
            default:
                break;
        }
    }

    @Override
    public void onCloseRequested() { }

    public String getHeaderTitle() {
        return null;
    }

    /**
     * Always reports loading; this and the neighbouring DescriptionView methods are fixed answers
     * or do nothing in this activity.
     */
    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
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
    public QueryDto createQuery(String query) {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void replaceFragment(Bundle intentData) {
        // adapterType is set first because createFragment copies it into the new arguments;
        // replaceExtras makes later getIntent reads, such as the picker check in getActionTag and
        // the saved state, see the new bundle.
        adapterType = intentData.getString("adapter_type");
        getIntent().replaceExtras(intentData);
        currentFragment = createFragment(intentData);

        String title = intentData.getString("name");
        // A missing or empty name becomes "" so the checks below can run without a null check.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        //Remove the last "/" from the folder name if present.
        if (title.endsWith("/")) {
            // For example "Photos/" becomes "Photos" before the repository label is looked up.
            title = title.substring(0, title.length() - 1);
        }

        setActionBarTitle(((SyncDriveApplication) getApplication()).getRepositoryLabel(title));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.norvinia_fade_in, R.anim.norvinia_fade_out);
        transaction.replace(R.id.fragment_container, currentFragment, null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets the swap happen even after the activity state has been
        // saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();

        // State is saved under the action tag only when the tag is non-empty, so picker mode saves
        // nothing.
        if (mActivityStateHandler != null && getActionTag() != null && !getActionTag().isEmpty()) {
            mActivityStateHandler.saveState(getActionTag(), getIntent().getExtras());
        }
    }

}
