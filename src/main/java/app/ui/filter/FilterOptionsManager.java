/*
 * Backs a media filter screen. It maps the numeric option ids 1 to 5 (photos, videos, saved
 * stories, documents, music) to titles, query clauses, monitor ids and query flags, and it stores
 * per-monitor selections in a PreferenceStore. Selections are saved as a JSON object of option id
 * to boolean under a key built from the monitor id. loadFilterOptions reads that format back and
 * falls back to loadLegacyFilterOptions, which converts one saved int into the same JSON. Feature
 * flags come from the FeatureManager provider on each call, and date ranges go through the
 * DateRangeController.
 */
package app.ui.filter;

import android.app.Application;
import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.config.PreferenceStore;
import app.config4.FeatureManager;
import app.datarange.DateRangeController;
import app.filter.model.FilterDataModel;
import app.sequence.Sequences;
import app.sync.api.StateFlags;

import com.google.gson.Gson;
import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterOptionsManager {

    /**
     * Resolved on every use rather than once, so each flag check sees the FeatureManager current
     * at that moment.
     */
    private final Provider<FeatureManager> configProvider;

    /**
     * Only isStopped() is read here, as the second condition for the advanced path in
     * getFilterCount.
     */
    private final StateFlags featureChecker;

    private final Resources resources;

    private final Logger log;

    protected final Application application;

    protected final DateRangeController filterRepository;

    FilterOptionsManager(final Logger log, final Provider<FeatureManager> configP, final StateFlags featureChec,
                         final Resources res, final Application application,
                         final DateRangeController filterRepository) {
        this.log = log;
        this.configProvider = configP;
        this.featureChecker = featureChec;
        this.resources = res;
        this.application = application;
        this.filterRepository = filterRepository;
    }

    /**
     * Marks the position as selected when it matches the legacy selected option, otherwise marks the option as
     * unselected.
     */
    private void putFilterState(final int checkedItemId, final SparseBooleanArray filterState, final int checkItemId,
            final int position) {
        // The only caller passes checkItemId equal to position, so both branches write the same
        // key. For a legacy value of 2, option 2 becomes true and options 1 and 3 become false.
        if (position == checkedItemId) {
            filterState.put(position, true);
        } else {
            filterState.put(checkItemId, false);
        }
    }

    /**
     * Keeps input order and length. An id outside 1 to 5 still yields an item, with an empty
     * title; for example, [1, 7] gives a photos item and an untitled item with id 7.
     */
    public List<FilterDataModel> buildFilterItems(final List<Integer> lookupIds) {

        final List<FilterDataModel> listItems = new ArrayList<>();
        String title;

        for (final Integer integer : lookupIds) {

            final int optionId = integer;

            switch (optionId) {
                case 1:
                    title = resources.getString(R.string.filter_photos);
                    break;
                case 2:
                    title = resources.getString(R.string.filter_videos);
                    break;
                case 3:
                    title = resources.getString(R.string.filter_saved_stories);
                    break;
                case 4:
                    title = resources.getString(R.string.filter_documents);
                    break;
                case 5:
                    title = resources.getString(R.string.filter_music);
                    break;
                default:
                    title = "";
            }
            listItems.add(new FilterDataModel(title, optionId));
        }

        return listItems;

    }

    public void resetFilters() {
        filterRepository.setSelectedRange(null);
        filterRepository.saveRange(null);
    }

    /**
     * Returns the length of one of four Sequences arrays. The choice depends on whether the
     * advanced path is on and whether the monitor is GALLERY_FAMILY_SHARE, compared ignoring case.
     * currentMonitorId must not be null.
     */
    public int getFilterCount(final String currentMonitorId) {

        int count;
        final boolean isAdvanceMediaFilterPathEnabled =
                configProvider.get().isAdvanceMediaFilterPathEnabled() && featureChecker.isStopped();

        if (isAdvanceMediaFilterPathEnabled) {
            if (currentMonitorId.equalsIgnoreCase("GALLERY_FAMILY_SHARE")) {
                count = (Sequences.getRangeSequence().length);
            } else {
                count = (Sequences.getTripleSequence().length);
            }
        } else {
            if (currentMonitorId.equalsIgnoreCase("GALLERY_FAMILY_SHARE")) {
                count = (Sequences.getSparseSequence().length);
            } else {
                count = (Sequences.getPairSequence().length);
            }
        }
        return count;
    }

    public String buildFilterQuery(final List<Integer> selectedFiltersList) {

        final StringBuffer filterQuery = new StringBuffer();

        for (final Integer integer : selectedFiltersList) {

            final int optionId = integer;

            if (filterQuery.length() != 0) {
                filterQuery.append(" OR ");
            }

            switch (optionId) {
                case 1:
                    filterQuery.append("contentType:image/*");
                    break;
                case 2:
                    filterQuery.append("contentType:video/*");
                    break;
                case 3:
                    filterQuery.append("(contentType:video/* AND said:notnull)");
                    break;
                case 4:
                    filterQuery.append("file:true");
                    break;
                case 5:
                    filterQuery.append("contentType:audio/*");
                    break;
                default:
            }
        }
        return filterQuery.toString();
    }

    /**
     * Resolves the monitor id matching the selected filters and updates the query's filter for the family share
     * gallery.
     */
    public String applyFilterSelection(String monitorId, final List<Integer> selectedFilterList,
            final ListQueryDto queryDto) {

        // A null list returns monitorId unchanged. A non-empty list with a null monitorId throws
        // from the string switch.
        if (selectedFilterList != null && selectedFilterList.size() > 0) {

            final int numOfOptions = selectedFilterList.size();

            switch (monitorId) {

                case "GALLERY":

                    // For GALLERY the result depends on count and order. [1] gives PICTURE; [2] or
                    // [3] gives MOVIE; [1,2] or [1,3] gives GALLERY; [2,3] gives MOVIE; any three
                    // options give GALLERY. Other cases, such as [2,1] or four options, keep the
                    // incoming id.
                    if (1 == numOfOptions) {

                        final int optionId = selectedFilterList.get(0);
                        if (1 == optionId) {
                            monitorId = "PICTURE";
                        } else if (2 == optionId
                                || 3 == optionId) {
                            monitorId = "MOVIE";
                        }
                    } else if (2 == numOfOptions) {

                        final int firstOptionId = selectedFilterList.get(0);
                        final int secondOptionId = selectedFilterList.get(1);

                        if ((1 == firstOptionId
                                && 2 == secondOptionId) || (1
                                == firstOptionId && 3 == secondOptionId)) {
                            monitorId = "GALLERY";
                        } else if (2 == firstOptionId && 3
                                == secondOptionId) {
                            monitorId = "MOVIE";
                        }

                    } else if (numOfOptions == 3) {
                        monitorId = "GALLERY";
                    }
                    break;

                case "GALLERY_FAMILY_SHARE":

                    if (null != queryDto) {
                        queryDto.setFilterQuery(buildFilterQuery(selectedFilterList));
                    }
                    break;

                default:
            }
        } else if (selectedFilterList != null) {
            // An empty but non-null list clears the family share query to an empty string and
            // leaves other monitors untouched.
            if (monitorId.equalsIgnoreCase("GALLERY_FAMILY_SHARE")) {
                if (null != queryDto) {
                    queryDto.setFilterQuery("");
                }
            }
        }
        return monitorId;
    }

    public String resolveTitle(final String currentMonitorId) {
        // Requires the Application to be a SyncDriveApplication; any other type throws
        // ClassCastException.
        return ((SyncDriveApplication) application).getRepositoryLabel(currentMonitorId);
    }

    /**
     * Reads the JSON written by saveFilterOptions under dvffb_<monitorId>_1. For example,
     * {"1":true,"2":false} sets key 1 true and key 2 false, and an empty string yields an empty
     * array.
     */
    public SparseBooleanArray loadFilterOptions(String currentMonitorId, PreferenceStore preferenceStore) {
        // Load saved filter options
        final String appPrefsKey = String.format("dvffb_%s_1", currentMonitorId);
        SparseBooleanArray selectedFilterOptions = new SparseBooleanArray();
        try {

            final String jsonString = preferenceStore.getString2(appPrefsKey);

            if (!jsonString.isEmpty()) {
                final JSONObject jsonObject = new JSONObject(jsonString);
                final Iterator<String> keyItr = jsonObject.keys();
                while (keyItr.hasNext()) {
                    final String optionIdKey = keyItr.next();
                    // A non-boolean value throws ClassCastException, which sends control to the
                    // legacy loader. Keys must be decimal integers, because the
                    // NumberFormatException from Integer.valueOf is not caught.
                    final boolean optionValue = (Boolean) jsonObject.get(optionIdKey);
                    selectedFilterOptions.put(Integer.valueOf(optionIdKey), optionValue);
                }
                log.debug("a", "getSavedFilterOptionsFromPrefs %s ", selectedFilterOptions);
            }
        } catch (final ClassCastException cce) {
            // The fallback always reads the GALLERY legacy key, whatever currentMonitorId is, and
            // its result replaces any entries parsed before the exception.
            log.error("a", " getSavedFilterOptionsFromPrefs ClassCastException ", cce);
            // Load saved filter options (old persist)
            selectedFilterOptions = loadLegacyFilterOptions(preferenceStore);
        } catch (final JSONException ex) {
            // On malformed JSON, the entries parsed before the error are returned and no fallback
            // is tried.
            log.error("a", " getSavedFilterOptionsFromPrefs JSONException ", ex);
        }
        return selectedFilterOptions;
    }

    /**
     * Reads a JSON array of source names under dvfvsb_<monitorId>_1. An empty string gives an
     * empty list, and a JSON error keeps only the elements read before it.
     */
    public List<String> loadSourceOptions(String currentMonitorId, PreferenceStore preferenceStore) {
        final String appPrefsKey =
                String.format("dvfvsb_%s_1", currentMonitorId);
        final String jsonString = preferenceStore.getString2(appPrefsKey);
        final ArrayList<String> selectedSourceOptions = new ArrayList<>();
        if (!jsonString.isEmpty()) {
            try {
                final JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    selectedSourceOptions.add(jsonArray.getString(i));
                }
                log.debug("a", "getSavedSourcesOptionsFromPrefs %s ", selectedSourceOptions);
            } catch (final JSONException ex) {
                log.error("a", " getSavedSourcesOptionsFromPrefs JSONException ");
            }
        }
        return selectedSourceOptions;
    }

    /**
     * Returns null when no range is saved; otherwise returns the controller's formatted text for
     * the saved start and end dates.
     */
    public String getDateRangeText() {
        final DateRange savedDateRange = getDateRange();
        String dateRangeTxt = null;

        if (null != savedDateRange) {
            dateRangeTxt = filterRepository.formatDateRange(application, savedDateRange.getStartDate(),
                    savedDateRange.getEndDate());
        }
        return dateRangeTxt;

    }

    /**
     * Asks the FeatureManager afresh on each call, as does the method below, so the answer follows
     * flag changes without rebuilding this object.
     */
    public boolean isNewTabsEnabled() {
        return configProvider.get().isNewTabsEnabled();
    }

    public boolean isAllTabViewBySourcesEnabled() {
        return configProvider.get().isFeatureEnabled("allTabViewBySourcesEnabled");
    }

    /**
     * Migrates the older format, a single int under the GALLERY key, into the JSON map. The int is
     * read with default 0 and removed at once, so each stored value is migrated at most once. A
     * value of 0 means nothing was saved, and an empty array is returned.
     */
    public SparseBooleanArray loadLegacyFilterOptions(PreferenceStore preferenceStore) {
        // Load saved filter options (old persist)
        final String monitorId = "GALLERY";
        String appPrefsKey = String.format("dvffb_%s_1", monitorId);
        final int selectedFilterOption = preferenceStore.getInt2(appPrefsKey, 0);
        preferenceStore.remove(appPrefsKey);
        SparseBooleanArray selectedFilterOptions = new SparseBooleanArray();
        if (selectedFilterOption != 0) {
            selectedFilterOptions = new SparseBooleanArray();
            final int numOfFilter = getFilterCount(monitorId);
            // Writes one entry per id from 1 to getFilterCount(GALLERY). For a saved 2 and a count
            // of 4, the result is 1 false, 2 true, 3 false, 4 false.
            for (int optionId = 1; optionId <= numOfFilter; optionId++) {
                switch (optionId) {
                    case 1:
                        putFilterState(selectedFilterOption, selectedFilterOptions, optionId,
                                1);
                        break;
                    case 2:
                        putFilterState(selectedFilterOption, selectedFilterOptions, optionId,
                                2);
                        break;
                    case 3:
                        putFilterState(selectedFilterOption, selectedFilterOptions, optionId,
                                3);
                        break;
                    default:
                        selectedFilterOptions.put(optionId, false);
                        break;

                }
            }

            // Saving under the same key replaces the removed int with JSON, so the next
            // loadFilterOptions parses it directly; with a count of 0 nothing is written.
            if (selectedFilterOptions.size() > 0) {
                saveFilterOptions(monitorId, selectedFilterOptions, preferenceStore);
            }
        }
        return selectedFilterOptions;
    }

    public DateRange getDateRange() {
        return filterRepository.loadSavedRange();
    }

    public void saveFilterOptions(final String monitorId, final SparseBooleanArray selectedFilters,
            PreferenceStore preferenceStore) {
        // Copies the sparse array into a map so Gson can write it as a JSON object. Gson turns the
        // Integer keys into strings, e.g. {"1":false,"2":true}, which is the form
        // loadFilterOptions parses.
        final HashMap<Integer, Boolean> optionsHashMap = new HashMap<>();
        final Gson gson = new Gson();
        for (int i = 0; i < selectedFilters.size(); i++) {
            optionsHashMap.put(selectedFilters.keyAt(i), selectedFilters.valueAt(i));
        }
        final String optionsHashMapJsonStr = gson.toJson(optionsHashMap);
        final String appPrefsKey = String.format("dvffb_%s_1", monitorId);
        preferenceStore.putStringAndApply(appPrefsKey, optionsHashMapJsonStr);
    }

    public void fitListViewHeight(final ListView list) {
        final ListAdapter adapter = list.getAdapter();
        // Without an adapter, the list's height is left unchanged.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        final int count = adapter.getCount();
        for (int index = 0; index < count; index++) {
            // Each row is built fresh, with no recycled view, and measured with UNSPECIFIED so its
            // natural height is used; the cost grows with the adapter's count.
            final View listItem = adapter.getView(index, null, list);
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        final ViewGroup.LayoutParams params = list.getLayoutParams();
        // The height includes one divider between rows, for example 3 rows of 40 px plus 2 px dividers
        // gives 124. Rows are measured unconstrained, so wrapped text may be undercounted.
        params.height = totalHeight + (list.getDividerHeight() * Math.max(count - 1, 0));
        // Setting the params back requests a new layout so the new height takes effect.
        list.setLayoutParams(params);
    }

    /**
     * Null or empty selects both flags. [2] and [1,2] give videos only, [3] and [1,3] give saved
     * stories only, and [2,3] or any three options give both. Other combinations, such as [1] or
     * [3,2], leave the flags as they were. queryDto must not be null.
     */
    public void applyFilters(List<Integer> filterLookupIds, ListQueryDto queryDto) {
        boolean filtersAreNullOrEmpty =
                ((filterLookupIds == null) || (filterLookupIds != null && filterLookupIds.isEmpty()));

        if (filtersAreNullOrEmpty) {
            queryDto.setVideosFilter(true);
            queryDto.setSavedStoriesFilter(true);
        }
        if (filtersAreNullOrEmpty) {
            return;
        }

        final int filterSize = filterLookupIds.size();

        if (1 == filterSize) {

            final int optionId = filterLookupIds.get(0);
            if (2 == optionId) {
                queryDto.setVideosFilter(true);
                queryDto.setSavedStoriesFilter(false);
            }
            if (3 == optionId) {
                queryDto.setSavedStoriesFilter(true);
                queryDto.setVideosFilter(false);
            }
        } else if (2 == filterSize) {

            final int firstOptionId = filterLookupIds.get(0);
            final int secondOptionId = filterLookupIds.get(1);

            if ((1 == firstOptionId && 2 == secondOptionId)) {
                queryDto.setVideosFilter(true);
                queryDto.setSavedStoriesFilter(false);
            } else if ((1 == firstOptionId
                    && 3 == secondOptionId)) {
                queryDto.setSavedStoriesFilter(true);
                queryDto.setVideosFilter(false);
            } else if (2 == firstOptionId
                    && 3 == secondOptionId) {
                queryDto.setVideosFilter(true);
                queryDto.setSavedStoriesFilter(true);
            }

        } else if (filterSize == 3) {
            queryDto.setVideosFilter(true);
            queryDto.setSavedStoriesFilter(true);
        }
    }
}
