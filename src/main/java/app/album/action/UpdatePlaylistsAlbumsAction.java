/*
 * Runs one create, add-to or remove-from operation on an album or playlist as a BundleTask.
 * canStart reads the parameters from a Bundle; in delete mode it only shows a confirmation dialog,
 * otherwise it shows progress and calls executeAction at once. executeAction saves a copy of the
 * group's repository path list in a static table shared by all instances, overwrites the list with
 * the new paths, and starts a query task that reports to resultCallback. restoreRepos can put a
 * saved list back, removeOldCopies prunes the table, and getResultMessage and showErrorWarning
 * build what the user sees afterwards.
 */
package app.album.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;
import com.minonia.syncdrive.btcloud.R;
import app.backup.di.IntPairBundles;
import app.callback5.TaskCallback;
import app.gallery.AlbumCache;
import app.tasks.factory.QueryTaskFactory;
import app.toast.ToastHelper;
import app.warning.DeleteSingleFileDialog;
import transfer.BundleTask;
import transfer.BundleTaskListener;
import transfer.DefaultBundleTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@AutoFactory(allowSubclasses = true)
public class UpdatePlaylistsAlbumsAction implements BundleTask {

	final Logger logger;
	final ToastHelper toastHelper;
	final DialogFactory dialogFactory;
	final Activity activity;
	BundleTaskListener callback;
	Dialog loadingDialog;
	private Dialog dialog;
	boolean deleteMode;
    boolean delayedDismissDialog;
	private Bundle bundle;

	private String[] reposPath;
	private String collectionName;
	private String groupNumber;
	private String itemType;
	private String updatedItemName;
	private int updatedItemCount;
    private int existingItemCount;

	private final AlbumCache thumbnailCache;
	private final BaseActivityUtils nameResolver;
	private final QueryTaskFactory albumActionFactory;
	private final int priority;

	private GroupDescriptionItem descriptionItem;
	private ListQueryDto listQuery;
    private String adapterType;

	/**
	 * Set when the action is constructed; it becomes the suffix of currentKey and is compared with
	 * other copies' suffixes to tell which action started earlier.
	 */
	private long startTime = System.currentTimeMillis();
	/**
	 * Shared by every instance: maps itemType_collectionName_groupNumber_startTime to the path
	 * list as it was before that action overwrote it. Iterations hold its lock so other instances'
	 * put and remove calls cannot interleave with them.
	 */
	private static final Hashtable<String, List<String>> copyOfRepoPaths = new Hashtable<String, List<String>>();
	/**
	 * Null until executeAction runs with a non-null reposPath and description list;
	 * removeOldCopies and restoreRepos do nothing while it is null.
	 */
	protected String currentKey;
    private boolean refreshAlways;
    private TaskCallback<String[]> resultCallback;

    private DialogInterface.OnClickListener deleteListener;

	public UpdatePlaylistsAlbumsAction(@Provided Logger logger,
			@Provided ToastHelper toastHelper,
			@Provided DialogFactory dialogFactory,
			@Provided QueryTaskFactory albumActionFactory,
			@Provided BaseActivityUtils nameResolver,
			@Provided AlbumCache thumbnailCache,
			Activity activity,
			GroupDescriptionItem descriptionItem,
			boolean deleteMode) {
		this.logger = logger;
		this.toastHelper = toastHelper;
		this.dialogFactory = dialogFactory;
		this.albumActionFactory = albumActionFactory;
		this.activity = activity;
		this.nameResolver = nameResolver;
		this.thumbnailCache = thumbnailCache;
		this.priority = 10;
		this.descriptionItem = descriptionItem;
		this.deleteMode = deleteMode;
        // Created once per action and passed to each query task this action starts.
        resultCallback = new UpdatePlaylistsCallback(this);
	}

	@Override
	public int getType() {
		return priority;
	}

