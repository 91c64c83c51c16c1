/*
 * Shows a swipeable pager of media or document tabs, chosen by the "adapter_type" intent extra,
 * together with an optional favourites fragment, a bottom navigation menu and a bottom action bar
 * for multi-selection. onCreate copies intent extras into fields, builds the FragmentParams tab
 * list and hands it to the nested FragmentAdapter, which the pager then drives. The adapter
 * reports each newly primary tab back through saveLastVisitedPage and setPrimaryPosition, and
 * hasPermission, refreshFragment and onActivityResult all rely on that reported state. Selection
 * changes arrive through onWifiStateChanged and onMediaItemSelected, which rebuild the action bar
 * via updateBottomMenu and addBottomMenuItem. Taps on that bar pass local-content checks in
 * onMenuItemSelected before onMultiSelectMenuItemSelected dispatches them.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.accessibility.MenuContentDescriber;
import app.actions.VoidAction;
import app.localcontent.ui.LocalContentUploadHeaderFragment;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.deeplink.MenuActionListener;
import app.description2.DescriptionView;
import app.gallery.AlbumCache;
import javax.inject.Provider;
import app.account3.NotificationCenter;
import app.config.PreferenceStore;
import app.analytics.puzzle.PuzzleFeatureCheck;
import app.analytics.puzzle.PuzzleLauncher;
import app.share.intents.IntentFactory;
import app.share.intents.PermissionGate;
import provider.instance.SlideshowKeys;
import app.ui.nav.FragmentParams;
import app.ui.nav.TabFragmentFactory;
import app.warning.LocalContentWarningDialog;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.ui.cast.CastingTriggerSource;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.WifiStateListener;
import com.minonia.android.features.localcontent.upload.BackupHeaderController;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;
import com.minonia.syncdrive.android.ui.widgets.bottommenu.BottomSimpleMenuView;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridListViewPager extends BottomNavigationActivity implements DescriptionView,
		WifiStateListener, RecyclerViewHolderProvider, VoidAction {

	/**
	 * Read from the "adapter_type" extra in onCreate and replaced by an empty string when absent.
	 * It selects the tab set, the action tag, whether the backup header shows and whether the
	 * bottom action bar is allowed.
	 */
	protected String adapterType;

	protected boolean isPicker;

	protected boolean isPickerForSharing;

	protected boolean isPickerForGetContent;

	/**
	 * Stays -1 when the "filter_by" extra is missing; it is passed unchanged to the favourites
	 * fragment and to every tab fragment the adapter creates.
	 */
	protected int filterBy = -1;

	/**
	 * Starts from the "is_action_mode_activated" extra and is cleared when onWifiStateChanged
	 * receives false. While it is false, FragmentAdapter.setPrimaryItem turns selection off on
	 * each fragment that becomes primary.
	 */
	protected boolean isActionModeActivated;

	/**
	 * The value "realtimes" makes getLastVisitedPage open page 2. The value is also passed to
	 * every tab fragment at creation.
	 */
	protected String navigationFrom;

	protected FragmentAdapter fragmentAdapter;

	/**
	 * onCreate resets selectedPosition to this page before the page listener is attached.
	 */
	public static final int DEFAULT_PAGE = 0;

	protected boolean storiesEnabled;

	protected boolean flashbackEnabled;

	/**
	 * Set when auto-cast first opens the cast dialog, so startInitialCastingDevicesDiscovery opens
	 * it at most once per activity instance.
	 */
	protected boolean castDialogOpened = false;

	/**
	 * Holds one entry per tab in pager order. The FragmentAdapter keeps a reference to the list it
	 * is given, so onCreate must finish reassigning this field before it builds the adapter.
	 */
	protected ArrayList<FragmentParams> fragmentParams = new ArrayList<>();

	/**
	 * Fragment whose selection drives the bottom action bar. onWifiStateChanged sets it only when
	 * the bar is enabled and clears it when selection ends; while it is null, updateBottomMenu
	 * does nothing and onMenuItemSelected defers to the superclass.
	 */
	DataViewFragment currentFragment;

	/**
	 * onCreate sets this to DEFAULT_PAGE, and trackInitialTab reads it to find the tab to tag.
	 */
	int selectedPosition;
	
	/**
	 * Stays -1 until the adapter reports its first primary tab, so that first report always counts
	 * as a change, and hasPermission returns false for every position until then.
	 */
	private int primaryPosition = -1;

	/**
	 * Created in onCreate for every adapter type except GALLERY, and only when the layout has a
	 * favorite_layout container.
	 */
	public DataViewFragment favoriteFragment;
	
	SlideshowKeys albumPicker;

	MenuActionListener shareHelper;

	PermissionGate mostUsedTagsManager;

	IntentFactory intentFactory;

	AlbumCache analyticsSession;

	/**
	 * Counts onResume calls, so the documents screen view is tracked only on the first resume.
	 */
	private int resumeCount;

	/**
	 * Copied from the "deepLinkUrl" extra. trackInitialTab clears it and the extra after tagging a
	 * highlights link, so the same link is not tagged twice.
	 */
	public String deepLinkUrl;

    /**
     * Maps a tab's item-type byte to its screen title string. Tabs whose type is not a key get no
     * screen tracking in onCreate and no search confirmation in onOptionsItemSelected.
     */
    static final Map<Byte, Integer> TITLE_RESOURCES = new HashMap<>();

    BackupHeaderController backupHeaderController;

    Provider<FeatureManager> configProvider;

    TabFragmentFactory fragmentParamsFactory;

    PreferenceStore preferences;

    protected boolean autoCast;

    protected boolean castingFromAssistant;

    PuzzleFeatureCheck puzzleFeature;

    BottomSimpleMenuView bottomActionBar;

    MenuContentDescriber menuItemTinter;

    PuzzleLauncher puzzleLauncher;

    NotificationCenter pushNotificationHelper;

    LocalContentWarningDialog restrictionChecker;

    static {
        TITLE_RESOURCES.put((byte) 13, R.string.screen_photos_and_videos_all);
        TITLE_RESOURCES.put((byte) 15, R.string.screen_photos_and_videos_albums);
        TITLE_RESOURCES.put((byte) 17, R.string.screen_photos_and_videos_favorites);
        TITLE_RESOURCES.put((byte) 16, R.string.screen_photos_and_videos_stories);
        TITLE_RESOURCES.put((byte) 18, R.string.screen_photos_and_videos_flashbacks);
        TITLE_RESOURCES.put((byte) 19, R.string.screen_photos_and_videos_mapview);
    }

    /**
     * Does nothing until the adapter exists and has reported a primary fragment, so refresh
     * requests that arrive before the first setPrimaryItem are dropped rather than queued.
     */
    private void refreshFragment(AbstractDataFragment.FragmentRefreshRequest refreshRequest) {
		log.d("GridListViewPager", "refreshFragment");
		if (fragmentAdapter != null && fragmentAdapter.primaryFragment != null) {
			log.d("GridListViewPager", "calling refresh over mFragmentAdapter.primaryFragment.refresh, refreshRequest: %s", refreshRequest);
			fragmentAdapter.primaryFragment.refreshContent(refreshRequest);
		}
	}

	private void saveLastVisitedPage() {
		log.d("GridListViewPager", "saveLastVisitedPage");
		// The key is built from adapterType, e.g. "glvp_GALLERY_1" for the gallery.
		// getLastVisitedPage builds the same key, so both formats must stay identical.
		String lastVisitedPageKey = String.format("glvp_%s_1",adapterType);
		// Skipped while preferences or the pager is missing. It stores the pager's current item,
		// not the position the adapter is reporting.
		if (preferences != null && pager != null) {
			int currentPageIndex = pager.getCurrentItem();
			log.d("GridListViewPager", "lastVisitedPageKey: %s, currentItem: %d", lastVisitedPageKey, currentPageIndex);
			preferences.putInt(lastVisitedPageKey, currentPageIndex);
		}
	}

	/**
	 * Toggles the item instead of removing it, so it keeps its place in the bar. It is a no-op
	 * when the inflated menu has no puzzle item.
	 */
	private void setPlayPuzzleEnabled(Menu menu, boolean enabled) {
		MenuItem menuItem = ((MenuBuilder) menu).findItem(R.id.context_play_puzzle);
		if (menuItem != null) {
			menuItem.setEnabled(enabled);
		}
	}

    /**
     * Static and given the activity explicitly. It tags exactly one source, in this priority: the
     * stories notification extra, then a deep link containing "highlights", then the name of the
     * tab at selectedPosition. The one-shot extras are removed after use so a later call cannot
     * tag the same source again.
     */
    static void trackInitialTab(GridListViewPager gridListViewPager) {
		if (gridListViewPager.getIntent().getBooleanExtra("stories_notification_tag", false)) {
			gridListViewPager.tagAnalyticsHighlightsTabOpen("Push Notification");
			gridListViewPager.getIntent().removeExtra("stories_notification_tag");
		} else if (gridListViewPager.deepLinkUrl != null && gridListViewPager.deepLinkUrl.contains("highlights")) {
			gridListViewPager.tagAnalyticsHighlightsTabOpen("Deep Link");
			gridListViewPager.deepLinkUrl = null;
			gridListViewPager.getIntent().removeExtra("deepLinkUrl");
        } else if (!gridListViewPager.isFragmentParamNameEqualsAtPosition
                (gridListViewPager.selectedPosition, R.string.fragment_params_picture_stories)) {
			// nothing is tagged here when the stories tab is selected
			int position = gridListViewPager.selectedPosition;
			boolean isFlashbacks = gridListViewPager.isFragmentParamNameEqualsAtPosition(position, R.string.fragment_params_picture_flashbacks);
			gridListViewPager.isFragmentParamNameEqualsAtPosition(position, R.string.fragment_params_all_gallery);
			boolean isAlbums = gridListViewPager.isFragmentParamNameEqualsAtPosition(position, R.string.fragment_params_picture_albums);
			// Any tab that is neither flashbacks nor albums, including the all-gallery tab, is
			// tagged as "Photos & Videos All".
			gridListViewPager.tagAnalyticsHighlightsTabOpen(
					isFlashbacks ? "Flashbacks" : isAlbums ? "Photos & Videos Albums" : "Photos & Videos All");
		}
	}

    /**
     * The request code is fixed to 2 because this is only called from onActivityResult's
     * request-code-2 branch. The result is dropped when no primary fragment has been reported yet.
     */
    private void callFragmentOnActivityResult(int resultCode, Intent data) {
		log.d("GridListViewPager", "callFragmentOnActivityResult, resultCode: %d, intent: %s", resultCode, data);
		AbstractDataFragment<AbstractDescriptionItem> fragment = fragmentAdapter.getPrimaryFragment();
		if (fragment != null) {
			fragment.onActivityResult(2, resultCode, data);
		}
	}

    public void removeBackupHeader() {
        // Uses the same "backup-header" tag that showBackupHeader registers, so only a header
        // added there can be found and removed.
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag("backup-header");
        if (existingFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(existingFragment);
            ft.commit();
        }
    }

	/**
	 * Restores the bar to its no-selection state: hidden, no collage, and edit and favourite
	 * present again. addBottomMenuItem skips items that already exist, so repeated resets do not
	 * duplicate them.
	 */
	void resetBottomMenu() {
        if (bottomActionBar != null) {
            Menu menu = bottomActionBar.getMenu();
            bottomActionBar.setVisibility(View.GONE);
            ((MenuBuilder) menu).removeItem(R.id.context_collage);
            addBottomMenuItem(menu, R.id.context_edit_photo);
            addBottomMenuItem(menu, R.id.context_favorite);
        }
    }

	boolean isBottomActionBarEnabled() {
		// Requires both the remote feature flag and a GALLERY or PICTURE adapter type, so MOVIE
		// and DOCUMENT screens never show the bar.
		return configProvider.get().isFeatureEnabled("bottomActionBarEnabled")
				&& ("GALLERY".equals(adapterType) || "PICTURE".equals(adapterType));
	}

	boolean isFragmentParamNameEqualsAtPosition(int position, int resource) {
        log.d("GridListViewPager", "isFragmentParamNameEqualsAtPosition, position: %d, name: %s", position, getString(resource));
		FragmentParams fragmentParam = getFragmentParamAtPosition(position);
		// Compares the tab title with the resolved string resource. A position past the end of the
		// list yields null params and therefore false.
		return fragmentParam != null && fragmentParam.getTitle().equals(getString(resource));
	}

	public boolean isPicker() {
		return isPicker;
	}

	public boolean isPickerForGetContent() {
		return isPickerForGetContent;
	}

	public boolean isPickerForSharing() {
		return isPickerForSharing;
	}

	public void onMediaItemSelected() {
		log.d("GridListViewPager", "onMediaItemSelected");
		// Shows the bar and makes this activity its listener. The menu contents are adjusted only
		// when currentFragment is set, because updateBottomMenu returns early on null.
		if (isBottomActionBarEnabled()) {
			bottomActionBar.setVisibility(View.VISIBLE);
			bottomActionBar.setOnMenuItemSelectedListener(this);
			updateBottomMenu();
		}
	}

	/**
	 * Returns true when the tapped id was handled and false for any other id. Favourite and
	 * download count as handled only when isFilesWithMultiSelect holds; otherwise they fall
	 * through to the final branch and return false.
	 */
	public boolean onMultiSelectMenuItemSelected(MenuItem item, List<DescriptionItem> itemsToAction,
			DataViewFragment fragment) {

		boolean shouldBackupItems = true;
		boolean isFilesWithMultiSelect = fragment.mFragmentQueryLogicHelper.isFlaggedMediaType(fragment.isSelectionMode(), fragment.getQuery().getTypeOfItem());
		if (item.getItemId() == R.id.context_edit_photo) {
			fragment.editSingleItem(itemsToAction, "Photo Multi-Select Menu");
		} else if (item.getItemId() == R.id.context_play_puzzle) {
			if (itemsToAction != null && !itemsToAction.isEmpty()) {
				// Only the first selected item is used. Request code 26 brings the result back
				// through onActivityResult's query-type lookup.
				puzzleLauncher.launch(itemsToAction.get(0), this,
                        utils
                                .getCategoryDescription(fragmentAdapter.getPrimaryFragment()
                                .getQueryType()), 26);
			}
			fragment.hasSelectedItems();
			fragment.isDownloadFolderScan();
		} else if (item.getItemId() == R.id.context_add_to) {
			fragment.handleMenuTitle(itemsToAction, item);
		} else if (item.getItemId() == R.id.context_favorite && isFilesWithMultiSelect) {
			fragment.performFavorite(shouldBackupItems, itemsToAction);
		} else if (item.getItemId() == R.id.context_share) {
			if(isFilesWithMultiSelect){
				// The selection is passed only for flagged media in selection mode; in every other
				// case the fragment receives null.
				fragment.showWarningThenOpen(itemsToAction);
			}else {
				fragment.showWarningThenOpen(null);
			}
		} else if (item.getItemId() == R.id.context_download && isFilesWithMultiSelect) {
			fragment.performDownload(itemsToAction);
		} else if (item.getItemId() == R.id.context_collage) {
			fragment.collageItems(itemsToAction, "Photo Multi-Select Menu");
		} else {
			return false;
		}
		return true;
	}

    public void updateBackupHeader(int currentPagePosition) {
        // Only the gallery's all-items tab shows the backup header; any other tab or adapter type
        // removes it. onResume calls this with the pager's current item.
        if ("GALLERY".equals(adapterType) && isFragmentParamNameEqualsAtPosition(currentPagePosition, R.string.fragment_params_all_gallery)) {
            backupHeaderController.updateBackupHeader(this);
        } else {
            removeBackupHeader();
        }
    }

	/**
	 * Rebuilds the bar from the selection size. For one photo, collage is removed, puzzle is
	 * enabled or added, edit is added, and favourite is removed if the photo is already a
	 * favourite. For two items, say a non-favourite movie and a photo, favourite is re-added, edit
	 * is removed, puzzle is disabled and collage is added. Zero items resets the bar.
	 */
	void updateBottomMenu() {
		if (currentFragment != null) {
			Menu menu = bottomActionBar.getMenu();
			List<DescriptionItem> items = currentFragment.getSelectedItems();
			int itemsCount = items.size();
			if (itemsCount == 1) {
				DescriptionItem item = currentFragment.getCurrentDescriptionItem();
				((MenuBuilder) menu).removeItem(R.id.context_collage);
				// A single movie loses edit and gets a disabled puzzle item; puzzle is added only
				// for non-movie items.
				if (item instanceof MovieDescriptionItem) {
					((MenuBuilder) menu).removeItem(R.id.context_edit_photo);
					setPlayPuzzleEnabled(menu, false);
				} else {
					if (((MenuBuilder) menu).findItem(R.id.context_play_puzzle) != null) {
						setPlayPuzzleEnabled(menu, true);
					} else {
						addBottomMenuItem(menu, R.id.context_play_puzzle);
					}
					addBottomMenuItem(menu, R.id.context_edit_photo);
				}
				// A null item leaves the favourite action in place.
				if (item != null && item.isFavorite()) {
					((MenuBuilder) menu).removeItem(R.id.context_favorite);
				}
			} else if (itemsCount >= 1) {
				((MenuBuilder) menu).removeItem(R.id.context_favorite);
				// Favourite is removed first, then re-added as soon as one selected item is not
				// yet a favourite. If every item is already a favourite, the action stays absent.
				for (DescriptionItem item : items) {
					if (item != null && !item.isFavorite()) {
						addBottomMenuItem(menu, R.id.context_favorite);
						break;
					}
				}
				((MenuBuilder) menu).removeItem(R.id.context_edit_photo);
				setPlayPuzzleEnabled(menu, false);
				((MenuBuilder) menu).removeItem(R.id.context_collage);
				// collage is offered as soon as one selected item is not a movie
				for (DescriptionItem item : items) {
					// The method returns at the first non-movie, and collage is added only if
					// collage is enabled remotely and the bar still has fewer than five items.
					if (!(item instanceof MovieDescriptionItem)) {
						addBottomMenuItem(menu, R.id.context_collage);
						return;
					}
				}
			} else { //that means itemsCount==0
				resetBottomMenu();
			}
		}
	}

	/**
	 * Requires the adapter, its primary fragment, the favourites fragment and both of their item
	 * adapters; if any is missing, nothing happens. The primary fragment's item adapter is pointed
	 * at the favourites fragment in either case.
	 */
	public void setNotified(boolean isNotifyAdapter) {
		log.d("GridListViewPager", "setNotified, isNotifyAdapter: %s", isNotifyAdapter);
		if (fragmentAdapter != null && fragmentAdapter.getPrimaryFragment() != null && favoriteFragment != null
				&& favoriteFragment.descriptionItemAdapter != null
				&& fragmentAdapter.getPrimaryFragment().descriptionItemAdapter != null) {

			fragmentAdapter.getPrimaryFragment().descriptionItemAdapter.setFragment(favoriteFragment);
			// The favourites list is refreshed before the primary adapter is notified, so the
			// primary adapter redraws against the refreshed list.
			if (isNotifyAdapter) {
				favoriteFragment.descriptionItemAdapter.refreshList();
				fragmentAdapter.getPrimaryFragment().descriptionItemAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Whether the stories search is open; SearchActionExpandListener sets it before it calls
	 * hideFragment (search opened) or showFragment (search closed).
	 */
	public static class SearchHelper {
		boolean searchActive;

		public void setSearchActive(boolean searchActive) {
			this.searchActive = searchActive;
		}
	}

	public final SearchHelper helper = new SearchHelper();

	/**
	 * While the stories search is open its results keep the screen: the pager does not swipe to
	 * another tab and the bottom navigation is hidden.
	 */
	public void hideFragment() {
		// Scrolling follows helper.searchActive rather than a fixed value, so the flag must
		// already be set when this runs.
		pager.setScrollDisabled(helper.searchActive);
		hideBottomMenu();
	}

	/**
	 * The search closed: the tabs can be swiped and chosen again.
	 */
	public void showFragment() {
		pager.setScrollDisabled(helper.searchActive);
		showBottomMenu();
	}

    /**
     * FragmentAdapter.setPrimaryItem calls this after saving the last visited page; hasPermission
     * compares positions against the stored value.
     */
    public void setPrimaryPosition(int primaryPosition) {
        this.primaryPosition = primaryPosition;
    }

	public void showBackupHeader() {
		// Skipped when the current layout has no upload header container.
		View headerContainer = getViewById(R.id.upload_header_fragment_container);
		if (headerContainer != null) {
			LocalContentUploadHeaderFragment fragment = new LocalContentUploadHeaderFragment();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// Replace rather than add leaves at most one header in the container however often
			// this runs. The "backup-header" tag is what removeBackupHeader looks up.
			ft.replace(R.id.upload_header_fragment_container, fragment, "backup-header");
			ft.commit();
		}
	}

	/**
	 * Sends the stories-tab-opened event with a single "Source" property holding the given label.
	 */
	protected void tagAnalyticsHighlightsTabOpen(String source) {
		HashMap<String, String> map = new HashMap<>();
		map.put("Source", source);
		log.d("GridListViewPager", "tagAnalyticsHighlightsTabOpen", map.toString());
		analytics.trackEvent(R.string.event_stories_tab_opened, map);
	}

	public void onDataContentChanged(boolean visibleItemChanged) {
		// The visibleItemChanged flag is only logged; only the favourites fragment is reloaded,
		// and only if it exists.
		log.d("GridListViewPager", "onDataContentChanged, visibleItemChanged: %s", visibleItemChanged);
		if (favoriteFragment != null) {
			log.d("GridListViewPager", "refreshing, mFavoriteListFragment");
			favoriteFragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
		}
	}

	@Override
	public void onWifiStateChanged(boolean activated) {
		// The flag turns the multi-select mode of the screen on or off. Document screens only show
		// the bottom menu; the other types also lock pager swiping while the mode is on.
		log.d("GridListViewPager", "activateActionMode, activated: %s", activated);

		if ("DOCUMENT".equals(adapterType)) {
			showBottomMenu();
		} else {
			pager.setScrollDisabled(activated);
			if (activated) {
				showBottomMenu();
				removeActionbarUnderLine(true);
				if (isBottomActionBarEnabled()) {
					// Uses the gallery all-items fragment whichever tab is showing. It is null
					// when that fragment has not been created, in which case updateBottomMenu does
					// nothing.
					currentFragment = fragmentAdapter.getAllDataViewFragment("GALLERY");
					bottomActionBar.setVisibility(View.VISIBLE);
					bottomActionBar.setOnMenuItemSelectedListener(this);
					updateBottomMenu();
				}
			} else {
				// The bar is reset before currentFragment is cleared, because resetBottomMenu does
				// not depend on it.
				if (isBottomActionBarEnabled()) {
					resetBottomMenu();
					currentFragment = null;
				}
				hideBottomMenu();
				removeActionbarUnderLine(false);
			}
		}
		// The action-mode flag is cleared for every adapter type when the mode ends; this method
		// never sets it to true.
		if (!activated) {
			isActionModeActivated = false;
		}

	}

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        log.d("GridListViewPager", "onMenuItemSelected, item: %s, title: %s", item, item.getTitle());
        // Without a selection fragment the tap is treated as a normal bottom navigation item and
        // always reported as handled.
        if (currentFragment != null) {

            List<DescriptionItem> itemsToAction = currentFragment.getSelectedItems();
            // If every selected item is local, only the warning dialog is shown and no action
            // runs. This check must come before the any-local check, which would otherwise also
            // match.
            if (itemsToAction != null && currentFragment.allItemsLocal(itemsToAction)
                    && currentFragment.getActivity() != null) {
                restrictionChecker.showWarningDialog(currentFragment.getActivity());
                return false;
            }
            if (itemsToAction != null && currentFragment.anyItemLocal(itemsToAction)
                    && currentFragment.getActivity() != null) {
                // When only some selected items are local, a warning is shown. The positive
                // listener is given the tapped item, the selection and the fragment, and the tap
                // itself reports false.
                LocalContentDialogClickListener localContentPositiveClickListener =
                        new LocalContentDialogClickListener(this, item,
                                itemsToAction, currentFragment);
                DialogClickListener localContentNegativeClickListener = new DialogClickListener(this);
                currentFragment
                        .showLocalContentWarning(currentFragment.getActivity(),
                                localContentPositiveClickListener, localContentNegativeClickListener);
                return false;
            }

            return onMultiSelectMenuItemSelected(item, itemsToAction, currentFragment);
        } else {
            super.onMenuItemSelected(item);
            return true;
        }
    }

	@Override
	public String getActionTag() {
		// Starts as null so the finally block can log whatever value was chosen, even when a
		// lookup throws.
		String actionTag = null;
		log.d("GridListViewPager", "getActionTag");
		try {
			// Get-content pickers and auto-cast launches use an empty tag. Search intents and
			// unknown adapter types fall back to the superclass tag.
			if (isPickerForGetContent || autoCast) {
				actionTag = "";
			} else if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
				actionTag = super.getActionTag();
			} else {
				switch (adapterType) {
					case "PICTURE":
						actionTag = intentActivityManager.getActionPictures();
						break;
					case "MOVIE":
						actionTag = intentActivityManager.getActionVideos();
						break;
					case "GALLERY":
						actionTag = intentActivityManager.getActionGallery();
						break;
					case "DOCUMENT":
						actionTag = intentActivityManager.getActionDocuments();
						break;
					default:
						actionTag = super.getActionTag();
						break;
				}
			}
			return actionTag;
		} finally {
			log.d("GridListViewPager", "Action Tag: %s", actionTag);
		}
	}

	@Override
	protected CastingTriggerSource getOpenCastDialogSource() {
		// An assistant-started cast is reported as such; every other launch uses the superclass
		// source.
		if (castingFromAssistant) {
			return CastingTriggerSource.ASSISTANT;
		}
		return super.getOpenCastDialogSource();
	}

	@Override
    protected boolean isApplicationStateValidForActivity(ApplicationState appState) {
        log.d("GridListViewPager", "isApplicationStateValidForActivity, appState: %s", appState);
        // Reads the extra directly from the intent instead of the isPickerForGetContent field. A
        // get-content picker accepts any application state and asks for the state to be reset to
        // running.
        if (getIntent().getBooleanExtra("is_picker_for_get_content", false)) {
			mResetAppStateToRunning = true;
			return true;
		} else {
			return super.isApplicationStateValidForActivity(appState);
		}
	}

    public void finishActivity() {
        log.d("GridListViewPager", "finishActivity");
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.d("GridListViewPager", "onActivityResult, requestCode: %d, resultCode: %d, intent: %s", requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // For request 2, results with code RESULT_CANCELED, 10, 12 or 30 go to the primary
        // fragment. A result whose code matches the album picker's code is also forwarded, but
        // only when data is present.
        if (2 == requestCode) {
            if (resultCode == Activity.RESULT_CANCELED || resultCode == 10 || resultCode == 12 || resultCode == 30) {
                callFragmentOnActivityResult(resultCode, data);
            }
            if (data != null) {
                SlideshowKeys albumPicker = this.albumPicker;
                if (albumPicker != null && albumPicker.getCode() == resultCode) {
                    callFragmentOnActivityResult(resultCode, data);
                }
            }
        } else if (4 == requestCode || 5 == requestCode || 25 == requestCode || 12 == requestCode
                || 13 == requestCode || 14 == requestCode || 15 == requestCode || 18 == requestCode
                || 21 == requestCode || 19 == requestCode || 8888 == requestCode || 26 == requestCode
                || 27 == requestCode) {
            // The listed request codes go to a fragment chosen by query type: "GALLERY_ALBUMS"
            // when the result code matches the album picker, otherwise "NONE". getFragment falls
            // back to the primary fragment when no created fragment matches.
            String fragmentType = "NONE";
            if (albumPicker != null && albumPicker.getCode() == resultCode) {
                fragmentType = "GALLERY_ALBUMS";
            }
            AbstractDataFragment<AbstractDescriptionItem> fragment = fragmentAdapter.getFragment(fragmentType);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// log is null-checked only here, because this runs before super.onCreate.
		if (log != null) {
			log.d("GridListViewPager", "onCreate");
		}
		super.onCreate(savedInstanceState);
		// When the base activity has already exited, nothing below runs, so every field set later
		// in this method keeps its default.
		if (getExited()) {
			return;
		}
		setContentView(R.layout.view_pager);

		adapterType = getIntent().getStringExtra("adapter_type");
		// A missing extra becomes "", which reaches the default case below and leaves the tab list
		// empty.
		if (adapterType == null) {
			adapterType = "";
		}
		isPicker = getIntent().getBooleanExtra("is_picker", false);
		isPickerForSharing = getIntent().getBooleanExtra("is_picker_for_sharing", false);
		isPickerForGetContent = getIntent().getBooleanExtra("is_picker_for_get_content", false);
		filterBy = getIntent().getIntExtra("filter_by", -1);

		isActionModeActivated = getIntent().getBooleanExtra("is_action_mode_activated", false);
		storiesEnabled = getIntent().getBooleanExtra("stories_enable", false);
		flashbackEnabled = getIntent().getBooleanExtra("flashback_enable", false);

		autoCast = getIntent().getBooleanExtra("auto_cast", false);
		castingFromAssistant = getIntent().getBooleanExtra("casting_from_assistant", false);
		deepLinkUrl = getIntent().getStringExtra("deepLinkUrl");

		// Auto-cast is enabled before any UI setup; startInitialCastingDevicesDiscovery later
		// opens the dialog once.
		if (autoCast) {
			castController.enableAutoCast();
		}

		// Opening from a flashback notification sends two events: the notification interaction and
		// a flashbacks-tab-opened event with source "Notification".
		if (getIntent().getBooleanExtra("flashback_notification_tag", false)){
			HashMap<String, String> flashbackInteractionProperties = new HashMap<>();
			flashbackInteractionProperties.put("Button Pressed", "Opened");
			analytics.trackEvent(R.string.event_flashback_notification_interactions,
					flashbackInteractionProperties);
			HashMap<String,String> flashbackOpenedProperties = new HashMap<>();
			flashbackOpenedProperties.put("Source", "Notification");
			analytics.trackEvent(R.string.event_flashback_tab_opened, flashbackOpenedProperties);
		}
		navigationFrom = getIntent().getStringExtra("navigation_from");
		log.d("GridListViewPager", "setUpFragments, adapterType: %s", adapterType);
		// Documents get a single tab built here, and the media types take the factory's tab list.
		// Any other type leaves fragmentParams empty, giving an adapter with zero pages.
		switch (adapterType) {
			case "DOCUMENT":
				log.d("GridListViewPager", "buildFragmentparamsForDocuments");
				fragmentParams.clear();
				FragmentParams documentFragmentParam = fragmentParamsFactory.newTabParams(
						getString(R.string.fragment_params_all_documents),
								"DOCUMENT",
								(byte) 9,
								(byte) 0,
								R.menu.documents_options_menu,
								true
				);
				fragmentParams.add(documentFragmentParam);
				setActionBarTitle(R.string.screen_title_documents);
				enableNavigationDrawer(R.string.home_btn_documents);
				break;
			case "PICTURE":
			case "GALLERY":
			case "GALLERY_FLASHBACKS":
			case "MOVIE":
				log.d("GridListViewPager", "buildFragmentParamsForMedia");
				fragmentParams.clear();
				fragmentParams = fragmentParamsFactory.buildTabs();
				setActionBarTitle(R.string.screen_title_gallery);
				removeActionbarUnderLine(false);
				enableNavigationDrawer(R.string.home_btn_gallery);
				hideActionBarElevation();
				break;
			default:
				log.d("GridListViewPager", "not supported adapterType: %s", adapterType);
				break;
		}
		// Built after fragmentParams is final for this instance, because the adapter keeps the
		// list object it is given.
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentParams, fragmentParamsFactory, this,
				log, apiConfigManager, configProvider);
		// Cancels the notification that launched the screen. Only id 6759681 also sends the
		// stories notification event with its "Verbiage" extra.
		int notificationId = pushNotificationHelper.getNotifyActionId(getIntent());
		pushNotificationHelper.cancelNotification(notificationId);
		if (6759681 == notificationId) {
			HashMap<String, String> storiesEventProperties = new HashMap<>();
			storiesEventProperties.put("Button Pressed", "Opened");
			storiesEventProperties.put("Target", "Stories Section");
			storiesEventProperties.put("Verbiage", getIntent().getStringExtra("Verbiage"));
			analytics.trackEvent(R.string.event_story_notification_interactions,storiesEventProperties);
		}
		// Every type except GALLERY gets a favourites fragment, and only when the layout provides
		// its container.
		if (!"GALLERY".equals(adapterType)) {
			log.d("GridListViewPager", "addFavoritesSection");
			View favoriteLayout = findViewById(R.id.favorite_layout);
			if (favoriteLayout != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				favoriteFragment = fragmentParamsFactory.createFavoritesFragment(this, this, isPickerForGetContent,
						adapterType, filterBy);
				ft.add(R.id.favorite_layout, favoriteFragment);
				ft.commit();
			}
		}
		setUpPager();
		pager.setAdapter(fragmentAdapter);
		// Keeps count minus one pages off screen, so every tab's fragment stays alive while the
		// user swipes instead of being destroyed and recreated.
		pager.setOffscreenPageLimit(fragmentAdapter.getCount() - 1);
		selectedPosition = DEFAULT_PAGE;
		pager.addOnPageChangeListener(new PageChangeListener(this));
		setUpBottomMenu(R.menu.gridlist_view_pager_bottom_navigation_bar_menu);
		Menu menu = bottomSimpleMenuView.getMenu();
		// Bottom navigation entries for stories, flashbacks and locations are removed when their
		// remote features are off.
		if (!configProvider.get().isStoriesEnabled()) {
			((MenuBuilder) menu).removeItem(R.id.context_stories);
		}
		if (!configProvider.get().isFlashbacksEnabled()) {
			((MenuBuilder) menu).removeItem(R.id.context_flashbacks);
		}
		if (!configProvider.get().isLocationsEnabled()) {
			((MenuBuilder) menu).removeItem(R.id.locationsLabelButton);
		}
		// Both branches bind the same view; only the inflated menu differs, and only the puzzle
		// variant is meant to hold a puzzle item.
		if (puzzleFeature.isEnabled()) {
			bottomActionBar =
					(BottomSimpleMenuView) findViewById(R.id.bottom_action_bar_on_media_selection);
			bottomActionBar.inflateMenu(R.menu.gallery_bottom_action_bar_on_media_selection_puzzle);
		} else {
			bottomActionBar =
					(BottomSimpleMenuView) findViewById(R.id.bottom_action_bar_on_media_selection);
			bottomActionBar.inflateMenu(R.menu.gallery_bottom_action_bar_on_media_selection);
		}
		MenuItem editPhoto =  ((MenuBuilder) bottomActionBar.getMenu()).findItem(R.id.context_edit_photo);
		MenuItem playPuzzle =  ((MenuBuilder) bottomActionBar.getMenu()).findItem(R.id.context_play_puzzle);
		MenuItem favorite =  ((MenuBuilder) bottomActionBar.getMenu()).findItem(R.id.context_favorite);
		MenuItem share =  ((MenuBuilder) bottomActionBar.getMenu()).findItem(R.id.context_share);
		MenuItem download =  ((MenuBuilder) bottomActionBar.getMenu()).findItem(R.id.context_download);
		menuItemTinter.applyContentDescription(editPhoto);
		menuItemTinter.applyContentDescription(playPuzzle);
		menuItemTinter.applyContentDescription(favorite);
		menuItemTinter.applyContentDescription(share);
		menuItemTinter.applyContentDescription(download);
		Intent intent = getIntent();
		// The "page_index" extra overrides the computed last page. For example, a stored page of 1
		// with page_index 0 opens page 0.
		int pageToSetCurrent = getLastVisitedPage();
		int pageIndex = intent.getIntExtra("page_index", pageToSetCurrent);
		pager.setCurrentItem(pageIndex, true);
		mUIInitialised = true;
		String pageTitle = getIntent().getStringExtra("page_title");
		int pageIndexRequested = -1;

		// A "page_title" extra overrides both earlier choices when it matches a tab title. The
		// extra is removed so later reads of the intent do not jump to that tab again.
		if (pageTitle != null) {
			getIntent().removeExtra("page_title");
			for (int index = 0; index < fragmentParams.size(); index++) {
				if (pageTitle.contentEquals(String.valueOf(fragmentAdapter.getPageTitle(index)))) {
					pageIndexRequested = index;
					break;
				}
			}
		}
		if (pager != null && pageIndexRequested >= 0) {
			pager.setCurrentItem(pageIndexRequested);
		}

		//Tag the first selected tab when the activity is created
		if (pageIndex == 0 && ("GALLERY".equals(adapterType)
				|| "MOVIE".equals(adapterType) || "PICTURE".equals(adapterType))) {
			// Screen tracking uses pageIndex, not a page found by title, and runs only when that
			// tab's item type has an entry in TITLE_RESOURCES.
			if (fragmentParams != null && !fragmentParams.isEmpty() && TITLE_RESOURCES.containsKey(fragmentParams.get(pageIndex).getItemType()))
				analytics.trackScreen(getString(TITLE_RESOURCES.get(fragmentParams.get(pageIndex).getItemType())), new HashMap<>());
		}
		// The "sub_screen_people" extra opens a settings screen built for "Inbox" on top of this
		// one.
		if ("sub_screen_people".equals(getIntent().getStringExtra("sub_screen_extra"))) {
			startActivity(intentFactory.createSettingsIntent("Inbox"));
		}
	}

	/**
	 * Priority: stories with flashbacks enabled opens 2; navigation from "realtimes" opens 2;
	 * without stories, a flashback request opens 1, otherwise the stored page, default 0; stories
	 * without flashbacks opens 1. For example, stories_enable true with flashbacks off returns 1.
	 * The one-shot extras are removed so later reads of the intent do not force the tab again.
	 */
	private int getLastVisitedPage() {
		log.d("GridListViewPager", "getLastVisitedPage");
		int page = -1;
		try {
			String lastVisitedPageKey = String.format("glvp_%s_1", adapterType);
			if (storiesEnabled && configProvider.get().isFlashbacksEnabled()) {
				getIntent().removeExtra("stories_enable");
				page = 2;
			} else if (navigationFrom != null && navigationFrom.equals("realtimes")) {
				getIntent().removeExtra("navigation_from");
				page = 2;
			} else if (!storiesEnabled) {
				if (flashbackEnabled) {
					getIntent().removeExtra("flashback_enable");
					page = 1;
				} else {
					page = preferences.getInt(lastVisitedPageKey, 0);
				}
			} else {
				getIntent().removeExtra("stories_enable");
				boolean flashbacksEnabled = configProvider.get().isFlashbacksEnabled();
				page = flashbacksEnabled ? 2 : 1;
			}
			return page;
		} finally {
			log.d("GridListViewPager", "getLastVisitedPage: %d", page);
		}
	}

    @Override
    protected void onDestroy() {
        log.d("GridListViewPager", "onDestroy");
        // The current page is saved before super.onDestroy; the analytics session is closed after
        // it.
        saveLastVisitedPage();
        super.onDestroy();
        analyticsSession.close();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		log.d("GridListViewPager", "onOptionsItemSelected, menuItem: %s, itemId: %d", item, item.getItemId());
		// Search needs permission granted, the search item, search enabled remotely and an
		// existing pager. Only tabs with a title in TITLE_RESOURCES show the confirmation; every
		// other case goes to the superclass.
		if (mostUsedTagsManager.isGranted() && R.id.search == item.getItemId() && configProvider.get().isSearchEnabled()
				&& pager != null) {
			FragmentParams fragmentParams = getFragmentParamAtPosition(pager.getCurrentItem());
			// Missing params map to type 0, which is not a key in TITLE_RESOURCES, so the tap
			// falls through to the superclass.
			byte param = fragmentParams != null ? fragmentParams.getItemType() : 0;
			if (TITLE_RESOURCES.containsKey(param)) {
				log.d("GridListViewPager", "onOptionsItemSelected, item: %s", getString(TITLE_RESOURCES.get(param)));
				shareHelper.showConfirmation(this, getString(TITLE_RESOURCES.get(param)),
						mostUsedTagsManager.canRequest());
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		log.d("GridListViewPager", "onPause");
		super.onPause();
		analyticsSessionStop();
	}

	@Override
	protected void onResume() {
		log.d("GridListViewPager", "onResume");
		super.onResume();
		supportInvalidateOptionsMenu();
		analyticsSessionStart();
		resumeCount++;
		if ("DOCUMENT".equals(adapterType)) {
			// resumeCount is 1 on the first resume, so the documents screen view and bottom menu
			// setup happen only once per instance.
			if (2 > resumeCount) {
				analytics.trackScreen(getString(R.string.screen_all_documents), new HashMap<>());
				showBottomMenu();
			}
		}

		// While waiting for authentication, the primary fragment is not refreshed and no
		// permission request is made.
		if (fragmentAdapter != null && !mWaitForAuth) {
			AbstractDataFragment<AbstractDescriptionItem> fragment = fragmentAdapter.getPrimaryFragment();
			if (fragment != null) {
				fragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
				mostUsedTagsManager.requestPermissions(this, new StreamReader(this));
			}
		}
        // pager.getCurrentItem() is called without a null check, so this line assumes setUpPager already ran in
        // onCreate.
        updateBackupHeader(pager.getCurrentItem());
	}

	@Override
	protected void onStart() {
		log.d("GridListViewPager", "onStart");
		super.onStart();
		log.d("GridListViewPager", "checkMostUsedTags");
		// The permission state is cleared on every start, before any onResume permission request.
		mostUsedTagsManager.clearState();
	}

	@Override
	public void execute() {
		// Entry point for the action this activity provides; it passes itself in both argument
		// positions.
		backupHeaderController.showBackupHeader(this, this);
	}

	@Override
	protected void refreshViews(boolean refreshFlag) {
		log.d("GridListViewPager", "refreshViews");
		if (favoriteFragment != null) {
			favoriteFragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
		}
		refreshFragment(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
	}

	@Override
	public boolean hasPermission(int fragmentPosition) {
		// Only the tab the adapter last reported as primary gets permission; before the first
		// report, primaryPosition is -1 and every position returns false.
		boolean isFragmentPrimary = primaryPosition == fragmentPosition;
		log.d("GridListViewPager", "isFragmentPrimary: %s, fragmentPosition: %d", isFragmentPrimary, fragmentPosition);
		return isFragmentPrimary;
	}
	
	@Override
	protected void setUpViews(Constants.AuthResponseStage authResponseStage, boolean isConfigLoaded) {
		log.d("GridListViewPager", "setUpViews, authResponseStage: %s, configLoaded: %s", authResponseStage, isConfigLoaded);
		// Once the UI is built and authentication fully passes, existing content is refreshed and
		// the config branch is skipped.
		if (mUIInitialised && Constants.AuthResponseStage.ALL_PASS == authResponseStage) {
			refreshFragment(AbstractDataFragment.FragmentRefreshRequest.REFRESH_EXISTING);
			return;
		}
		// mOfflineModeRefreshed makes the config-loaded reload happen at most once.
		if (isConfigLoaded && !mOfflineModeRefreshed) {
			mOfflineModeRefreshed = true;
			refreshFragment(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED);
		}

	}

	@Override
	protected void startInitialCastingDevicesDiscovery(Integer castListHeadingStyle) {
		// The first call in auto-cast mode opens the cast dialog; every later call runs the
		// superclass discovery.
		if (autoCast && !castDialogOpened) {
			castDialogOpened = true;
			openCastDialog();
		} else {
			super.startInitialCastingDevicesDiscovery(castListHeadingStyle);
		}
	}

	/**
	 * The DescriptionView and RecyclerViewHolderProvider members below return fixed values or do
	 * nothing: always loading, with null query, section title, content type and view pool.
	 */
	@Override
	public boolean isLoading() {
		return true;
	}

	@Override
	public QueryDto createQuery(String s) {
		return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public String getSectionTitle() {
		return null;
	}

	@Override
	public void onCloseRequested() {
	}

	@Override
	public void setSelectionMode(boolean selectionMode) {
		// The selectionMode argument is unused; only the options menu is rebuilt.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void refresh() {
		refreshFragment(AbstractDataFragment.FragmentRefreshRequest.REFRESH_EXISTING);
	}

	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public RecyclerView.RecycledViewPool getViewHolder() {
		return null;
	}

    /**
     * The -1 values mean no mapping was found, so nothing is added. Collage needs the collage
     * feature and puzzle needs the puzzle feature; otherwise they stay unmapped.
     */
    void addBottomMenuItem(Menu menu, int menuId) {
        int menuItemId = -1;
        int itemTitle = -1;
        int itemIcon = -1;
        // the bottom action bar holds at most 5 items
        if (((MenuBuilder) menu).size() < 5 && ((MenuBuilder) menu).findItem(menuId) == null) {
            if (menuId == R.id.context_favorite) {
                menuItemId = 2;
                itemTitle = R.string.favorite;
                itemIcon = R.drawable.asset_toolbar_unfavorite_enabled;
            } else if (menuId == R.id.context_collage && configProvider.get().isCollageEnabled()) {
                menuItemId = 0;
                itemTitle = R.string.create_collage;
                itemIcon = R.drawable.asset_toolbar_collage_enabled;
            } else if (menuId == R.id.context_edit_photo) {
                menuItemId = 0;
                itemTitle = R.string.edit_photo;
                itemIcon = R.drawable.asset_toolbar_edit_enabled;
            } else if (menuId == R.id.context_play_puzzle) {
                if (puzzleFeature.isEnabled()) {
                    menuItemId = 1;
                    itemTitle = R.string.context_play_puzzle;
                    itemIcon = R.drawable.asset_toolbar_puzzle_enabled;
                }
            }
            if (menuItemId > -1 && itemTitle > -1 && itemIcon > -1) {
                // The third argument of Menu.add is the sort order: edit and collage use 0, puzzle
                // 1 and favourite 2, which places favourite after the others.
                MenuItem menuItem = ((MenuBuilder) menu).add(0, menuId, menuItemId, itemTitle);
                menuItem.setIcon(itemIcon);
                menuItem.setEnabled(true);
                menuItemTinter.applyContentDescription(menuItem);
            }
        }
    }

	public DataViewFragment getCurrentFragment() {
		return currentFragment;
	}

    FragmentParams getFragmentParamAtPosition(int position) {
        log.d("GridListViewPager", "getFragmentParamAtPosition, position: %d", position);
        // Returns null for positions past the end. The position must not be negative, because
        // List.get throws for negative indexes.
        if (fragmentParams != null && fragmentParams.size() > position) {
            return fragmentParams.get(position);
        }
        return null;
    }

	public int getPrimaryPosition() {
		return primaryPosition;
	}

	/**
	 * Creates one tab fragment per FragmentParams entry through the factory, remembers every
	 * created fragment by position and tracks which fragment is primary. It reports primary
	 * changes back to the host activity. Passing 0 to the superclass selects the user-visible-hint
	 * behaviour of FragmentStatePagerAdapter.
	 */
	public static class FragmentAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
		private final ArrayList<FragmentParams> fragmentParams;
		/**
		 * Updated in setPrimaryItem. It is read by the host for refreshes, activity results and
		 * the favourites adapter link.
		 */
		protected AbstractDataFragment<AbstractDescriptionItem> primaryFragment;
		private final TabFragmentFactory fragmentFactory;
		/**
		 * Filled in getItem. A fragment created again for the same position replaces the old
		 * entry, and entries are never removed here.
		 */
		protected SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();
		private final Logger logger;
		private final Provider<FeatureManager> configProvider;

		private GridListViewPager host;

		public FragmentAdapter(FragmentManager fm, ArrayList<FragmentParams> fragmentParams,
				TabFragmentFactory fragmentFactory, GridListViewPager host, Logger logger,
				ConfigManager configManager, Provider<FeatureManager> configProvider) {
			super(fm, 0);
			this.fragmentParams = fragmentParams;
			this.fragmentFactory = fragmentFactory;
			this.host = host;
			this.logger = logger;
			this.configProvider = configProvider;
		}

		@Override
		public int getCount() {
			logger.d("GridListViewPager", "getCount, size:%d", fragmentParams.size());
			return this.fragmentParams.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles come straight from the params; onCreate matches its "page_title" extra
			// against these values.
			String tabTitle = fragmentParams.get(position).getTitle();
			logger.d("GridListViewPager", "getPageTitle, fragmentName:%s", tabTitle);
			return tabTitle;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			logger.d("GridListViewPager", "setPrimaryItem, position:%d", position);
			if (object instanceof AbstractDataFragment) {
				// The previous primary fragment is kept so low-memory mode can release its items
				// after the switch.
				AbstractDataFragment<AbstractDescriptionItem> oldPrimaryFragment = primaryFragment;
				primaryFragment = ((AbstractDataFragment<AbstractDescriptionItem>) object);
				primaryFragment.setSelectionListener(host);
				primaryFragment.setListener(host);
				// Outside action mode, each fragment that becomes primary has selection turned
				// off.
				if (!host.isActionModeActivated) {
					primaryFragment.selectionEnabled = false;
				}
				// Content is reloaded only when the primary position changes or the tab has never
				// been refreshed. While authentication is pending, a progress dialog is shown
				// instead, and the refresh result stays unset so a later call retries.
				if (host.getPrimaryPosition() != position || AbstractDataFragment.FragmentRefreshResult.NOT_INITIALISED == fragmentParams.get(position)
						.getRefreshResult()) {
					if (host.mWaitForAuth) {
						host.displayProgressDialog();
					} else {
						// The refresh result is stored on the tab's params, so later calls for the
						// same position skip the reload unless it is still NOT_INITIALISED.
						fragmentParams.get(position)
								.setRefreshResult(primaryFragment.refreshContent(AbstractDataFragment.FragmentRefreshRequest.RELOAD_IF_REQUIRED));
						if (!fragmentParams.get(position).isShowHeader() &&
								AbstractDataFragment.FragmentRefreshResult.TO_REFRESH == fragmentParams.get(position).getRefreshResult()
								&& host.isAppInWarningState()) {
							// A headerless tab that still needs refreshing while the app is in a
							// warning state is only logged.
							logger.e("GridListViewPager", "setPrimaryItem - error");
						}
					}
				}
				// In low memory mode only one tab keeps its resources: the tab that stops being
				// primary releases them (clearItems) before the new one loads again (reloadData).
				if (configProvider.get().isFeatureEnabled("photosAndVideosLowMemoryCheck")) {
					if(new LowMemoryChecker().isLowMemoryDevice(host)) {
						if (oldPrimaryFragment != null && oldPrimaryFragment != primaryFragment) {
							oldPrimaryFragment.clearItems();
						}	
						primaryFragment.reloadData();
					}
				}
			}
			// The superclass is called for every object, including ones that are not data
			// fragments.
			super.setPrimaryItem(container, position, object);
			// The page is saved before the new position is stored. saveLastVisitedPage reads the
			// pager's current item rather than this position.
			if (host.getPrimaryPosition() != position) {
				host.saveLastVisitedPage();
				host.setPrimaryPosition(position);
			}
		}

		@Override
		public Fragment getItem(int position) {
			// The host flags are passed as values at creation time, so later changes to them do
			// not reach fragments that already exist.
			Fragment newFragment = fragmentFactory.createTabFragment(position, fragmentParams, host, host, host.isPicker,
					host.isPickerForSharing, host.isPickerForGetContent, host.isActionModeActivated,
					host.navigationFrom, host.filterBy);
			fragmentsByPosition.append(position, newFragment);
			logger.d("GridListViewPager", "getItem, position:%d, tag: %s", position, newFragment.getTag());
			return newFragment;
		}

		@SuppressWarnings("unchecked")
		public AllTabFragment getAllDataViewFragment(String adapterType) {
			logger.d("GridListViewPager", "getAllDataViewFragment, adapterType: %s", adapterType);
			for (int i = 0; i < fragmentsByPosition.size(); i++) {
				AllTabFragment fragment = ((AllTabFragment) fragmentsByPosition.valueAt(i));
				if (fragment.getAdapterType().equals(adapterType)) {
					return fragment;
				}
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		public AbstractDataFragment<AbstractDescriptionItem> getFragment(String fragmentType) {
			logger.d("GridListViewPager", "getFragment, adapterType: %s", fragmentType);
			for (int i = 0; i < fragmentsByPosition.size(); i++) {
				AbstractDataFragment<AbstractDescriptionItem> fragment = ((AbstractDataFragment<AbstractDescriptionItem>) fragmentsByPosition
						.valueAt(i));
				if (fragment.getQueryType().equals(fragmentType)) {
					return fragment;
				}
			}
			return primaryFragment;
		}

		public AbstractDataFragment<AbstractDescriptionItem> getPrimaryFragment() {
			logger.d("GridListViewPager", "getPrimaryFragment");
			return primaryFragment;
		}

	}
}
