/*
 * Collects the repo paths of a list of description items into an intent along with playlist
 * details. It hands that intent to an album action launcher built for the calling activity, which
 * handles the created album.
 */
package app.storydescription;

import android.app.Activity;
import android.content.Intent;

import app.gallery.StoryItemHelper;
import app.di.placeholder.Placeholder;
import app.sync.api.PreferenceStore;
import app.sync.api.StateFlags;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.minonia.android.util.Logger;

import transfer.BundleTaskListener;

import java.util.List;
import java.util.Objects;

public class PlaylistLauncher {

	private final Logger logger;
	private final Placeholder playlistConfig;
	private final PreferenceStore settings;
	private final StateFlags flags;
	private final AlbumActionLauncherFactory albumActionLauncherFactory;

	public PlaylistLauncher(
			Logger logger,
			DescriptionItemResolver itemProvider,
			AlbumActionLauncherFactory albumActionLauncherFactory,
			Placeholder playlistConfig,
            StoryItemHelper storyItemHelper,
			PreferenceStore settings,
			StateFlags flags) {
		this.logger = logger;
        this.albumActionLauncherFactory = albumActionLauncherFactory;
		this.playlistConfig = playlistConfig;
		this.settings = settings;
		this.flags = flags;
	}

	public void launchAlbumCreation(
			List<DescriptionItem> descriptionItemList,
			String playlistName, Activity activity,
			boolean isFirstAlbumCreated,
			boolean onOKToToast,
			BundleTaskListener listener,
			String albumCreatedFrom) {
		// The array has one slot per list entry, in the same order, so indices line up with the
		// input. descriptionItemList must not be null, since its size is read here.
		String[] reposPathArray = new String[descriptionItemList.size()];

		// the list may contain null entries; their slots in the array stay null
		for (int i = 0; i < descriptionItemList.size(); i++) {
			if(descriptionItemList.get(i) != null) {
				String repoPath = descriptionItemList.get(i).getSingleDescriptionItemRepoPath();
				logger.debug("c", "The repo path for DescItem is %s", repoPath);
				reposPathArray[i] = repoPath;
			}
		}

		// A null playlistConfig throws NullPointerException here, before any intent is built or
		// any launcher is created.
		Objects.requireNonNull(playlistConfig);
		Intent intent = new Intent();
		intent.putExtra("playlist_name", playlistName);
		intent.putExtra("repos_path", reposPathArray);
		intent.putExtra("is_to_show_toast", onOKToToast);
		intent.putExtra("is_first_album_created", isFirstAlbumCreated);
		intent.putExtra("AlbumCreatedFrom", albumCreatedFrom);
		// The Category extra is added only when flags.hasError() is true; otherwise the intent
		// carries no Category at all.
		if (flags.hasError()) {
			intent.putExtra("Category", 2);
		}
		// A new launcher is created for the given activity on every call. The intent, the
		// "image-video" string and the listener are passed to it unchanged.
		albumActionLauncherFactory.createAlbumActionLauncher(activity).handleCreatedAlbum(
				intent, "image-video", listener);
	}

}
