/*
 * Implements the SyncEngine story operations, mostly by logging each call at debug level and
 * handing it to the StoryDbHelper, whose result is returned unchanged. Story generation is
 * rate-limited: generateStories2 compares the clock with a next-run time kept in the
 * PreferenceStore, starts StoryGenerationService once that time has passed, and then pushes it to
 * a Sunday morning slot. Hero selection runs a fresh SmartSelector over a story's items and lets
 * the StoriesFormatter build the result. Flashback generation is handed to the ItemListener as a
 * named worker.
 */
package com.minonia.android.stories.sharalike;

import android.content.Context;
import android.content.Intent;

import app.di.context.FlashbackWorkerDelegate;

import app.stories7.StoriesBroadcaster;
import app.stories7.StoriesFormatter;

import app.story.helper.StoryDbHelper;

import app.sync.api.PreferenceStore;
import app.sync.api.SyncEngine;

import app.vault.callback.ItemListener;
import com.minonia.mobilecomponents.android.thumbnailmanager.CoroutineContextPool;

import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.stories.sharalike.generation.service.StoryGenerationService;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import pik.PlateformeSpecificImageReader;

import stories.MediaStoryData;
import stories.StoryMetadata;

import stories3.SmartSelection;
import stories3.SmartSelector;

import javax.inject.Provider;

public class StoriesManagerImpl implements SyncEngine {
    private final Logger logger;
    private final Context context;
    /**
     * Backs most queries, renames, deletes and saves here; those methods pass their arguments
     * straight through.
     */
    private final StoryDbHelper storyRepository;
    /**
     * Holds the next allowed generation time, in epoch milliseconds, under
     * "stories_generation_time".
     */
    private final PreferenceStore preferences;
    /**
     * Only used to announce a stories change when a generation request with deleteOlderData is
     * skipped.
     */
    private final StoriesBroadcaster flashbackCallback;
    /**
     * Used twice in hero selection: it is given to each SmartSelector and then asked to build the
     * final story.
     */
    private final StoriesFormatter heroSelector;
    private final ServiceHelper serviceHelper;
    /**
     * Kept as a Provider and passed on unresolved, so each SmartSelector decides when to obtain a
     * reader.
     */
    private final Provider<PlateformeSpecificImageReader> imageReaderProvider;
    /**
     * When true, generateStories2 starts generation on every call and ignores the stored next-run
     * time.
     */
    private final boolean storyDateCheckDisabled;
    private final ItemListener workScheduler;

    public StoriesManagerImpl(Logger logger, Context context, StoryDbHelper storyRepository,
                              PreferenceStore preferences, StoriesBroadcaster flashbackCallback,
                              StoriesFormatter heroSelector, ServiceHelper serviceHelper,
                              Provider<PlateformeSpecificImageReader> pWrapper,
                              boolean storyDateCheckDisabled,
                              ItemListener workScheduler) {
        this.logger = logger;
        this.context = context;
        this.storyRepository = storyRepository;
        this.preferences = preferences;
        this.flashbackCallback = flashbackCallback;
        this.heroSelector = heroSelector;
        this.serviceHelper = serviceHelper;
        this.imageReaderProvider = pWrapper;
        this.storyDateCheckDisabled = storyDateCheckDisabled;
        this.workScheduler = workScheduler;
    }

    @Override
    public List<StoryMetadata> getFlashbacks2() {
        logger.debug("StoriesManagerImpl", "getFlashbacks()");
        return storyRepository.getFlashbacks3();
    }

    @Override
    public void clearStories() {
        logger.debug("StoriesManagerImpl", "clearAll()");
        storyRepository.clearAll3();
    }

    @Override
    public String getTitleNameFromFileName2(String fileName) {
        logger.debug("StoriesManagerImpl", "getTitleNameFromFileName(%s)", fileName);
        return null;
    }

    @Override
    public String getFileIdFromFileName2(String fileName, String time) {
        logger.debug("StoriesManagerImpl", "getFileIdFromFileName(%s, %s)", fileName, time);
        return null;
    }

    @Override
    public StoryMetadata getRecentFlashback2() {
        logger.debug("StoriesManagerImpl", "getRecentFlashback()");
        return storyRepository.getRecentFlashback3();
    }