	@Override
	public boolean canStart(Bundle bundle, BundleTaskListener callback) {
		// All parameters are read before any dialog is built; missing ints default to 0 and
		// missing strings stay null, so a missing group_number counts as creating a new group.
		this.bundle = bundle;
        this.delayedDismissDialog =
                bundle.getBoolean("delayed_dismiss_dialog");
		reposPath = bundle.getStringArray("repos_path");
		collectionName = bundle
				.getString("collection_name");
		groupNumber = bundle
				.getString("group_number");
		itemType = bundle.getString("item_type");
		updatedItemName = bundle
				.getString("updated_item_name");
		updatedItemCount = bundle.getInt(
				"updated_item_count", 0);
		existingItemCount = bundle.getInt(
				"existing_item_count", 0);
        refreshAlways = bundle.getBoolean("refresh_always", false);
        adapterType = bundle.getString("adapter_type");
		this.callback = callback;
		
		// In delete mode canStart does not call executeAction; it only builds and shows a
		// confirmation dialog whose listener is deleteListener.
		if (deleteMode) {
            deleteListener = new CancelClickListener(this);
			final GroupDescriptionItem item = descriptionItem;
			// Picture and gallery albums get the album wording; every other group type gets the
			// playlist wording.
			boolean isAlbum = item.getGroupDescriptionItemType() == GroupDescriptionItem.GroupDescriptionItemType.PICTURE_ALBUM
					|| item.getGroupDescriptionItemType() == GroupDescriptionItem.GroupDescriptionItemType.GALLERY_ALBUM;
			String name = collectionName;
			final Resources resources = activity.getResources();
			// Titles recognised by nameResolver are reformatted before they appear in the dialog
			// message.
			if (nameResolver.isFacebookTitle(name)) {
				name = nameResolver.formatFacebookTitle(name);
			}
            // A count of 0 is worded as one item: the single-file dialog's message is chosen with
            // quantity 1.
            if (updatedItemCount == 0) {
                DeleteSingleFileDialog deleteSingleFileDialog = new DeleteSingleFileDialog(activity);
                deleteSingleFileDialog.setDialogTitle(isAlbum ? activity.getString(R.string.delete_from_album)
                        : activity.getString(R.string.delete_from_playlist));
                deleteSingleFileDialog.setDialogMessage(resources.getQuantityString(isAlbum ? R.plurals.file_action_delete_from_album_details :
                        R.plurals.file_action_delete_from_playlist_details, 1, name));
                deleteSingleFileDialog.setButtonListener(deleteListener);
                dialog = deleteSingleFileDialog;
            } else {
                // With a count such as 3 the plural text is chosen for 3, and a yes/no warning
                // carries deleteListener on yes and no listener on no.
                String msg = resources.getQuantityString(isAlbum ? R.plurals.file_action_delete_from_album_details :
                        R.plurals.file_action_delete_from_playlist_details, updatedItemCount, name);
                final DialogDetails choiceDialogDetails = new DialogDetails(
                        activity,
                        DialogDetails.MessageType.WARNING,
                        isAlbum ? activity.getString(R.string.delete_from_album)
                                : activity.getString(R.string.delete_from_playlist),
                        msg,
                        activity.getString(R.string.yes),
                        deleteListener,
                        activity.getString(R.string.no),
                        null
                );
                dialog = dialogFactory.newDialogFromDetails(choiceDialogDetails);
            }
            dialog.setOwnerActivity(activity);
            // The progress dialog is prepared now but not shown; executeAction shows it if it is
            // reached.
            loadingDialog = dialogFactory.createCancelableProgressDialog(activity, true, activity.getString(R.string.file_action_removing), null);
            dialog.show();
        } else {
			// An empty group number means a new album or playlist is being created, so the
			// progress text says creating; otherwise it says adding.
			if (TextUtils.isEmpty(groupNumber)) {
				loadingDialog = dialogFactory.createCancelableProgressDialog(
						activity, true,
						activity.getString(R.string.albums_action_creating),
						null);
			} else {
				loadingDialog = dialogFactory.createCancelableProgressDialog(
						activity, true,
						activity.getString(R.string.albums_action_adding),
						null);
			}
			executeAction();
		}
		return true;
	}

