package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.config.PreferenceStore;
import app.description2.DescriptionView;
import description3.DescriptionLoader;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.cast.CastManager;
import com.bridato.syncdrive.android.ui.gui.fragments.WifiStateListener;
import com.bridato.syncdrive.android.ui.musicplayer.RecentlyPlayedFragment;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.minonia.android.features.obtazo.ObtaZoActions;
import com.minonia.android.features.obtazo.ui.RemoveItemListener;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.syncdrive.btcloud.R;

/**
 * The Play Now screen: the music queue with the player controls (RecentlyPlayedFragment), opened
 * from the mini player, the songs screen, the play-now notification and the ACTION_PLAY_NOW action.
 * While songs are selected in the queue, the drawer is closed.
 */
public class PlayNowActivity extends AbstractLauncherActivity implements DescriptionView, WifiStateListener {

    static final String FRAGMENT_TAG = "play_now_queue";

    public CastManager castManager;
    public DescriptionLoader downloadManager;
    public RemoveItemListener obtaZoHelper;
    public ObtaZoActions shareHelper;
    public ContextMenuVisibilityHelper menuHelper;
    public PreferenceStore pageStateStore;
    public PrivateFolderActions privateFolderHelper;

    private RecentlyPlayedFragment queueFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getExited()) {
            return;
        }
        setContentView(R.layout.fragment_container_layout);
        setActionBarTitle(R.string.screen_title_play_now);
        enableNavigationDrawer(R.string.screen_title_play_now);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof RecentlyPlayedFragment) {
            queueFragment = (RecentlyPlayedFragment) fragment;
        } else {
            queueFragment = new RecentlyPlayedFragment();
            queueFragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, queueFragment, FRAGMENT_TAG)
                    .commit();
        }
        queueFragment.setListener(this);
        mUIInitialised = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    public String getActionTag() {
        return intentActivityManager.getActionPlayNow();
    }

    @Override
    protected void refreshViews(boolean fullRefresh) {
        refresh();
    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage authResponseStage, boolean configLoaded) {
        if (mUIInitialised && Constants.AuthResponseStage.ALL_PASS == authResponseStage) {
            refresh();
        }
    }

    /**
     * The queue reports a selection starting (true) or ending (false).
     */
    @Override
    public void onWifiStateChanged(boolean selectionStarted) {
        setSelectionMode(selectionStarted);
    }

    /**
     * The queue is the only page of this screen, so it always holds the permission.
     */
    @Override
    public boolean hasPermission(int pageIndex) {
        return pageIndex == 0;
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        if (selectionMode) {
            closeDrawerMenu();
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public QueryDto createQuery(String path) {
        return new ListQueryDto(path);
    }

    @Override
    public void refresh() {
        if (queueFragment != null) {
            queueFragment.refreshAdapter();
        }
    }

    @Override
    public boolean isLoading() {
        return mWaitForAuth;
    }

    /**
     * The queue's list asks this after each load (ListResponseRunnable): loading is done, and the screen stays open,
     * as the other list hosts do.
     */
    @Override
    public void onCloseRequested() {
    }

    @Override
    public String getContentType() {
        return "PLAY_NOW";
    }
}
