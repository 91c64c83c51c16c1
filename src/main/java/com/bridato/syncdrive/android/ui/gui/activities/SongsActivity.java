/*
 * Drives the song-list screen on top of AllFilesActivity. The search intent and the adapterType
 * string choose the action bar title and the options menu. The play-all item builds a query from
 * the current DataViewFragment, has the factory make an AddCollectionToPlayNowTask for it, and
 * starts loading. An earlier task has its paging released first, and again in onDestroy, so at
 * most one task is held at a time. onResume reloads the fragment when needed and starts an
 * analytics session, which onPause stops.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.ValueListener;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.minonia.syncdrive.btcloud.R;
import app.playnow.AddCollectionToPlayNowTask;
import app.playnow.AddCollectionToPlayNowTaskFactory;

public class SongsActivity extends AllFilesActivity implements ValueListener {

    /**
     * The one Play Now task in flight; it is replaced on each play-all selection and released with
     * releasePagingMechanism before being dropped.
     */
    protected AddCollectionToPlayNowTask mPlaybackTask;

    ContextMenuVisibilityHelper mMenuHelper;

    AddCollectionToPlayNowTaskFactory mPlaybackFactory;

    /**
     * Acts only when the activity was started by a search: the collection, repository and playlist
     * names are read from the SearchManager.APP_DATA bundle and passed on with startNewActivity
     * false. Neither listenedValue nor selectedValue is used.
     */
    @Override
    public void onValue(final String listenedValue, final int selectedValue) {
        // get the intent.
        Intent intent = getIntent();
        // check if this was started by search action.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            // get the collection name from the intent.
            String collectionName = intent.getBundleExtra(SearchManager.APP_DATA).getString("collection_name");
            String repository = intent.getBundleExtra(SearchManager.APP_DATA).getString("repository");
            String playLitsName = intent.getBundleExtra(SearchManager.APP_DATA).getString("playlist_name");
            updateActionBarTitle(collectionName, playLitsName, repository, false);
        }
    }

    /**
     * Checks run in this order: a search intent always shows the query; otherwise the adapter type
     * picks a fixed title, and an unknown type falls back to the query. Genre and playlist screens
     * prefer a non-empty playlistName: a genre list with playlistName "Jazz" is titled "Jazz", and
     * with an empty name it gets R.string.title_genre.
     */
    @Override
    protected void updateActionBarTitle(String query, String playlistName, String repository, boolean startNewActivity) {
        if (query != null) {
            if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
                setActionBarTitle(query);
            } else {
                if ("SONG_WITH_SPECIFIC_ALBUM".equals(adapterType)) {
                    setActionBarTitle(getString(R.string.title_album));
                } else if ("SONG_WITH_SPECIFIC_ARTIST".equals(adapterType)) {
                    setActionBarTitle(getString(R.string.title_artist));
                } else if ("SONG_WITH_SPECIFIC_GENRE".equals(adapterType)) {
                    if (TextUtils.isEmpty(playlistName)) {
                        setActionBarTitle(getString(R.string.title_genre));
                    } else {
                        setActionBarTitle(playlistName);
                    }
                } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(adapterType)) {
                    if (TextUtils.isEmpty(playlistName)) {
                        setActionBarTitle(getString(R.string.title_playlist));
                    } else {
                        setActionBarTitle(playlistName);
                    }
                } else {
                    setActionBarTitle(query);
                }
            }
        } else {
            // The count stays 0 unless the fragment is a DataViewFragment, so the title becomes
            // the music string plus " (0)"; a list of 42 items gives " (42)".
            int fileCount = 0;
            if (fragment instanceof DataViewFragment) {
                fileCount = ((DataViewFragment) fragment).getItemCount2();
            }
            String suffix = " (" + fileCount + ")";
            setActionBarTitle(getString(R.string.screen_title_music) + suffix);
        }
        if (hasActionBar()) {
            getSupportActionBar().setElevation(10F);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String action = getIntent().getAction();
        // Returning true with no inflation still reports the menu as handled while leaving it
        // empty: the favourites screens, which AllFilesActivity sets apart by the same type check
        // (view mode, title, reload on resume), get no songs options menu.
        if (queryLogicHelper.isGalleryOrSongFavoritesType(adapterType)) {
            return true;
        }
        // Search results get no inflated menu, but the method still returns true so the empty menu
        // is shown.
        if (!Intent.ACTION_SEARCH.equals(action)) {
            getMenuInflater().inflate(R.menu.songs_options_menu, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the paging held by the Play Now task before the activity goes away.
        if (mPlaybackTask != null) {
            mPlaybackTask.releasePagingMechanism();
            mPlaybackTask = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Play Now opens the queue screen and consumes the event. Play all does not return early,
        // so it is also passed on to super.
        if (item.getItemId() == R.id.play_now) {
            startActivity(new Intent(this, PlayNowActivity.class));
            return true;
        }

        if (item.getItemId() == R.id.play_all) {
            if (fragment instanceof DataViewFragment) {
                DataViewFragment dataFragment = (DataViewFragment) fragment;
                // Drops any previous task first, so two tasks never page at the same time.
                if (mPlaybackTask != null) {
                    mPlaybackTask.releasePagingMechanism();
                    mPlaybackTask = null;
                }
                // The fragment's query decides which songs go to Play Now; the cast assumes
                // createQuery returns a ListQueryDto.
                mPlaybackTask = mPlaybackFactory.createForQuery(this, (ListQueryDto) dataFragment.createQuery(null), false);
                mPlaybackTask.startLoading(-1);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Play Now is made visible by default and then hidden again for PLAYLISTS; search is
        // hidden on every list.
        MenuItem playNowItem = menu.findItem(R.id.play_now);
        if (playNowItem != null) {
            playNowItem.setVisible(true);
        }
        mMenuHelper.hideMenuItem(menu, R.id.search);
        if ("ALBUMS".equals(adapterType)) {
            mMenuHelper.hideMenuItem(menu, R.id.select_items);
        }
        if ("PLAYLISTS".equals(adapterType)) {
            mMenuHelper.hideMenuItem(menu, R.id.play_now);
        }
        // Share and copy-link are hidden on single-playlist song lists.
        if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(adapterType)) {
            mMenuHelper.hideMenuItem(menu, R.id.context_share);
            mMenuHelper.hideMenuItem(menu, R.id.context_copy_share_link);
        }
        // Title the play item after the collection being shown
        MenuItem playAllItem = menu.findItem(R.id.play_all);
        // Falls back to the context-menu id when the options menu has no play_all item, so
        // whichever one exists gets retitled.
        if (playAllItem == null) {
            playAllItem = menu.findItem(R.id.context_play_all);
        }
        if (playAllItem != null) {
            if ("SONG_WITH_SPECIFIC_ALBUM".equals(adapterType)) {
                playAllItem.setTitle(R.string.albums_context_play);
            } else if ("SONG_WITH_SPECIFIC_ARTIST".equals(adapterType)) {
                playAllItem.setTitle(R.string.artist_context_play);
            } else if ("SONG_WITH_SPECIFIC_GENRE".equals(adapterType)) {
                playAllItem.setTitle(R.string.genre_context_play);
            } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(adapterType)) {
                playAllItem.setTitle(R.string.playlists_context_play);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
        // Only a DataViewFragment is refreshed on return; RELOAD_IF_REQUIRED leaves the decision
        // to reload to the fragment.
        if (fragment != null && fragment instanceof DataViewFragment) {
            fragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
        }
    }
}
