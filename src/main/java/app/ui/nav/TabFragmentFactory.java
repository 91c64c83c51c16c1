/*
 * Builds the gallery tab list and the fragments behind it. buildTabs yields FragmentParams for
 * each tab in order; createTabFragment takes one of them by index, gets a fragment from
 * FragmentFactory and fills its argument Bundle from those params, stored sort values and picker
 * flags. createFavoritesFragment makes a favorites DataViewFragment directly with mostly fixed
 * arguments. Both apply filteredType when a filter is given, so the stored adapter type can differ
 * from the one in the params.
 */
package app.ui.nav;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description2.DescriptionView;
import app.lazy.SettingsHolder;

import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.WifiStateListener;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Provider;

public class TabFragmentFactory {
    private final Context context;
    private final Logger logger;
    private final PreferenceStore preferenceStore;
    private final SettingsHolder settingsHolder;
    private final Provider<FeatureManager> featureManagerProvider;
    private final FragmentFactory fragmentFactory;

    public TabFragmentFactory(Context context, Logger logger, PreferenceStore preferenceStore, SettingsHolder navigationHelperCompat, ConfigManager screenStateChecker, Provider<FeatureManager> featureManagerProvider, FragmentFactory fragmentCreator) {
        this.context = context;
        this.logger = logger;
        this.preferenceStore = preferenceStore;
        this.settingsHolder = navigationHelperCompat;
        this.featureManagerProvider = featureManagerProvider;
        this.fragmentFactory = fragmentCreator;
    }

    /**
     * type must be non-null, since equals is called on it; any value other than "DOCUMENT" gives
     * gallery favorites. Of the params, only the adapter type and item type reach the Bundle: view
     * mode 2, menu id -1 and no header are fixed here. Example: "DOCUMENT" with filterBy 1 keeps
     * DOCUMENT_FAVORITES, as filteredType maps only gallery types, yet filter_by 1 is still
     * stored.
     */
    public DataViewFragment createFavoritesFragment(WifiStateListener wifiStateListener, DescriptionView descriptionView, boolean isPickerForGetContent, String type, int filterBy) {
        FragmentParams tabParams = newTabParams(this.context.getString(R.string.fragment_params_favorites), "GALLERY_FAVORITES", (byte) 17, (byte) 1, -1, true);
        if (type.equals("DOCUMENT")) {
            tabParams = newTabParams(this.context.getString(R.string.fragment_params_favorites), "DOCUMENT_FAVORITES", (byte) 10, (byte) 0, R.menu.document_favorites_options_menu, true);
        }
        SettingsHolder holder = this.settingsHolder;
        // Fails fast with NullPointerException when settingsHolder is null.
        Objects.requireNonNull(holder);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_picker_for_get_content", isPickerForGetContent);
        bundle.putString("adapter_type", tabParams.getAdapterType());
        // -1 means no filter: filter_by is not stored and the adapter type is not rewritten.
        if (filterBy != -1) {
            bundle.putInt("filter_by", filterBy);
            bundle.putString("adapter_type", filteredType(tabParams.getAdapterType(), filterBy));
        }
        bundle.putByte("fragment_item_type", tabParams.getItemType());
        bundle.putString("playlist_name", null);
        bundle.putString("collection_name", "");
        bundle.putByte("adapter_view_mode", (byte) 2);
        bundle.putBoolean("show_header_view", false);
        bundle.putInt("options_menu_res_id", -1);
        bundle.putBoolean("auto_init_data_on_create", true);
        bundle.putBoolean("is_Fav_type", true);
        bundle.putString("field", "name");
        bundle.putInt("sort_by", 2);
        // Names the data-change timestamp keys tied to this fragment; favorites include upload
        // changes but not album changes.
        bundle.putStringArray("data_change_type_key", new String[]{"data_change_type_delete_timestamp", "data_change_type_upload_timestamp", "data_change_type_favorite_timestamp"});
        DataViewFragment dataViewFragment = new DataViewFragment();
        dataViewFragment.setListener(descriptionView);
        dataViewFragment.setSelectionListener(wifiStateListener);
        dataViewFragment.setArguments(bundle);
        return dataViewFragment;
    }