    @Override
    public String getImageAnalysis2(String mediaId, String remotePath, Date lastUpdateTime) {
        logger.debug("StoriesManagerImpl", "getImageAnalysis(%s, %s, %s)", mediaId, remotePath, lastUpdateTime);
        return null;
    }

    @Override
    public MediaStoryData autoSelectHeroItems2(MediaStoryData story) {
        logger.debug("StoriesManagerImpl", "autoSelectHeroItems(%s)", story);
        // This log calls story.getOwnerId(), so a null story throws NullPointerException here
        // before any selection runs.
        logger.debug("StoriesManagerImpl", "autoSelectHeroItems(%s), title: %s", story, story.getOwnerId());

        SmartSelector selector = new SmartSelector(logger, context, heroSelector, imageReaderProvider);
        // The selection is labelled with a provider name read from string resources, so it follows
        // the current locale.
        SmartSelection selection = selector.selectItems(story.getItems(), context.getString(R.string.stories_sharalike_smart_select_provider_name));
        return heroSelector.buildStory(selection, story);
    }

    @Override
    public void removeMediaIdsFromStories(List<String> mediaIds) {
        logger.debug("StoriesManagerImpl", "removeMediaIdListFromStories(%s)", mediaIds);
        storyRepository.removeMediaIdListFromStories2(mediaIds);

    }

    @Override
    public void generateFlashbacks2() {
        logger.debug("StoriesManagerImpl", "generateFlashbacks() to Start FlashbacksGenerationWorker");
        // Generation does not run here: the scheduler receives the work name "flashback_worker",
        // the FlashbackWorkerDelegate class name and a new empty anonymous CoroutineContextPool.
        workScheduler.onItemReady("flashback_worker", FlashbackWorkerDelegate.class.getName(), new CoroutineContextPool() {
        });
    }

    @Override
    public List<String> getMediaIdsFromStory(String flashbackId) {
        logger.debug("StoriesManagerImpl", "getMediaIdListFromStory(%s)", flashbackId);
        return storyRepository.getMediaIdListFromStory2(flashbackId);
    }

    @Override
    public int deleteFlashbacks2(List<String> flashbacks) {
        logger.debug("StoriesManagerImpl", "deleteFlashbacks(%s)", flashbacks);
        return storyRepository.deleteFlashbacks3(flashbacks);
    }

    @Override
    public String getRenamedStoryTitle2(String flashbackId) {
        logger.debug("StoriesManagerImpl", "getRenamedStoryTitle(%s)", flashbackId);
        return null;
    }

    @Override
    public List<StoryMetadata> getStoriesBasedOnSearchQuery(String query, int source) {
        logger.debug("StoriesManagerImpl", "getStoriesBasedOnSearchQuery(%s, %d)", query, source);
        return storyRepository.searchStories(query);
    }

    @Override
    public StoryMetadata getStory(String flashbackId) {
        logger.debug("StoriesManagerImpl", "getStory(%s)", flashbackId);
        return storyRepository.getStory3(flashbackId);
    }

    @Override
    public int renameStory2(String flashbackId, String name) {
        logger.debug("StoriesManagerImpl", "renameStory(%s, %s)", flashbackId, name);
        return storyRepository.renameStory3(flashbackId, name);
    }

    @Override
    public int getStoryCount() {
        logger.debug("StoriesManagerImpl", "getStoriesCount()");
        return storyRepository.getStoriesCount3();
    }