	@Override
	public Bundle getBundle() {
		return bundle;
	}

    public boolean shouldRefresh() {
		return deleteMode || refreshAlways;
	}

	/**
	 * Picks the success text from the mode and counts: delete, create (empty groupNumber), one
	 * named item, or a batch. Example: 5 items of which 2 already existed gives
	 * formatAddedMessage(5, 3, 2, name); one named item that already existed gives
	 * formatAddedMessage(1, 0, 1, name).
	 */
	protected String getResultMessage() {
		String name = collectionName;
		if (nameResolver.isFacebookTitle(name)) {
			name = nameResolver.formatFacebookTitle(name);
		}
		if (deleteMode) {
			return activity.getString(R.string.file_action_removed);
		} else if (TextUtils.isEmpty(groupNumber)) {
			return activity.getString(
					R.string.create_album_playlist_succeed, name);
		} else if (!TextUtils.isEmpty(updatedItemName)){
            if (existingItemCount == 0) {
                return activity.getString(R.string.add_to_album_playlist_succeed,
                        updatedItemName, name);
            } else {
                return formatAddedMessage(1, 0, 1, name);
            }
        } else {
            if (existingItemCount == 0) {
                final Resources resources = activity.getResources();
                return resources.getQuantityString(
                        R.plurals.add_multiple_to_album_playlist_succeed,
                        updatedItemCount, updatedItemCount, name);
            } else {
                return formatAddedMessage(updatedItemCount,
                        updatedItemCount - existingItemCount, existingItemCount, name);
            }
        }
	}