    /**
     * i must be a valid index into arrayList, else get throws IndexOutOfBoundsException; it is
     * also stored as fragment_position. The fragment comes from FragmentFactory for the same
     * params, and every fragment made here is marked as started from print.
     */
    public Fragment createTabFragment(int i, ArrayList<FragmentParams> arrayList, WifiStateListener wifiStateListener, DescriptionView descriptionView, boolean isPicker, boolean isPickerForSharing, boolean isPickerForGetContent, boolean isActionModeActivated, String navigationFrom, int filterBy) {
        boolean isAlbumType;
        SettingsHolder holder = this.settingsHolder;
        Objects.requireNonNull(holder);
        Bundle bundle = new Bundle();
        bundle.putString("adapter_type", arrayList.get(i).getAdapterType());
        if (filterBy != -1) {
            bundle.putInt("filter_by", filterBy);
            bundle.putString("adapter_type", filteredType(arrayList.get(i).getAdapterType(), filterBy));
        }
        bundle.putByte("fragment_item_type", arrayList.get(i).getItemType());
        bundle.putByte("adapter_view_mode", arrayList.get(i).getAdapterViewMode());
        bundle.putString("collection_name", "");
        bundle.putBoolean("show_header_view", false);
        bundle.putInt("options_menu_res_id", arrayList.get(i).getOptionsMenuResId());
        bundle.putBoolean("auto_init_data_on_create", false);
        // The sort_by checks use the params' unfiltered adapter type, not the filtered one written
        // above: a GALLERY tab with filterBy 1 is stored as PICTURE but still gets GALLERY's sort
        // rule.
        if ("DOCUMENT".equals(arrayList.get(i).getAdapterType())) {
            bundle.putInt("sort_by", 2);
        }
        if ("GALLERY_ALBUMS".equals(arrayList.get(i).getAdapterType())) {
            bundle.putInt("sort_by", this.preferenceStore.getInt2(String.format("dvfsb_%s_1", "GALLERY_ALBUMS"), 5));
        }
        if ("GALLERY_FAVORITES".equals(arrayList.get(i).getAdapterType())) {
            bundle.putInt("sort_by", this.preferenceStore.getInt2(String.format("dvfsb_%s_1", "GALLERY_FAVORITES"), 0));
        }
        // For GALLERY, sort_by 0 is set only when getInt2 on dvfsb_GALLERY_1 returns -1; any other
        // value leaves sort_by unset here. Adapter types other than these four get no sort_by key
        // at all.
        if ("GALLERY".equals(arrayList.get(i).getAdapterType()) && -1 == this.preferenceStore.getInt2(String.format("dvfsb_%s_1", "GALLERY"), -1)) {
            bundle.putInt("sort_by", 0);
        }
        AbstractDataFragment fragment = this.fragmentFactory.createFragment(arrayList.get(i));
        String adapterType = arrayList.get(i).getAdapterType();
        // Album-like types get album timestamp changes in place of upload changes among their
        // data-change keys.
        if ("PICTURE_ALBUMS".equals(adapterType) || "COLLECTIONS".equals(adapterType) || "GALLERY_ALBUMS".equals(adapterType)) {
            isAlbumType = true;
        } else {
            isAlbumType = false;
        }
        if (isAlbumType) {
            bundle.putStringArray("data_change_type_key", new String[]{"data_change_type_album_timestamp", "data_change_type_delete_timestamp", "data_change_type_favorite_timestamp"});
        } else {
            bundle.putStringArray("data_change_type_key", new String[]{"data_change_type_delete_timestamp", "data_change_type_favorite_timestamp", "data_change_type_upload_timestamp"});
        }
        // Picker and action-mode flags are written only when true, so a false flag leaves the key
        // absent rather than stored as false.
        if (isPicker) {
            bundle.putBoolean("is_picker", true);
        }
        if (isPickerForSharing) {
            bundle.putBoolean("is_picker_for_sharing", true);
        }
        if (isPickerForGetContent) {
            bundle.putBoolean("is_picker_for_get_content", true);
        }
        if (isActionModeActivated) {
            bundle.putBoolean("is_action_mode_activated", true);
        }
        bundle.putInt("fragment_position", i);
        bundle.putString("navigation_from", navigationFrom);
        fragment.setSelectionListener(wifiStateListener);
        fragment.setListener(descriptionView);
        fragment.setArguments(bundle);
        fragment.setStartedFromPrint(true);
        return fragment;
    }