    @Override
    public void generateStories2(boolean deleteOlderData) {
        logger.debug("StoriesManagerImpl", "generateStories(%b)", deleteOlderData);
        // A missing value reads as 0, so the very first call always passes the time check and
        // starts generation.
        long timeForNextGeneration = preferences.getLong("stories_generation_time", 0L);
        boolean storiesDateCheckDisable = storyDateCheckDisabled;
        if (storiesDateCheckDisable) {
            logger.debug("StoriesManagerImpl", "generateStories(), storiesDateCheckDisable: %b", storiesDateCheckDisable);
        }

        // Either the stored time has passed or the check is disabled; in both cases the service
        // starts, with deleteOlderData as its "withChanges" extra, and a new next-run time is
        // stored.
        if (System.currentTimeMillis() > timeForNextGeneration || storyDateCheckDisabled) {
            logger.debug("StoriesManagerImpl", "startStoryGenerationService()");
            Intent intent = new Intent(context, StoryGenerationService.class);
            intent.putExtra("withChanges", deleteOlderData);
            serviceHelper.startService(StoryGenerationService.class, intent);

            // calculate next generation time randomly
            Calendar now = Calendar.getInstance();
            int currentDay = now.get(Calendar.DAY_OF_WEEK);
            int weekdayDiff = Calendar.SUNDAY - currentDay; // generate on the next Sunday
            // Calendar.SUNDAY is 1 and DAY_OF_WEEK runs 1 to 7, so the difference is never
            // positive and 7 is always added: Wednesday (4) gives -3 + 7 = 4 days ahead, Saturday
            // (7) gives 1, and Sunday (1) gives 7, so the next run is never today.
            if (weekdayDiff <= 0) {
                weekdayDiff += 7;
            }

            now.add(Calendar.DAY_OF_MONTH, weekdayDiff);
            now.set(Calendar.HOUR_OF_DAY, 10); // only between 10:00AM - 11:30AM
            now.set(Calendar.MINUTE, 0);
            // nextInt(90) gives 0 to 89 minutes, so the slot runs from 10:00 to 11:29 local time;
            // an offset of 75, for example, yields 11:15.
            now.add(Calendar.MINUTE, new Random().nextInt(90));
            timeForNextGeneration = now.getTimeInMillis();
            logger.debug("StoriesManagerImpl", "generateStories(), save time for next generation: %s", new Date(timeForNextGeneration));
            // Stored only after the service has been started, so a skipped call never moves the
            // next-run time.
            preferences.putLong("stories_generation_time", timeForNextGeneration);
        } else {
            logger.debug("StoriesManagerImpl", "generateStories() ignored, will be in after: %s", new Date(timeForNextGeneration));
            // A skipped request with deleteOlderData still broadcasts a stories change, so
            // listeners refresh even though nothing is regenerated.
            if (deleteOlderData) {
                flashbackCallback.sendStoriesChanged();
            }
        }
    }

    @Override
    public int deleteStories(List<String> flashbacks) {
        logger.debug("StoriesManagerImpl", "deleteStories(%s)", flashbacks);
        return storyRepository.deleteStories3(flashbacks);
    }

    @Override
    public void saveFlashback2(int lastDays, MediaStoryData story) {
        logger.debug("StoriesManagerImpl", "saveFlashback(%d, %s)", lastDays, story);
        storyRepository.saveFlashback3(lastDays, story);
    }

    @Override
    public List<StoryMetadata> getStories2(int source, int perPage) {
        logger.debug("StoriesManagerImpl", "getStories(%d, %d)", source, perPage);
        return storyRepository.getStories3(source, perPage);
    }

    /**
     * The story with the given id and the ones after it in the list, count at most; none when the
     * story is no longer stored.
     */
    @Override
    public List<StoryMetadata> getStoriesFrom(String storyId, int count) {
        logger.debug("StoriesManagerImpl", "getStoriesFrom(%s, %d)", storyId, count);
        // Two repository reads: the story count first, then the list requested with that count and
        // 1; the match is then found in memory by comparing storyId with each story's name.
        List<StoryMetadata> stories = storyRepository.getStories3(storyRepository.getStoriesCount3(), 1);
        for (int i = 0; i < stories.size(); i++) {
            // storyId must be non-null, since equals is called on it; the first story with an
            // equal name wins.
            if (storyId.equals(stories.get(i).getName())) {
                // Example: five stories, a match at index 3 and a count of 4 give subList(3, 5),
                // two stories. A count of 0 gives an empty list, and a negative count puts the end
                // before the start, which subList rejects with IllegalArgumentException. The
                // result is a view backed by the fetched list.
                return stories.subList(i, Math.min(stories.size(), i + count));
            }
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getFlashbackIdsSince(int source) {
        logger.debug("StoriesManagerImpl", "getFlashbackIdsListSince(%s)", source);
        return storyRepository.getFlashbackIdsListSince2(source);
    }

    @Override
    public List<StoryMetadata> getRecentStoryListBasedOnFlashbacks2(int lastDays) {
        logger.debug("StoriesManagerImpl", "getRecentStoryListBasedOnFlashbacks(%d)", lastDays);
        // Goes through getStories2, passing lastDays as its source argument with a page size of 1,
        // so the call is logged twice.
        return getStories2(lastDays, 1);
    }
}