	/**
	 * Joins two plural strings with a space: the first chosen by the added count and formatted
	 * with failed then added, the second chosen by the exists count and formatted with exists and
	 * the group name.
	 */
	private String formatAddedMessage(final int added, final int failed, final int exists, String name) {
		final Resources resources = activity.getResources();
		final String addedText = resources.getQuantityString(
				R.plurals.add_multiple_to_album_playlist_with_existing_succeed_prefix,
				added, failed, added);
		final String existsText = resources.getQuantityString(
				R.plurals.add_multiple_to_album_playlist_with_existing_succeed_postfix,
				exists, exists, name);
		return String.format("%s %s", addedText, existsText);
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	/**
	 * True when the items went to an album or playlist that already existed (the bundle named its
	 * group), false when this action created it.
	 */
	public boolean isExisting() {
		return !TextUtils.isEmpty(groupNumber);
	}

	/**
	 * listQuery must be set before canStart, because canStart may call executeAction immediately
	 * and that passes listQuery to the query task.
	 */
	public void startWithQuery(Bundle bundle,
			ListQueryDto listQuery,
			BundleTaskListener callback) {
		this.listQuery = listQuery;
		canStart(bundle, callback);
	}
	
	/**
	 * Deletes every saved copy for the same group whose timestamp is at or before this action's
	 * startTime. Example: currentKey album_Trip_42_1000 gives prefix album_Trip_42; entries ending
	 * _900 and _1000 are removed, and _1200 is kept for the later action.
	 */
	protected void removeOldCopies() {
		if(currentKey != null) {
			// Strips only the trailing _startTime; underscores inside itemType, collectionName or
			// groupNumber stay in the prefix.
			String key = currentKey.substring(0, currentKey.lastIndexOf('_'));
			
			synchronized(copyOfRepoPaths) {
				Set<String> keys = copyOfRepoPaths.keySet();
				Iterator<String> iter = keys.iterator();
				while(iter.hasNext()) {
					String oldKey = iter.next();
					if(oldKey.startsWith(key)) {
						int timeIndex = oldKey.lastIndexOf('_');
						long time = Long.parseLong(oldKey.substring(timeIndex + 1));
						if(startTime >= time) {
							//It's an old and useless copy, should be deleted.
							iter.remove();
						}
					}
				}
			}
			logger.debug("UpdatePlaylistsAlbumsAction", "after remove, mCopyOfRepoPaths.size: %d", copyOfRepoPaths.size());
		}
	}
	
	/**
	 * Only gallery albums carry a thumbnail here: the item's image reference is dropped and the
	 * cache entry for the same group UID is removed as well.
	 */
	void clearThumbnail() {
		if(descriptionItem instanceof GalleryAlbumsDescriptionItem) {
			logger.debug("UpdatePlaylistsAlbumsAction", "removeThumbnailFromCache, uid: %s", descriptionItem.getGroupUID());
			((GalleryAlbumsDescriptionItem)descriptionItem).mediaImage = null;
			thumbnailCache.removeByUid(descriptionItem.getGroupUID());
		}
	}
	
	/**
	 * Returns the description item's path list to the copy saved by the earliest stored action for
	 * the same group, unless an action that started later has also saved a copy. Example: copies
	 * at 900 and 1000 with startTime 1000 give minTime 900, so the list comes from the _900 copy
	 * and both copies are then removed; if a _1200 copy exists the list is left as that later
	 * action set it.
	 */
	protected void restoreRepos() {
		if(descriptionItem != null) {
			List<String> target = descriptionItem.getReposPath();
			if(target != null) {
				if(currentKey != null) {
					boolean needRestore = true;
					String key = currentKey.substring(0, currentKey.lastIndexOf('_'));
					String newKey = null;
					// Starting at startTime means that when only this action's copy matches,
					// newKey equals currentKey.
					long minTime = startTime;
					synchronized(copyOfRepoPaths) {
						Set<String> keys = copyOfRepoPaths.keySet();
						Iterator<String> iter = keys.iterator();
						
						while(iter.hasNext()) {
							String oldKey = iter.next();
							if(oldKey.startsWith(key)) {
								int timeIndex = oldKey.lastIndexOf('_');
								long time = Long.parseLong(oldKey.substring(timeIndex + 1));
								if(startTime >= time){
									if(minTime > time) {
										minTime = time;
									}
								} else {
									//There is a more new copy, we don't have to restore old copy
									needRestore = false;
									logger.debug("UpdatePlaylistsAlbumsAction", 
											"new key, ignore, currentKey: %s, newKey: %s", currentKey, oldKey);
									break;
								}
							}
						}
						newKey = key + "_" + minTime;
					}
						
					List<String> saved = copyOfRepoPaths.get(newKey);
					if(needRestore && saved != null) {
						logger.debug("UpdatePlaylistsAlbumsAction", "restore, key: %s", newKey);
						synchronized(target) {
							target.clear();
							// saved is missing only when a later action already restored and
							// removed this action's copy, in which case nothing is restored here.
							target.addAll(saved);
							logger.debug("UpdatePlaylistsAlbumsAction", "restore, repos.size: %d, repos: %s", target.size(), new ObjectArray<String>(target));
						}
						// Clears this copy and all earlier ones for the group once the list is
						// back to its oldest saved state.
						removeOldCopies();
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing unless the bundle supplied repos_path. The snapshot under currentKey is taken
	 * before the list is overwritten so restoreRepos has the earlier state to return to; then
	 * progress is shown and the query task starts.
	 */
	final void executeAction() {
		if(reposPath != null) {
			if(descriptionItem != null) {
				List<String> target = descriptionItem.getReposPath();
				if(target != null) {
					// The key ends with startTime, so two actions on the same group differ only in
					// the suffix that removeOldCopies and restoreRepos compare.
					currentKey = itemType + "_" + collectionName + "_" + groupNumber + "_" + startTime;
					logger.debug("UpdatePlaylistsAlbumsAction", "makeACopy, key: %s, repos.size: %d", currentKey, target.size());
					synchronized(copyOfRepoPaths) {
						copyOfRepoPaths.put(currentKey, new ArrayList<String>(target));						
					}
					// The list is changed in place under its own lock, so every holder of this
					// list object gets the new paths.
					synchronized(target) {
						target.clear();
						if(reposPath != null) {
							Collections.addAll(target, reposPath);
						}
					}
					logger.debug("UpdatePlaylistsAlbumsAction", "repos.size: %d, repos: %s", target.size(), new ObjectArray<String>(target));
				}
			}
			
			// A failure while showing the progress dialog is only logged; the query task still
			// starts.
			try {
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			} catch (Exception e) {
				logger.error("UpdatePlaylistsAlbumsAction", "Exc: %s", e);
			}
			final QueryTaskFactory albumActionFactory = this.albumActionFactory;
	        final String adapterType = this.adapterType;
	        final String collectionName = this.collectionName;
	        final String groupNumber = this.groupNumber;
	        final String itemType = this.itemType;
	        final String[] reposPath = this.reposPath;
	        final ListQueryDto listQuery = this.listQuery;
	        final Map<String, String> clientAttr;

	        // Client attributes come from a gallery album only when its map is non-empty; every
	        // other case sends an empty map.
	        if (descriptionItem instanceof GalleryAlbumsDescriptionItem) {
	            final GalleryAlbumsDescriptionItem item = (GalleryAlbumsDescriptionItem) descriptionItem;
	            if (item.getClientAttributes() != null && !item.getClientAttributes().isEmpty()) {
	                clientAttr = item.getClientAttributes();
	            } else {
	                clientAttr = Collections.emptyMap();
	            }
	        } else {
	            clientAttr = Collections.emptyMap();
	        }

	        int collectionCategory = descriptionItem.getCollectionCategory();
	        HashMap<String, String> eventAttr = new HashMap<String, String>();
	        // Only category 2 adds an event attribute; every other category sends an empty map.
	        switch (collectionCategory) {
	            case 2:
	                eventAttr.put("Category", "StoryAlbum");
	                break;
	            default:
	                break;
	        }

	        // The task is executed right away, and its outcome goes to resultCallback rather than
	        // being returned here.
	        albumActionFactory.create(adapterType,
	                collectionName,
	                groupNumber,
	                itemType,
	                reposPath,
	                listQuery,
	                clientAttr,
	                eventAttr,
	                resultCallback).execute();
		}
	}

    /**
     * A ModelException with code err_filenotfound opens the file-not-found warning and notifies
     * the task listener with a DefaultBundleTask built from null and 5; any other error opens the
     * delete-failure warning and leaves the listener unnotified.
     */
    static void showErrorWarning(UpdatePlaylistsAlbumsAction action, Exception error) {
        if(error instanceof ModelException && "err_filenotfound".equals(((ModelException)error).getCode())) {
            Bundle bundle = IntPairBundles.createIntPairBundle("TITLE", R.string.error_dialog_title
                    , "HEAD", R.string.error_file_not_found);
            bundle.putInt("BODY", R.string.error_file_not_found_details);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);

            Intent intent = new Intent(action.activity, WarningActivity.class);
            intent.putExtras(bundle);
            action.activity.startActivity(intent);

            BundleTaskListener taskCallback = action.callback;
            if (taskCallback != null) {
                taskCallback.accepts(new DefaultBundleTask(null, 5));
            }
        } else {
            Bundle bundle = IntPairBundles.createIntPairBundle("TITLE", R.string.warning_delete_fail_title
                    , "HEAD", R.string.warning_delete_fail_head);
            bundle.putInt("BODY", R.string.warning_delete_fail_body);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);

            Intent intent = new Intent(action.activity, WarningActivity.class);
            intent.putExtras(bundle);
            action.activity.startActivity(intent);
        }
    }
}
