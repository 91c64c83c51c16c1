/*
 * Prepares and starts a cast slideshow. loadOptions fills three ordered maps of transitions, songs
 * and durations, whose keys are the labels offered as options and stored in preferences. The
 * getters then turn stored labels into indexes, falling back to the first option. filterItems
 * sorts items by capture date, keeps pictures under the size limit, counts what it saw and builds
 * mediaList through the controller. startSlideshow sends that list with the chosen settings, marks
 * the manager running and resets counts and list. loadOptions must run before the setting getters,
 * because each getter reads options[0].
 */
package com.bridato.syncdrive.android.ui.cast;

import android.content.res.Resources;

import app.backup.di.StringResourceAppender;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import com.google.common.collect.Ordering;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.model.config.slideshow.TransitionContent;
import com.minonia.syncdrive.btcloud.R;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.MediaDescription;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SlideshowManager {

    private final ConfigManager mediaConfig;
    private final Logger logger;
    private final CastSessionController castManager;
    private final PreferenceStore preferences;
    private final Resources resources;

    /**
     * Counts items dropped by filterItems for being at or over the size limit. It is
     * package-visible and cleared by reset.
     */
    int skippedCount;
    private int pictureCount;
    private int movieCount;

    /**
     * Read by CastPresenter.showErrorDialog to hold back error dialogs while a slideshow runs. It
     * is set here only by startSlideshow and setRunning.
     */
    private boolean running = false;
    private Map<String, TransitionContent> transitions;
    private Map<String, String> songs;
    private Map<String, Integer> durations;
    /**
     * Built by filterItems and set to null by reset, including the reset at the end of
     * startSlideshow. filterItems must therefore run again before each start.
     */
    ArrayList<MediaDescription> mediaList;

    public SlideshowManager(ConfigManager mediaConfig,
                            Logger logger,
                            CastSessionController castManager,
                            PreferenceStore preferences,
                            Resources resources) {
        this.mediaConfig = mediaConfig;
        this.logger = logger;
        this.castManager = castManager;
        this.preferences = preferences;
        this.resources = resources;

        //uses a LinkedHashMap to keep the order
        transitions = new LinkedHashMap<>();
        songs = new LinkedHashMap<>();
        durations = new LinkedHashMap<>();
    }

    private static int indexOf(String value, String[] values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        // An unknown value maps to 0, so a stored label that is no longer offered falls back to
        // the first option.
        return 0;
    }

    public void reset() {
        skippedCount = 0;
        pictureCount = 0;
        movieCount = 0;
        mediaList = null;
    }

    public String getDurationSetting() {
        String[] options = getOptions("slideshowDuration");
        // Needs at least one duration option, since options[0] is read even when a preference is
        // stored.
        String def = options[0];
        return preferences.getStringOrDefault("slideshowDuration", def);
    }

    public int getDurationIndex() {
        return indexOf(getDurationSetting(), getOptions("slideshowDuration"));
    }

    public boolean isMusicEnabled() {
        // An absent key counts as enabled, so music is on until setMusicEnabled stores false.
        if (!preferences.getSharedPreferences().contains("slideshowMusicEnabled")) {
            return true;
        }
        return preferences.getBoolean("slideshowMusicEnabled");
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public String[] getOptions(String key) {
        Set<String> values;
        // Any key other than the song and duration keys, including "slideShowAnimation", selects
        // the transitions. The arrays follow map order.
        switch (key) {
            case "slideshowSong":
                values = songs.keySet();
                break;
            case "slideshowDuration":
                values = durations.keySet();
                break;
            default:
                values = transitions.keySet();
                break;
        }
        return values.toArray(new String[values.size()]);
    }

    public String getSongSetting() {
        String[] options = getOptions("slideshowSong");
        String def = options[0];
        return preferences.getStringOrDefault("slideshowSong", def);
    }

    public int getSongIndex() {
        return indexOf(getSongSetting(), getOptions("slideshowSong"));
    }

    public String getAnimationSetting() {
        String[] options = getOptions("slideShowAnimation");
        String def = options[0];
        return preferences.getStringOrDefault("slideShowAnimation", def);
    }

    public int getAnimationIndex() {
        return indexOf(getAnimationSetting(), getOptions("slideShowAnimation"));
    }

    public int getMovieCount() {
        return movieCount;
    }

    public boolean isRunning() {
        return running;
    }

    public void loadOptions() {
        Map<String,TransitionContent> tList = new LinkedHashMap<>();
        for(TransitionContent content : mediaConfig.getSlideShowTransitions()){
            // Keyed by title, so a later transition with the same title replaces the earlier one.
            tList.put(content.getTransitionTitle(), content);
        }
        if(tList.isEmpty()) {
            // Fallback from resources. The three arrays are read by the same index, so the
            // duration and type arrays must be at least as long as the titles array.
            String[] values = resources.getStringArray(R.array.slide_transition_list_title);
            String[] durations = resources.getStringArray(R.array.slide_transition_list_duration);
            String[] types = resources.getStringArray(R.array.slide_transition_list_type);
            for (int i = 0; i < values.length; i++) {
                TransitionContent transition = new TransitionContent();
                transition.setTransitionDuration(durations[i]);
                transition.setTransitionType(types[i]);
                tList.put(values[i], transition);
            }
        }
        transitions = tList;

        Map<String,String> sList = mediaConfig.getSlideShowMusicMap();
        // Songs fall back to the title and file-name resource arrays only when the configured map
        // is empty; their order is that of the map returned.
        if(sList.isEmpty()) {
            String[] values = resources.getStringArray(R.array.slide_show_song_list_title);
            String[] filenames = resources.getStringArray(R.array.slide_show_song_list_filename);
            for (int i = 0; i < values.length; i++) {
                sList.put(values[i], filenames[i]);
            }
        }
        songs = sList;

        Map<String,Integer> dList = new LinkedHashMap<>();
        for(String duration : mediaConfig.getSlideShowDurations(R.array.slide_show_duration_list)) {
            // Configured values are milliseconds. For example, "5000" becomes 5 seconds for a
            // label built from "5 " and the seconds string, while the map keeps 5000. A
            // non-numeric value throws NumberFormatException.
            int seconds = Integer.valueOf(duration) / 1000;
            String label = StringResourceAppender.appendResourceString(resources,R.string.tv_cast_seconds, new StringBuilder().append(seconds).append(" "));
            dList.put(label, Integer.valueOf(duration));
        }
        durations = dList;
    }

    public String storeSetting(String value, String key) {
        preferences.putStringAndApply(key, value);
        // Returns the stored value unchanged, so callers can use it directly.
        return value;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void filterItems(List<DescriptionItem> mediaList) {
        reset();
        // sortedCopy leaves the caller's list untouched. Items run from oldest capture date to
        // newest, and undated items go last.
        List<DescriptionItem> orderedList =
                Ordering.natural().nullsLast().onResultOf(new CaptureDateFunction(this)).sortedCopy(mediaList);

        // The configured limit is in kilobytes; for example, 500 becomes 512000 bytes.
        long max = mediaConfig.getMaxTranscodeSizeKb() * 1024L;

        // Walks backwards so each removal by index does not shift items that are not yet visited.
        for (int i = orderedList.size(); --i >= 0; ) {
            DescriptionItem item = orderedList.get(i);
            logger.info("k","slideshow item created : "+item.getFileName());
            // Movies and items under the limit enter this branch. Only pictures stay in the list;
            // every other item is removed but counted in movieCount. An item at or over the limit
            // that is not a movie is skipped.
            if ((item instanceof MovieDescriptionItem) || max > item.getSize()) {
                boolean isPictureItem = item instanceof PictureDescriptionItem;
                if (!isPictureItem) {
                    orderedList.remove(i);
                }
                if (isPictureItem) {
                    pictureCount++;
                } else {
                    movieCount++;
                }
            } else {
                orderedList.remove(i);
                skippedCount++;
            }
        }

        this.mediaList = castManager.toMediaDescriptions(orderedList);
        logger.info("k",":: skipped item count : "+skippedCount);
    }

    public void startSlideshow() {
        // The transition is found through the label stored under "slideShowAnimation", or the
        // first transition when that label is unknown.
        TransitionContent transition = transitions.get(getOptions("slideShowAnimation")[getAnimationIndex()]);
        // Set before loadMedia, so error dialogs are already held back while loading.
        running = true;
        castManager.loadMedia(mediaList,
                    isMusicEnabled() ? createMusicDescription() : null,
                    null,
                    durations.get(getOptions("slideshowDuration")[getDurationIndex()]),
                    Integer.valueOf(transition.getTransitionDuration()),
                    MediaEvent.AnimationType.valueOf(transition.getTransitionType()),
                    true);

        // With music off, the stored song goes back to the first option.
        if(!isMusicEnabled()){
            preferences.putStringAndApply("slideshowSong",getOptions("slideshowSong")[0]);
        }
        // Clears the counts and mediaList but leaves running true; setRunning(false) is needed to
        // end that state.
        reset();
    }

    private MediaDescription createMusicDescription() {
        MediaDescription music = new MediaDescription();
        music.setMediaType(MediaDescription.MediaType.AUDIO);
        // The URL is the configured music base URL followed by the file name mapped to the
        // selected song title.
        music.setUrl(mediaConfig.getSlideShowMusicUrl() + songs.get(getOptions("slideshowSong")[getSongIndex()]));
        return music;
    }

    public void setMusicEnabled(boolean enabled) {
        preferences.putBoolean("slideshowMusicEnabled", enabled);
    }
}
