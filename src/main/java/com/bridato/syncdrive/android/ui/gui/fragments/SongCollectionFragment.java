/*
 * Lists the songs of one album, genre or playlist in the data view, adding an album-art header
 * fragment when displayMode is 0. onCreate reads the art path and playlist name from the
 * arguments. addHeaderFragment passes them, along with the query's details, to the header. The
 * click and action-mode overrides each subtract one, from the position and from extraItemCount, in
 * the non-tablet, displayMode 0 case.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.minonia.syncdrive.btcloud.R;

public class SongCollectionFragment extends DataViewFragment {

    private String playlistName;
    private String albumArtPath;

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        // Example: on a phone in displayMode 0, a tap at position 3 reaches the base class as 2.
        // Lists of type SONG_WITH_SPECIFIC_ALBUM pass the position through unchanged.
        if (displayMode == 0 && !mBaseActivityUtils.isTablet() && !getQuery().getTypeOfItem().equals("SONG_WITH_SPECIFIC_ALBUM")) {
            position -= 1;
        }

        super.onItemClick(recyclerView, view, position, id);
    }

    @Override
    public boolean onCreateActionModeSherlock(androidx.appcompat.view.ActionMode actionModeCallback, Menu menu, MenuInflater menuInflater) {
        if (displayMode == 0 && !mBaseActivityUtils.isTablet()) {
            // Uses the same phone and displayMode 0 test as onItemClick but without its album-type
            // exception, and lowers the count before the base class builds the action mode.
            extraItemCount--;
        }
        return super.onCreateActionModeSherlock(actionModeCallback, menu, menuInflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments are set, both fields stay unassigned, and addHeaderFragment then puts
        // those values into the header bundle as they are.
        if (getArguments() != null) {
            albumArtPath = getArguments().getString("album_art_path");
            playlistName = getArguments().getString("playlist_name");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent(FragmentRefreshRequest.RELOAD_IF_REQUIRED);
    }

    @Override
    protected void addHeaderFragment(LayoutInflater layoutInflater, View rootView) {
        if (displayMode == 0) {
            AlbumArtHeaderFragment albumArtHeaderFragment = new AlbumArtHeaderFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("number_of_elements", numberOfElements);
            bundle.putString("album_art_path", albumArtPath);
            bundle.putString("adapter_type", getQuery().getTypeOfItem());
            bundle.putString("artist_name", getQuery().getArtistName());
            // Genre lists name the header after the genre. Playlist lists also pass playlistName.
            // Every other type uses the query's collection name.
            if ("SONG_WITH_SPECIFIC_GENRE".equals(getQuery().getTypeOfItem())) {
                bundle.putString("collection_name", getQuery().getGenreName());
            } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(getQuery().getTypeOfItem())) {
                bundle.putString("playlist_name", playlistName);
                bundle.putString("collection_name", getQuery().getCollectionName());
            } else {
                bundle.putString("collection_name", getQuery().getCollectionName());
            }
            albumArtHeaderFragment.setArguments(bundle);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.headerPlaceholder, albumArtHeaderFragment);
            transaction.commit();
        }
    }

    @Override
    public String getScreenName() {
        return SongCollectionFragment.class.getSimpleName();
    }
}
