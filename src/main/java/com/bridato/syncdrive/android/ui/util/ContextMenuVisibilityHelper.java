/*
 * Decides which entries of an Android options or context menu are visible, from the selected
 * items, the query type string and feature and account switches. inflateMenuForItems is the main
 * path: for "ALL" it clears the menu and inflates a resource, and for any other known type it
 * edits the menu already present. After that it applies favorite, music-sharing, copy-link and
 * shared-folder rules in that order, and each step can undo an earlier one. Feature flags come
 * from the FeatureManager provider at each check, account switches from ConfigManager and story
 * state from StateFlags. getMenuResourceId maps a query type to a menu resource, and the small
 * public helpers let callers apply one rule at a time.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.RepositoryDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.sync.api.StateFlags;
import app.description.MimeTypeHelper;
import app.dialog.ItemOpener;
import javax.inject.Provider;
import app.analytics.puzzle.PuzzleFeatureCheck;
import app.query2.QueryLogicHelper;
import features.stories.ui.StoryComponent;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ContextMenuVisibilityHelper {

    /**
     * Tag for the single debug log line in updateSharedFolderItems.
     */
    private static final String TAG = ContextMenuVisibilityHelper.class.getSimpleName();
    /**
     * Ids that hideClearableItems hides: add-to, delete, remove, share, copy-link, favorite,
     * unfavorite, select, playlist delete and download, and search. Order does not matter because
     * the lookup scans the whole array.
     */
    private static final int[] clearableItemIds = {
            R.id.context_add_to,
            R.id.context_delete,
            R.id.context_remove,
            R.id.context_share,
            R.id.context_copy_share_link,
            R.id.context_favorite,
            R.id.context_unfavorite,
            R.id.select_items,
            R.id.playlist_context_delete,
            R.id.playlist_context_download,
            R.id.delete,
            R.id.search,
            R.id.context_add_to
    };
    /**
     * Turns a StoryItemDescription into a DescriptionItem so its favorite flag can be read during
     * the favorites pass of inflateMenuForItems.
     */
    private final StoryComponent storyItemMapper;
    /**
     * Its isEnabled result shows or hides the puzzle entry and picks which of the two
     * bottom-action-bar sets is kept.
     */
    private final PuzzleFeatureCheck tabletChecker;
    private final Logger mLog;
    /**
     * Classifies menu type strings: known or not, favorites, song, music category,
     * document-or-favorites, and song-with-specific.
     */
    private final QueryLogicHelper typeChecker;
    /**
     * get() is called at every flag check instead of once, so each decision uses the
     * FeatureManager the provider hands out at that moment.
     */
    private final Provider<FeatureManager> settingsProvider;
    /**
     * Only passed on to ItemOpener.hasViewerApp when a document menu is built.
     */
    private final MimeTypeHelper contextStore;
    /**
     * Handed to inflateMenuForItem for the single-item "ALL" path.
     */
    private final Context context;
    /**
     * Account switches read here: whether sharing is enabled and whether editing is disabled.
     */
    private final ConfigManager accountState;
    /**
     * Story state: whether delete is available and whether story actions are available.
     */
    private final StateFlags storyAvailability;
    /**
     * Gives the signup object for the shared-folder flag and the current user's lcid, which is
     * compared with a file owner's id.
     */
    private final NabUtil nabUtil;

    /**
     * Only stores its collaborators. No menu work happens until a method is called, and none of
     * the arguments is checked for null.
     */
    public ContextMenuVisibilityHelper(QueryLogicHelper typeChecker,
                                       MimeTypeHelper contextStore,
                                       Context context,
                                       ConfigManager accountState,
                                       StateFlags storyAvailability,
                                       StoryComponent storyItemMapper,
                                       PuzzleFeatureCheck tabletChecker,
                                       NabUtil nabUtil,
                                       Logger log,
                                       Provider<FeatureManager> settingsProvider) {
        this.typeChecker = typeChecker;
        this.contextStore = contextStore;
        this.context = context;
        this.accountState = accountState;
        this.settingsProvider = settingsProvider;
        this.storyAvailability = storyAvailability;
        this.storyItemMapper = storyItemMapper;
        this.tabletChecker = tabletChecker;
        this.nabUtil = nabUtil;
        this.mLog = log;
    }

    /**
     * Delete needs both the stories feature and StateFlags reporting delete as available. Every
     * other case hides it, so the entry ends up set one way or the other whenever it exists in the
     * menu.
     */
    void updateDeleteItem(Menu menu) {
        if (settingsProvider.get().isStoriesEnabled()) {
            if (storyAvailability.isDeleteAvailable()) {
                showMenuItem(menu, R.id.context_delete);
            } else {
                hideMenuItem(menu, R.id.context_delete);
            }
        } else {
            hideMenuItem(menu, R.id.context_delete);
        }
    }

    /**
     * Only ever hides. When the flag is off, the entry keeps whatever visibility it already had.
     */
    public void updateSaveAlbum(Menu menu) {
        if (settingsProvider.get().isSaveAlbumHidden()) {
            hideMenuItem(menu, R.id.context_save_album);
        }
    }

    /**
     * Puzzle visibility follows the PuzzleFeatureCheck result alone. Callers decide beforehand
     * whether the item kind allows a puzzle at all.
     */
    public void updatePlayPuzzle(Menu menu) {
        if (tabletChecker.isEnabled()) {
            showMenuItem(menu, R.id.context_play_puzzle);
        } else {
            hideMenuItem(menu, R.id.context_play_puzzle);
        }
    }

    /**
     * Add-to-story needs the stories feature and isStoryActionAvailable; otherwise it is hidden.
     */
    void updateAddToStory(Menu menu) {
        if (settingsProvider.get().isStoriesEnabled()) {
            if (storyAvailability.isStoryActionAvailable()) {
                showMenuItem(menu, R.id.context_add_to_story);
            } else {
                hideMenuItem(menu, R.id.context_add_to_story);
            }
        } else {
            hideMenuItem(menu, R.id.context_add_to_story);
        }
    }

    /**
     * Same two conditions as add-to-story, applied to the play-story entry.
     */
    void updatePlayStory(Menu menu) {
        if (settingsProvider.get().isStoriesEnabled()) {
            if (storyAvailability.isStoryActionAvailable()) {
                showMenuItem(menu, R.id.context_play_story);
            } else {
                hideMenuItem(menu, R.id.context_play_story);
            }
        } else {
            hideMenuItem(menu, R.id.context_play_story);
        }
    }

    /**
     * Takes the id as a parameter so callers can pass any share-like entry. Visibility follows the
     * account share switch, and an id missing from the menu is skipped.
     */
    public void updateShareItem(Menu menu, int shareResId) {
        if (!accountState.isShareEnabled()) {
            MenuItem shareItem;
            shareItem = menu.findItem(shareResId);
            if (shareItem != null) {
                shareItem.setVisible(false);
            }
        } else {
            MenuItem shareItem;
            shareItem = menu.findItem(shareResId);
            if (shareItem != null) {
                shareItem.setVisible(true);
            }
        }
    }

    /**
     * Both conditions must allow it. For example, sharing enabled but isCopyShareLinkDisabled true
     * takes the first branch and hides the entry.
     */
    public void updateCopyShareLink(Menu menu, int shareResId) {
        if (!accountState.isShareEnabled() || settingsProvider.get().isCopyShareLinkDisabled()) {
            MenuItem shareItem;
            shareItem = menu.findItem(shareResId);
            if (shareItem != null) {
                shareItem.setVisible(false);
            }
        } else {
            MenuItem shareItem;
            shareItem = menu.findItem(shareResId);
            if (shareItem != null) {
                shareItem.setVisible(true);
            }
        }
    }

    /**
     * Make-private visibility follows the private-folder feature alone.
     */
    public void updateMakePrivate(Menu menu) {
        if (settingsProvider.get().isPrivateFolderEnabled()) {
            showMenuItem(menu, R.id.context_make_private);
        } else {
            hideMenuItem(menu, R.id.context_make_private);
        }
    }

    /**
     * All five checks must hold: the query's type is "ALL", the menu exists, menuType is
     * non-empty, moveFilesFoldersEnabled is on, and the query is not a SearchQueryDto. So search
     * results shown under "ALL" never offer move.
     */
    private boolean isMoveAllowed(Menu menu, QueryDto queryDto, String menuType) {
        // The null check comes first so getTypeOfItem is never called on a null query; a null
        // query just yields false.
        boolean isMoveEnabledForScreen = queryDto != null && "ALL".equals(queryDto.getTypeOfItem());
        return isMoveEnabledForScreen
                && menu != null
                && !TextUtils.isEmpty(menuType)
                && settingsProvider.get().isFeatureEnabled("moveFilesFoldersEnabled")
                && !(queryDto instanceof SearchQueryDto);
    }

    /**
     * The move entry is always set to one state, so it is shown or hidden explicitly on each call.
     */
    public void updateMoveItem(Menu menu, QueryDto queryDto, String menuType) {
        if (isMoveAllowed(menu, queryDto, menuType)) {
            showMenuItem(menu, R.id.context_move);
        } else {
            hideMenuItem(menu, R.id.context_move);
        }
    }

    /**
     * Inside shared folders the shared-folder entry is hidden, copy-to-cloud is shown, and
     * delete-from-shared is shown only to the owner. Outside, the first two are swapped.
     * Delete-from-shared is never hidden here, so it depends on an earlier hideAllMenuItems or on
     * the menu's initial state.
     */
    public void updateSharedFolderItems(Menu menu, boolean isInSharedFolders, String userId) {
        // The shared-folder flag is evaluated against NabUtil's signup object rather than being a
        // plain switch.
        boolean sharedFolderEnabled = settingsProvider.get().isSharedFolderEnabled(nabUtil.getSignUpObject());
        if (sharedFolderEnabled) {
            if (isInSharedFolders) {
                hideMenuItem(menu, R.id.context_shared_folder);
                showMenuItem(menu, R.id.context_copy_to_cloud);
                mLog.d(TAG, "myLCID=" + nabUtil.getLcid() + " FileOwner=" + userId);
                // getLcid() is the receiver, so the current user's id must be non-null. The
                // argument is the owner id that the caller read from the selected item.
                if (nabUtil.getLcid().equals(userId)) {
                    showMenuItem(menu, R.id.context_delete_from_shared_folder);
                }
            } else {
                showMenuItem(menu, R.id.context_shared_folder);
                hideMenuItem(menu, R.id.context_copy_to_cloud);
            }
        } else {
            hideMenuItem(menu, R.id.context_shared_folder);
            hideMenuItem(menu, R.id.context_copy_to_cloud);
        }
    }

    /**
     * Acts only on GALLERY_ALBUMS queries; for any other type sort_view keeps its current
     * visibility.
     */
    public void updateSortView(Menu menu, ListQueryDto queryDto) {
        if (queryDto != null && "GALLERY_ALBUMS".equals(queryDto.getTypeOfItem())) {
            if (settingsProvider.get().isFeatureEnabled("albumSortOptionEnabled")) {
                showMenuItem(menu, R.id.sort_view);
            } else {
                hideMenuItem(menu, R.id.sort_view);
            }
        }
    }

    /**
     * Ids not present in the inflated menu are ignored, so callers can pass ids from any menu
     * resource.
     */
    public void showMenuItem(Menu menu, int menuResId) {
        MenuItem item = menu.findItem(menuResId);
        if (item != null) {
            item.setVisible(true);
        }
    }

    /**
     * Returns at once for a null menu and does nothing for unknown types. "ALL" rebuilds the menu
     * by inflation; other types first make every item visible, then narrow it by type and item
     * count. Favorites, music-sharing, copy-link and shared-folder rules then run in that order,
     * and each can hide what an earlier step showed, so reordering changes the result.
     */
    public <T extends AbstractDescriptionItem> void inflateMenuForItems(Menu menu,
                                                                        String menuType,
                                                                        List<T> items,
                                                                        MenuInflater itemMenuInflater,
                                                                        ItemOpener itemOpener,
                                                                        ListQueryDto view,
                                                                        String viewType) {
        if (menu == null) {
            return;
        }
        // For an unknown type the whole body is skipped and the menu is left exactly as the caller
        // had it.
        final boolean isSupportedMenuType = typeChecker.isKnownQueryType(menuType);
        if (isSupportedMenuType) {
            // Selection size is worked out once. For null items isEmpty is true and the other two
            // are false; for three items only isMoreThanOneItem is true.
            final boolean isEmpty = (items == null || items.isEmpty());
            final boolean isOneItem = (items != null && 1 == items.size());
            final boolean isMoreThanOneItem = (items != null && 1 < items.size());
            if ("ALL".equals(menuType)) {
                // This branch adds resources to the menu, so it clears first; without that,
                // repeated calls would stack duplicate entries.
                menu.clear();
                // On this path view must be non-null. A private repository with a selection gets
                // only the private-folder menu and returns, so the favorite, sharing and move
                // steps below are skipped.
                if (view.isForPrivateRepo() && !isEmpty) {
                    itemMenuInflater.inflate(R.menu.private_folder_item_detail_view_menu, menu);
                    return;
                } else {
                    // For one item, inflateMenuForItem picks the resource by the item's class,
                    // which requires T to be a DescriptionItem. With an empty selection nothing is
                    // inflated here.
                    if (isOneItem) {
                        T descriptionItem = items.get(0);
                        inflateMenuForItem(menuType, context, itemOpener, menu, itemMenuInflater, (DescriptionItem) descriptionItem);
                    } else if (isMoreThanOneItem) {
                        // For several items, files_context_menu is inflated and then
                        // applyListMenuItems runs with "ALL", which falls to its default branch.
                        itemMenuInflater.inflate(R.menu.files_context_menu, menu);
                        applyListMenuItems(menu, menuType, items);
                    }
                }

                // Move comes from its own menu resource appended after the main one, and the
                // emptiness check uses viewType rather than menuType.
                if (isMoveAllowed(menu, view, viewType)) {
                    itemMenuInflater.inflate(R.menu.move_menu, menu);
                }

            } else {
                // Every item is made visible first so hiding left over from an earlier call on the
                // same menu does not carry over; the branches below then narrow it.
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (item != null) {
                        item.setVisible(true);
                    }
                }
                // An empty selection hides everything. The shared-folder step at the end can still
                // show the shared-folder entry again.
                if (isEmpty) {
                    hideAllMenuItems(menu);
                } else if (isOneItem) {
                    // Print-shop visibility for one item follows its flag; later type branches may
                    // hide it again.
                    if (settingsProvider.get().isPrintShopEnabled()) {
                        showMenuItem(menu, R.id.print_shop);
                    } else {
                        hideMenuItem(menu, R.id.print_shop);
                    }
                    // Print-folder is hidden when the SelveTro flag is off or the type is GALLERY,
                    // and shown in every other single-item case.
                    if (!(settingsProvider.get().isSelveTroEnabled())) {
                        hideMenuItem(menu, R.id.context_print_folder);
                    } else {
                        if ("GALLERY".equals(menuType)) {
                            hideMenuItem(menu, R.id.context_print_folder);
                        } else {
                            showMenuItem(menu, R.id.context_print_folder);
                        }
                    }
                    // In this branch the list holds exactly one item, so this only checks whether
                    // that item is a picture.
                    boolean isPictures = !(items == null || items.isEmpty()) && items.get(0) instanceof PictureDescriptionItem;
                    // Edit-photo is only hidden here, never shown, so otherwise it keeps the
                    // visibility from the reset loop above. The scenes branch below can show it
                    // again.
                    if (!canEditPhoto() || !isPictures) {
                        hideMenuItem(menu, R.id.context_edit_photo);
                    }
                    if (isPictures) {
                        updatePlayPuzzle(menu);
                    } else {
                        hideMenuItem(menu, R.id.context_play_puzzle);
                    }
                    // Collage is hidden for every single item at this point; only the
                    // GALLERY_STORIES and GALLERY_ALBUMS branch below can show it again.
                    hideMenuItem(menu, R.id.context_collage);
                    // Whitelist of five entries. The calls after the if-chain (copy-link,
                    // make-private, add-to-story, mark-not-screenshot) still run afterwards and
                    // can show those entries too.
                    if ("VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(menuType)) {
                        hideAllMenuItems(menu);
                        showMenuItem(menu, R.id.context_open);
                        showMenuItem(menu, R.id.context_download);
                        showMenuItem(menu, R.id.context_add_to);
                        showMenuItem(menu, R.id.context_remove);
                        showMenuItem(menu, R.id.context_delete);
                    } else if ("PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(menuType)) {
                        hideAllMenuItems(menu);
                        showMenuItem(menu, R.id.context_download);
                        showMenuItem(menu, R.id.context_add_to);
                        showMenuItem(menu, R.id.context_remove);
                        showMenuItem(menu, R.id.context_delete);
                    } else if ("TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(menuType)) {
                        hideMenuItem(menu, R.id.context_play_story);
                        hideMenuItem(menu, R.id.print_shop);
                    } else if ("TYPE_STORY_WITH_SPECIFIC_SCENES".equals(menuType)) {
                        hideMenuItem(menu, R.id.context_play);
                        if (!containsNoMovies(items)) {
                            hideMenuItem(menu, R.id.print_shop);
                        }
                        if (canEditPhoto()) {
                            showMenuItem(menu, R.id.context_edit_photo);
                        }
                        updatePlayPuzzle(menu);
                        updatePlayStory(menu);
                        updateDeleteItem(menu);
                    } else if ("GALLERY_FLASHBACKS".equals(menuType)) {
                        // Flashbacks hide print-shop again when its flag is off; since it was
                        // already set from the same flag above, the result is unchanged.
                        if (!settingsProvider.get().isPrintShopEnabled()) {
                            hideMenuItem(menu, R.id.print_shop);
                        }
                    } else if (isBottomActionBarType(menuType)) {
                        applyBottomActionBarItems(menu);
                    } else {
                        // Albums and stories drop edit-photo and puzzle and may show collage.
                        // Every type reaching this else then has share set from the account
                        // switch.
                        if ("GALLERY_STORIES".equals(menuType)
                                || "GALLERY_ALBUMS".equals(menuType)) {
                            hideMenuItem(menu, R.id.context_edit_photo);
                            hideMenuItem(menu, R.id.context_play_puzzle);
                            if (settingsProvider.get().isCollageEnabled()) {
                                showMenuItem(menu, R.id.context_collage);
                            }
                            updateSaveAlbum(menu);
                        }
                        updateShareItem(menu, R.id.context_share);
                    }
                    // These four run for every single-item, non-"ALL" type, including the
                    // whitelisted ones above.
                    updateCopyShareLink(menu, R.id.context_copy_share_link);

                    updateMakePrivate(menu);
                    updateAddToStory(menu);
                    setMarkNotScreenshotVisible(menu);

                } else if (isMoreThanOneItem) {
                    // For several items on a non-"ALL" type the menu is narrowed by
                    // applyListMenuItems.
                    applyListMenuItems(menu, menuType, items);
                }
            }
            // Both favorite entries start hidden for every known type; the block below shows at
            // most what the selection earns.
            hideMenuItem(menu, R.id.context_favorite);
            hideMenuItem(menu, R.id.context_unfavorite);
            // On favorites screens a non-empty selection gets unfavorite only. For a favorites
            // type, items must be non-null because isEmpty is called on it directly.
            if (typeChecker.isFavoritesType(menuType)
                    && !items.isEmpty()) {
                showMenuItem(menu, R.id.context_unfavorite);
            } else {
                // Any folder in the selection keeps both favorite entries hidden, and so does an
                // empty or null list.
                final boolean containsFolder = containsFolder(items);
                if (!containsFolder && items != null && !items.isEmpty()) {
                    // oneOrMoreAreNotFavorites stays true only while every checked item is a
                    // favorite; the first non-favorite or any story item sets it false and stops
                    // the loop. For [fav, fav], unfavorite is shown; for [fav, plain], favorite is
                    // shown; for [story], favorite is shown. Null entries are skipped, and so are
                    // story items that map to null.
                    boolean oneOrMoreAreFavorites = false;
                    boolean oneOrMoreAreNotFavorites = true;
                    for (T item : items) {
                        if (item == null) {
                            continue;
                        }
                        if (item instanceof StoryDescriptionItem) {
                            oneOrMoreAreNotFavorites = false;
                            break;
                        }
                        DescriptionItem descriptionItem;
                        if (item instanceof StoryItemDescription) {
                            descriptionItem = storyItemMapper.getItemDescriptionMapper().toDescriptionItem((StoryItemDescription) item);
                            if (descriptionItem != null) {
                                if (descriptionItem.isFavorite()) {
                                    oneOrMoreAreFavorites = true;
                                } else {
                                    oneOrMoreAreNotFavorites = false;
                                    break;
                                }
                            }
                        } else {
                            descriptionItem = (DescriptionItem) item;
                            if (descriptionItem.isFavorite()) {
                                oneOrMoreAreFavorites = true;
                            } else if (typeChecker.isFavoritesType(menuType)) {
                                oneOrMoreAreNotFavorites = false;
                            } else {
                                oneOrMoreAreNotFavorites = false;
                                break;
                            }
                        }
                    }
                    // Slideshow is shown for any non-empty, folder-free selection here, even where
                    // an earlier branch had hidden it.
                    showMenuItem(menu, R.id.context_create_slideshow);
                    // Favorite is offered when at least one item is not a favorite, except on the
                    // bottom-action-bar types.
                    if (!oneOrMoreAreNotFavorites && !isBottomActionBarType(menuType)) {
                        showMenuItem(menu, R.id.context_favorite);
                    }
                    // Only when every checked item is a favorite: favorite is swapped for
                    // unfavorite.
                    if (oneOrMoreAreFavorites && oneOrMoreAreNotFavorites) {
                        hideMenuItem(menu, R.id.context_favorite);
                        showMenuItem(menu, R.id.context_unfavorite);
                    }
                }
            }
            // With music sharing off, one song or song group anywhere in the selection hides share
            // and copy-link for the whole selection; the loop stops at the first match.
            if (!settingsProvider.get().isFeatureEnabled("musicSharing") && items != null) {
                for (T item : items) {
                    if (!(item instanceof SongDescriptionItem || item instanceof SongGroupsDescriptionItem)) {
                        continue;
                    }
                    hideMenuItem(menu, R.id.context_share);
                    hideMenuItem(menu, R.id.context_copy_share_link);
                    break;
                }
            }
            // When copy-link is disabled it is hidden, and share also goes if any folder is
            // selected. For example, [picture, folder] loses share while [picture] keeps it.
            if (settingsProvider.get().isCopyShareLinkDisabled()) {
                hideMenuItem(menu, R.id.context_copy_share_link);
                if (items != null) {
                    boolean contains = false;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof FolderDescriptionItem) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) {
                        hideMenuItem(menu, R.id.context_share);
                    }
                }
            }
            // A null view counts as outside shared folders. Inside, everything is hidden so that
            // the shared-folder step alone decides what shows. The owner id is read only for a
            // single item, which must have user details; otherwise it stays empty.
            final boolean isInSharedFolders = (view != null && view.isForObtaZo());
            String memberId = "";
            if (isInSharedFolders) {
                hideAllMenuItems(menu);
                if (isOneItem) {
                    memberId = ((DescriptionItem) items.get(0)).getUserDetails().getLcid();
                }
            }
            // This runs for every known type and last of all, so the shared-folder entries always
            // have the final say.
            updateSharedFolderItems(menu, isInSharedFolders, memberId);
        }
    }

    <T extends AbstractDescriptionItem> void applyListMenuItems(Menu menu, String type, List<T> items) {
        // Rules for a multi-item selection on a menu that is already inflated. Edit-photo and
        // puzzle are hidden first for every type, and each branch then either edits selectively or
        // hides everything and shows a whitelist.
        hideMenuItem(menu, R.id.context_edit_photo);
        hideMenuItem(menu, R.id.context_play_puzzle);
        // Saved stories drop play-story, the info entry from the second R class, print-shop and
        // play.
        if ("TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(type)) {
            hideMenuItems(menu, R.id.context_play_story, com.evdavio.smartshow.R.id.info, R.id.print_shop, R.id.context_play);
        } else if ("GALLERY_FLASHBACKS".equals(type)) {
            hideMenuItems(menu, R.id.context_info, R.id.context_info);
            updateAddToStory(menu);
            if (!settingsProvider.get().isPrintShopEnabled()) {
                hideMenuItem(menu, R.id.print_shop);
            }
            if (!settingsProvider.get().isSelveTroEnabled()) {
                hideMenuItem(menu, R.id.context_print_folder);
            }
        } else if ("TYPE_STORY_WITH_SPECIFIC_SCENES".equals(type)) {
            updateAddToStory(menu);
            hideMenuItems(menu, com.evdavio.smartshow.R.id.info, R.id.context_play);
            if (!containsNoMovies(items) || !settingsProvider.get().isPrintShopEnabled()) {
                hideMenuItem(menu, R.id.print_shop);
            }
            if (!settingsProvider.get().isSelveTroEnabled()) {
                hideMenuItem(menu, R.id.context_print_folder);
            }
            if (canCollage()) {
                showMenuItem(menu, R.id.context_collage);
            } else {
                hideMenuItem(menu, R.id.context_collage);
            }
            updatePlayStory(menu);
            updateDeleteItem(menu);
        } else if ("GALLERY_STORIES".equals(type)) {
            hideMenuItems(menu, R.id.context_open, R.id.context_rename_story, R.id.context_add_to_story);
            if (!containsNoMovies(items) || !settingsProvider.get().isPrintShopEnabled()) {
                hideMenuItem(menu, R.id.print_shop);
            }
            if (canCollage()) {
                showMenuItem(menu, R.id.context_collage);
            } else {
                hideMenuItem(menu, R.id.context_collage);
            }
            updateSaveAlbum(menu);
        } else if (typeChecker.isSongType(type)) {
            hideAllMenuItems(menu);
            updateShareItem(menu, R.id.context_share);
            updateCopyShareLink(menu, R.id.context_copy_share_link);
            showMenuItem(menu, R.id.context_play_all);
            showMenuItem(menu, R.id.context_play);
            showMenuItem(menu, R.id.context_delete);
            showMenuItem(menu, R.id.context_add_to);
            showMenuItem(menu, R.id.context_download);
        } else if (typeChecker.isMusicCategoryType(type)) {
            hideAllMenuItems(menu);
            if (!"ARTISTS".equals(type)) {
                updateShareItem(menu, R.id.context_share);
                updateCopyShareLink(menu, R.id.context_copy_share_link);
            }
            showMenuItem(menu, R.id.context_play);
            showMenuItem(menu, R.id.context_delete);
            showMenuItem(menu, R.id.playlist_context_delete);
            showMenuItem(menu, R.id.context_add_to);
            showMenuItem(menu, R.id.context_download);
        } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(type)) {
            hideAllMenuItems(menu);
            updateShareItem(menu, R.id.context_share);
            updateCopyShareLink(menu, R.id.context_copy_share_link);
            showMenuItem(menu, R.id.context_play);
            showMenuItem(menu, R.id.context_delete);
            showMenuItem(menu, R.id.context_remove);
            showMenuItem(menu, R.id.playlist_context_delete);
            showMenuItem(menu, R.id.context_add_to);
            showMenuItem(menu, R.id.context_download);
        } else if ("PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(type) || "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(type) ||
                "SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(type)) {
            hideAllMenuItems(menu);
            showMenuItem(menu, R.id.context_download);
            showMenuItem(menu, R.id.context_add_to);
            showMenuItem(menu, R.id.context_remove);
            showMenuItem(menu, R.id.context_delete);
            if (canCollage()) {
                showMenuItem(menu, R.id.context_collage);
            }
        } else if ("PICTURES_WITH_SPECIFIC_ALBUM".equals(type) ||
                "MOVIES_WITH_SPECIFIC_COLLECTION".equals(type)) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item != null) {
                    item.setVisible(true);
                }
            }
            hideMenuItem(menu, R.id.context_share);
            hideMenuItem(menu, R.id.context_copy_share_link);
            hideMenuItem(menu, R.id.context_info);
            hideMenuItem(menu, R.id.context_open);
        } else if ("GALLERY_PRINT_FOLDER".equals(type)) {
            showMenuItem(menu, R.id.context_remove_from_print);
        } else {
            // Default branch, which "ALL" also reaches. Print-shop and print-folder stay hidden
            // from the hideAll unless their flags show them.
            hideAllMenuItems(menu);
            showMenuItem(menu, R.id.context_delete);
            showMenuItem(menu, R.id.context_remove);
            showMenuItem(menu, R.id.playlist_context_delete);
            showMenuItem(menu, R.id.context_add_to);
            showMenuItem(menu, R.id.context_create_slideshow);
            updateAddToStory(menu);
            if (settingsProvider.get().isPrintShopEnabled()) {
                showMenuItem(menu, R.id.print_shop);
            }
            if (settingsProvider.get().isSelveTroEnabled()) {
                if ("GALLERY".equals(type)) {
                    hideMenuItem(menu, R.id.context_print_folder);
                } else {
                    showMenuItem(menu, R.id.context_print_folder);
                }
            }
            showMenuItem(menu, R.id.playlist_context_download);
            if (canCollage()) {
                showMenuItem(menu, R.id.context_collage);
            }
            // Download and both favorite entries are kept unless the type is document-or-favorites
            // and the selection holds a folder; for example DOCUMENT with [file, folder] loses all
            // three. When called from inflateMenuForItems, the favorite entries are set again
            // there afterwards.
            if (!typeChecker.isDocumentOrFavoritesType(type)
                    || !containsFolder(items)) {
                showMenuItem(menu, R.id.context_download);
                showMenuItem(menu, R.id.context_favorite);
                showMenuItem(menu, R.id.context_unfavorite);
            }
            updateShareItem(menu, R.id.context_share);
            // The bottom bar trims after share is set. Copy-link is set after the trim, so it can
            // be shown even though it is not in the bar's list.
            if (isBottomActionBarType(type)) {
                applyBottomActionBarItems(menu);
            }
            updateCopyShareLink(menu, R.id.context_copy_share_link);
        }
        // Every branch ends with make-private and mark-not-screenshot set from their flags.
        updateMakePrivate(menu);

        setMarkNotScreenshotVisible(menu);
    }

    /**
     * Stops at the first MovieDescriptionItem. The list must be non-null, since it is iterated
     * directly.
     */
    private <T extends AbstractDescriptionItem> boolean containsNoMovies(List<T> items) {
        for (T item : items) {
            if (item instanceof MovieDescriptionItem) {
                return false;
            }
        }
        return true;  // Yes, it might be an empty list, but then, who cares?
    }

    /**
     * Photo editing needs both the feature flag and an account where editing is not disabled.
     */
    private boolean canEditPhoto() {
        return settingsProvider.get().isEditPhotoEnabled() && !accountState.isEditingDisabled();
    }

    /**
     * Collage follows the same two-part rule as photo editing, using the collage flag.
     */
    private <T extends AbstractDescriptionItem> boolean canCollage() {
        return settingsProvider.get().isCollageEnabled() && !accountState.isEditingDisabled();
    }

    /**
     * showOnlyMenuItems only hides, so the listed entries keep whatever visibility they already
     * had. With the puzzle check enabled add-to is kept; otherwise play-puzzle is kept instead.
     */
    private void applyBottomActionBarItems(Menu menu) {
        if (tabletChecker.isEnabled()) {
            showOnlyMenuItems(menu,
                    R.id.context_add_to,
                    R.id.context_print_folder,
                    R.id.context_delete,
                    R.id.context_add_to_story,
                    R.id.print_shop
            );
        } else {
            showOnlyMenuItems(menu,
                    R.id.context_print_folder,
                    R.id.context_delete,
                    R.id.context_add_to_story,
                    R.id.print_shop,
                    R.id.context_play_puzzle
            );
        }
    }

    /**
     * Expects the inflated resource to contain both the collage and edit-photo entries, since
     * findItem results are used without a null check. Collage goes, edit-photo follows the account
     * and flag, and puzzle follows its check.
     */
    private void applyPictureMenu(Menu menu) {
        menu.findItem(R.id.context_collage).setVisible(false);
        MenuItem item = menu.findItem(R.id.context_edit_photo);
        if (accountState.isEditingDisabled()) {
            item.setVisible(false);
        } else {
            item.setVisible(settingsProvider.get().isEditPhotoEnabled());
        }
        updatePlayPuzzle(menu);
    }

    /**
     * Mark-not-screenshot visibility follows its feature flag alone.
     */
    private void setMarkNotScreenshotVisible(Menu menu) {
        if (settingsProvider.get().isMarkNotScreenshotEnabled()) {
            showMenuItem(menu, R.id.context_mark_not_screenshot);
        } else {
            hideMenuItem(menu, R.id.context_mark_not_screenshot);
        }
    }

    /**
     * Inflates into the menu without clearing it, so the caller must clear first. The first
     * matching class wins, in this order: document, song, folder, song group by type string,
     * picture, movie, not-supported, then any other non-null item. A null item or an unmatched
     * song-group type inflates nothing but still gets the closing rules, and the method always
     * returns true.
     */
    @Deprecated
    public boolean inflateMenuForItem(String type, Context context, ItemOpener itemOpener, Menu menu, MenuInflater menuInflater,
                                      DescriptionItem item) {
        if (item instanceof DocumentDescriptionItem) {
            menuInflater.inflate(R.menu.documents_context_menu, menu);
            // A document with no viewer app gets extra entries from ItemOpener with false; the
            // fallback branch below passes true instead.
            if (!itemOpener.hasViewerApp(mLog, item.getMimeType(), context, contextStore, item.getExtension(), false, item.getFileName())) {
                itemOpener.createContextMenu(item, menu, false);
            }
        } else if (item instanceof SongDescriptionItem) {
            menuInflater.inflate(R.menu.songs_context_menu, menu);
        } else if (item instanceof FolderDescriptionItem) {
            menuInflater.inflate(R.menu.folders_context_menu, menu);
        } else if (item instanceof SongGroupsDescriptionItem) {
            if ("ALBUMS".equals(type)) {
                menuInflater.inflate(R.menu.albums_context_menu, menu);
            } else if ("ARTISTS".equals(type)) {
                menuInflater.inflate(R.menu.artists_context_menu, menu);
            } else if ("GENRES".equals(type)) {
                menuInflater.inflate(R.menu.genres_context_menu, menu);
            } else if ("PLAYLISTS".equals(type)) {
                menuInflater.inflate(R.menu.playlists_context_menu, menu);
            }
        } else if (item instanceof PictureDescriptionItem) {
            menuInflater.inflate(R.menu.gallery_context_menu_with_all_files_view, menu);
            applyPictureMenu(menu);
        } else if (item instanceof MovieDescriptionItem) {
            menuInflater.inflate(R.menu.gallery_context_menu_with_all_files_view, menu);
            applyPictureMenu(menu);
            // Movies reuse the picture resource, but puzzle is forced off after applyPictureMenu
            // may have shown it.
            hideMenuItem(menu, R.id.context_play_puzzle);
        } else if (item instanceof NotSupportedDescriptionItem) {
            menuInflater.inflate(R.menu.not_supported_files_context_menu, menu);
        } else if (item != null) {
            menuInflater.inflate(R.menu.uploads_context_menu, menu);
            itemOpener.createContextMenu(item, menu, true);
        }
        // Same closing rules that prepareMenu applies.
        updateMakePrivate(menu);
        hideMenuItem(menu, R.id.context_shared_folder);
        hideMenuItem(menu, R.id.context_copy_to_cloud);
        return true;
    }

    /**
     * Only ever hides sort_view, and only for song-with-specific types when hide is false. It
     * scans all top-level items, so every entry with that id is hidden.
     */
    public void hideSortViewForType(Menu menu, ListQueryDto queryDto, boolean hide) {
        if (queryDto != null && typeChecker.isSongWithSpecificType(queryDto.getTypeOfItem()) && !hide) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item != null && item.getItemId() == R.id.sort_view) {
                    item.setVisible(false);
                }
            }
        }
    }

    public void readArtistName(ListQueryDto queryDto) {
        if (queryDto != null) {
            String typeOfItem = queryDto.getTypeOfItem();
            // Taken together, the chain holds only when typeOfItem is "ALBUMS", since that string
            // fails every negated test.
            if (!"SONG_WITH_SPECIFIC_ALBUM".equals(typeOfItem) && !"SONG_WITH_SPECIFIC_ARTIST".equals(typeOfItem)
                    && !"SONG_WITH_SPECIFIC_GENRE".equals(typeOfItem)
                    && !"SONG_WITH_SPECIFIC_PLAYLIST".equals(typeOfItem)
                    && !"ALBUM_WITH_SPECIFIC_ARTIST".equals(typeOfItem) && !"ALL".equals(typeOfItem)
                    && "ALBUMS".equals(typeOfItem)) {
                queryDto.getArtistName();
            }
        }
    }

    /**
     * On favorites types, select, sort and photo-book are visible exactly when enable is false.
     */
    public void updateSelectionItems(Menu menu, ListQueryDto queryDto, boolean enable) {
        if (queryDto != null && typeChecker.isFavoritesType(queryDto.getTypeOfItem())) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item != null && (item.getItemId() == R.id.select_items
                        || item.getItemId() == R.id.sort_view
                        || item.getItemId() == R.id.create_photo_book)) {
                    item.setVisible(!enable);
                }
            }
        }
    }

    /**
     * Ids absent from the menu are ignored, mirroring showMenuItem.
     */
    public void hideMenuItem(Menu menu, int menuResId) {
        MenuItem item = menu.findItem(menuResId);
        if (item != null) {
            item.setVisible(false);
        }
    }

    /**
     * Repeated or absent ids are harmless, since each one just hides or is skipped.
     */
    public void hideMenuItems(Menu menu, int... resIds) {
        for (int resId : resIds) {
            hideMenuItem(menu, resId);
        }
    }

    /**
     * The rules every single-item menu gets once inflated, as inflateMenuForItem ends: make-private
     * by its feature, and no shared-folder entries until applySharingRules decides them.
     */
    public void prepareMenu(Menu menu) {
        updateMakePrivate(menu);
        hideMenuItem(menu, R.id.context_shared_folder);
        hideMenuItem(menu, R.id.context_copy_to_cloud);
    }

    /** Shared-folder entries of an item shown in (isObtaZo) or out of the shared folders; lcid is the item's owner. */
    public void applySharingRules(Menu menu, boolean isObtaZo, String lcid) {
        // The delete-from-shared entry appears only when lcid equals the current user's id from
        // NabUtil and the item is inside shared folders.
        updateSharedFolderItems(menu, isObtaZo, lcid);
    }

    /** A public share is seen, not owned: the entries that change or share content go. */
    public void applyPublicShareRules(Menu menu) {
        // Only entries listed in clearableItemIds are hidden; everything else keeps its current
        // visibility.
        hideClearableItems(menu);
    }

    /** Moving is offered for an item of a repository in the all-files view. */
    public void applyRepoRules(Menu menu, QueryDto queryDto, String repoName) {
        // repoName is passed as the menu type, so an empty name alone rules out move.
        updateMoveItem(menu, queryDto, repoName);
    }

    /**
     * Returns the menu resource ID for a provided query type
     *
     * @param type the query type
     * @param save if true, no menu resource is returned
     * @param hide if true, no menu resource is returned
     * @return the resource ID, or -1 if there is none
     */
    public int getMenuResourceId(String type, boolean save, boolean hide) {
        // hide takes precedence over save.
        if (hide) {
            return -1;
        } else {
            // Types with no mapping, and any call with save true, fall through to -1, which
            // callers must check before inflating.
            int resId = -1;
            if (!save) {
                if ("TYPE_STORY_WITH_SPECIFIC_SCENES".equals(type) || "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(type)) {
                    resId = R.menu.saved_stories_options_menu;
                } else if ("GALLERY_STORIES".equals(type)) {
                    resId = R.menu.gallery_with_specific_stories_options_menu;
                } else if ("GALLERY_FLASHBACKS".equals(type)) {
                    resId = R.menu.gallery_with_flash_back_options_menu;
                } else if ("SONG".equals(type)) {
                    resId = R.menu.songs_context_menu;
                } else if ("SONG_WITH_SPECIFIC_ALBUM".equals(type)) {
                    resId = R.menu.songs_album_context_menu;
                } else if ("SONG_WITH_SPECIFIC_ARTIST".equals(type)) {
                    resId = R.menu.songs_artist_context_menu;
                } else if ("SONG_WITH_SPECIFIC_GENRE".equals(type)) {
                    resId = R.menu.songs_genre_context_menu;
                } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(type) || "SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(type)) {
                    resId = R.menu.songs_with_specific_playlist_context_menu;
                } else if ("ALBUMS".equals(type)) {
                    resId = R.menu.albums_context_menu;
                } else if ("ARTISTS".equals(type)) {
                    resId = R.menu.artists_context_menu;
                } else if ("GENRES".equals(type)) {
                    resId = R.menu.genres_context_menu;
                } else if ("PLAYLISTS".equals(type)) {
                    resId = R.menu.playlists_context_menu;
                } else if ("SONG_FAVORITES".equals(type)) {
                    resId = R.menu.favorites_context_menu;
                } else if ("GALLERY_FAMILY_SHARE".equals(type)) {
                    resId = R.menu.family_share_activity_context_menu;
                } else if ("PICTURE".equals(type) || "GALLERY".equals(type) || "MOVIE".equals(type)) {
                    // Pictures, gallery and movies share one resource.
                    resId = R.menu.pictures_context_menu;
                } else if ("PICTURE_FAVORITES".equals(type) ||
                        "GALLERY_FAVORITES".equals(type) ||
                        "VIDEO_FAVORITES".equals(type)) {
                    resId = R.menu.gallery_favorites_context_menu;
                } else if ("PICTURE_ALBUMS".equals(type) ||
                        "GALLERY_ALBUMS".equals(type) ||
                        "COLLECTIONS".equals(type)) {
                    resId = R.menu.gallery_albums_context_menu;
                } else if ("PICTURES_WITH_SPECIFIC_ALBUM".equals(type) ||
                        "GALLERY_WITH_SPECIFIC_ALBUM".equals(type) ||
                        "MOVIES_WITH_SPECIFIC_COLLECTION".equals(type)) {
                    resId = R.menu.gallery_with_specific_album_context_menu;
                } else if ("ALL".equals(type)) {
                    resId = R.menu.files_context_menu;
                } else if ("DOCUMENT".equals(type)) {
                    resId = R.menu.documents_context_menu;
                } else if ("DOCUMENT_FAVORITES".equals(type)) {
                    resId = R.menu.document_favorites_context_menu;
                } else if ("PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(type) ||
                        "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(type)) {
                    // The selected album and video-playlist views reuse the specific-album
                    // resource.
                    resId = R.menu.gallery_with_specific_album_context_menu;
                } else if ("GALLERY_MAP".equals(type)) {
                    resId = R.menu.locations_gallery_item_selection_options_menu;
                }
            }

            return resId;
        }
    }

    /** A picker for another app only picks: the entries that create or order from the items go. */
    public void hidePickerItems(Menu menu) {
        hideMenuItems(menu, R.id.context_create_slideshow, R.id.print_shop);
    }

    /**
     * Walks top-level items by index; items inside submenus are not reached through Menu.getItem.
     */
    public void hideAllMenuItems(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != null) {
                item.setVisible(false);
            }
        }
    }

    /**
     * Hides every top-level item whose id is not listed and never shows any. The array is cloned
     * so the caller's array stays in its order, and it is sorted because binarySearch needs that.
     * For ids {c, a} sorted to {a, c}, an item b gets a negative index and is hidden. With no ids,
     * everything is hidden.
     */
    public void showOnlyMenuItems(Menu menu, int... resIds) {
        if (resIds.length == 0) {
            hideAllMenuItems(menu);
        } else {
            int[] mutableResIds = resIds.clone();
            Arrays.sort(mutableResIds);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item != null) {
                    if (Arrays.binarySearch(mutableResIds, item.getItemId()) < 0) {
                        item.setVisible(false);
                    }
                }
            }
        }
    }

    <T extends AbstractDescriptionItem> boolean containsFolder(List<T> items) {
        // A null list counts as having no folder; the loop stops at the first
        // FolderDescriptionItem.
        boolean contains = false;
        if (items != null) {
            for (T item : items) {
                if (item instanceof FolderDescriptionItem) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * For each top-level item, does a linear scan of the id table; a matching visible item is
     * hidden, and the break ends the scan after the first match.
     */
    public void hideClearableItems(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != null) {
                int itemId = item.getItemId();
                for (int resId : clearableItemIds) {
                    if (itemId == resId) {
                        if (item.isVisible()) {
                            item.setVisible(false);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies only to GALLERY, MOVIE and PICTURE, and only while bottomActionBarEnabled is on.
     */
    boolean isBottomActionBarType(String menuType) {
        return settingsProvider.get().isFeatureEnabled("bottomActionBarEnabled")
                && ("GALLERY".equals(menuType)
                || "MOVIE".equals(menuType)
                || "PICTURE".equals(menuType));
    }

    /**
     * The unknown-permission folder check runs first, so such a folder is shareable even with
     * music sharing off. A null item is neither forbidden nor a song, so it returns true.
     */
    public boolean canShareItem(DescriptionItem item) {
        // Folders whose content permission is unknown can always be shared
        if (item != null && item instanceof FolderDescriptionItem
                && item.getContentPermission().isUnknown()) {
            return true;
        }
        // Repository items are never treated as forbidden, and getShareForbidden is not consulted
        // for them.
        boolean isShareForbidden = item != null
                && ((item instanceof RepositoryDescriptionItem) ? false : item.getShareForbidden());
        // Only songs and song groups can be blocked here, and only while musicSharing is off.
        boolean isShareItem = !((item instanceof SongDescriptionItem
                || item instanceof SongGroupsDescriptionItem)
                && !settingsProvider.get().isFeatureEnabled("musicSharing"));
        return isShareItem && !isShareForbidden;
    }

    /**
     * Sets visibility both ways in one call; an id missing from the menu is skipped.
     */
    public void setMenuItemVisible(Menu menu, int resId, boolean visible) {
        MenuItem item;
        item = menu.findItem(resId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * action is passed straight to setShowAsActionFlags, so it takes MenuItem SHOW_AS_ACTION
     * values; an absent id is skipped.
     */
    public void setShowAsAction(Menu menu, int action, int id) {
        MenuItem item;
        item = menu.findItem(id);
        if (item != null) {
            item.setShowAsActionFlags(action);
        }
    }
}