    /**
     * The list reads its type filter as its adapter type: under filter_by (FilterOptionsManager's option ids) a gallery
     * list of photos and videos shows photos only (1) or videos only (2). Other types and filters keep their type.
     */
    private static String filteredType(String adapterType, int filterBy) {
        if ("GALLERY".equals(adapterType) && (1 == filterBy || 2 == filterBy)) {
            return 1 == filterBy ? "PICTURE" : "MOVIE";
        }
        if ("GALLERY_FAVORITES".equals(adapterType) && (1 == filterBy || 2 == filterBy)) {
            return 1 == filterBy ? "PICTURE_FAVORITES" : "VIDEO_FAVORITES";
        }
        return adapterType;
    }

    public FragmentParams newTabParams(String title, String adapterType, byte itemType, byte adapterViewMode, int optionsMenuResId, boolean showHeader) {
        return new FragmentParams(title, adapterType, itemType, adapterViewMode, optionsMenuResId, showHeader);
    }

    /**
     * GALLERY is always first and GALLERY_ALBUMS always last; map view, flashbacks and stories sit
     * between them, in that order, when their flags are on. The list therefore holds 2 to 5
     * entries, and a tab's index shifts with the flags. Example: only flashbacks on gives GALLERY
     * 0, GALLERY_FLASHBACKS 1, GALLERY_ALBUMS 2. FeatureManager is fetched from its provider for
     * each check.
     */
    public ArrayList<FragmentParams> buildTabs() {
        ArrayList<FragmentParams> arrayList = new ArrayList<>();
        // The all-gallery tab uses view mode 2 when allTabWithSectionsEnabled is on, else 1.
        arrayList.add(newTabParams(this.context.getString(R.string.fragment_params_all_gallery), "GALLERY", (byte) 13, this.featureManagerProvider.get().isFeatureEnabled("allTabWithSectionsEnabled") ? (byte) 2 : (byte) 1, R.menu.pictures_options_menu, true));
        if (this.featureManagerProvider.get().isMapViewEnabled()) {
            arrayList.add(newTabParams(this.context.getString(R.string.fragment_params_picture_mapview), "GALLERY_MAP", (byte) 19, (byte) 4, R.menu.gallery_mapview_options_menu, true));
        }
        if (this.featureManagerProvider.get().isFlashbacksEnabled()) {
            arrayList.add(newTabParams(this.context.getString(R.string.fragment_params_picture_flashbacks), "GALLERY_FLASHBACKS", (byte) 18, (byte) 2, R.menu.gallery_flashbacks_options_menu, true));
        }
        if (this.featureManagerProvider.get().isStoriesEnabled()) {
            arrayList.add(newTabParams(this.context.getString(R.string.fragment_params_picture_stories), "GALLERY_STORIES", (byte) 16, (byte) 3, R.menu.gallery_stories_options_menu, true));
        }
        // Albums is the only tab built here without a header.
        arrayList.add(newTabParams(this.context.getString(R.string.fragment_params_picture_albums), "GALLERY_ALBUMS", (byte) 15, (byte) 2, R.menu.gallery_albums_options_menu, false));
        return arrayList;
    }
}
