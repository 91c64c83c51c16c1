/*
 * Serves story lists, single stories and a short list of recent stories. List loads go through
 * StoryListTask and single loads through StoryItemTask, both run on the shared ContextPool. Each
 * compute step calls loadStories or loadStory, and each onResult drops a null result so the
 * callback is not invoked for it. Only one list task is kept in currentListTask, and a new list
 * request cancels the previous one while it is still active. Each load fetches a SyncEngine from
 * its provider; the DescriptionItemResolver both maps results and carries the search token read by
 * loadStories.
 */
package app.stories9;

import android.text.TextUtils;

import app.callback5.ListCallback;
import kotlin.jvm.functions.Function1;
import app.sync.api.SyncEngine;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.features.stories.dto.StoryQueryDto;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.features.stories.model.StoryDefinitionParameters;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;
import javax.inject.Provider;
import kotlin.Unit;
import concurrency.ContextPool;
import app.storydescription.DescriptionItemResolver;
import stories.StoryMetadata;

import java.util.List;

public class StoryDataSource implements features.stories.ui.StoryDataSource {

	private final Logger utilities;
	private final DescriptionItemResolver storyMapper;
	private final Provider<SyncEngine> storyRepositoryProvider;
	private final ContextPool taskExecutor;

	/**
	 * Holds the most recent list task; it is read and replaced only in loadStoryDescriptions.
	 */
	StoryListTask currentListTask;

	public StoryDataSource(Logger utilities, ContextPool taskExecutor,
						    DescriptionItemResolver storyMapper,
						    Provider<SyncEngine> storyRepositoryProvider) {
		this.utilities = utilities;
		this.storyRepositoryProvider = storyRepositoryProvider;
		this.taskExecutor = taskExecutor;
		this.storyMapper = storyMapper;
	}

	@Override
	public void loadStoryDescriptions(ListQueryDto dto, final ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> callback) {
		// An inactive task is left alone; an active one is cancelled so an older request does not
		// run alongside the newest.
		if (currentListTask != null && currentListTask.isActive()) {
			currentListTask.cancel();
		}
		currentListTask = new StoryListTask(taskExecutor, dto, callback);
		currentListTask.execute();
	}

	@Override
	public void loadStoryItem(final String storyId, final Function1<? super StoryDescriptionItem, Unit> listener) {
		// The item is delivered through StoryDescriptionCallback, which passes it to listener.
		new StoryItemTask(this.taskExecutor, storyId,
				new StoryDescriptionCallback(this, utilities, listener)).execute();
	}

	@Override
	public List<StoryDescriptionItem> getStories(int limit) {
		SyncEngine repository = storyRepositoryProvider.get();
		// Runs synchronously on the caller's thread, unlike the two load methods.
		return storyMapper.toStoryDescriptionItems(repository.getRecentStoryListBasedOnFlashbacks2(limit));
	}

	class StoryListTask extends BackgroundTask {

		ListQueryDto query;
		ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> callback;

		StoryListTask(ContextPool executor, ListQueryDto query,
					  ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> callback) {
			super(executor);
			this.query = query;
			this.callback = callback;
		}

		@Override
		public Object compute() {
			return StoryDataSource.this.loadStories(query);
		}

		@Override
		public void onResult(Object container) {
			if (container != null) {
				callback.onSuccess((DescriptionContainer<AbstractCursorDescriptionItem>) container);
			}
		}
	}

	DescriptionContainer<AbstractCursorDescriptionItem> loadStories(ListQueryDto postQueryDto) {
		DescriptionContainer<AbstractCursorDescriptionItem> container = null;
		List<AbstractCursorDescriptionItem> resultList = new java.util.ArrayList<>();
		// Any query that is not a StoryQueryDto yields null, and StoryListTask then skips the
		// callback.
		if (postQueryDto instanceof StoryQueryDto) {
			StoryQueryDto storyQuery = (StoryQueryDto) postQueryDto;
			StoryDefinitionParameters definitionParameters = storyQuery.getStoryeDefinitionParameters();

			List<StoryMetadata> storyMetadata;
			String storyId = storyMapper.getCurrentToken();
			// The stories search text (with its month, -1 for none) takes priority over paging; it
			// is consumed once by clearing it after the fetch.
			if (TextUtils.isEmpty(storyId)) {
				// With no token, a page is read using the definition's count and the query's start
				// item.
				storyMetadata = storyRepositoryProvider.get().getStories2(definitionParameters.getCount(),
						storyQuery.getStartItem());
			} else {
				int count = storyMapper.getPosition();
				// With a token, the token is the search query and the resolver's position is
				// passed as the count.
				storyMetadata = storyRepositoryProvider.get().getStoriesBasedOnSearchQuery(storyId, count);
				storyMapper.setCurrentToken(null);
			}

			if (storyMetadata != null) {
				resultList.addAll(storyMapper.toStoryDescriptionItems(storyMetadata));
				container = new DescriptionContainer<>();
				// Example: start item 21 and 10 stories give totalCount 21 - 1 + 10 = 30 and end
				// item 21 + 10 = 31.
				container.setTotalCount(storyQuery.getStartItem() - 1 + resultList.size());
				container.setResultList(resultList);
				container.setStartItem(storyQuery.getStartItem());
				container.setEndItem(storyQuery.getStartItem() + resultList.size());
				container.setFinalContainer(true);
				container.setFirstContainer(false);
			}
		}
		return container;
	}

	class StoryItemTask extends BackgroundTask {

		String storyId;
		ListCallback<StoryDescriptionItem> callback;

		StoryItemTask(ContextPool executor, String storyId,
					  ListCallback<StoryDescriptionItem> callback) {
			super(executor);
			this.storyId = storyId;
			this.callback = callback;
		}

		@Override
		public Object compute() {
			return loadStory(this.storyId);
		}

		@Override
		public void onResult(Object o) {
			StoryDescriptionItem item = (StoryDescriptionItem) o;
			if (item != null) {
				callback.onSuccess(item);
			}
		}
	}

	/**
	 * The story is looked up by id and mapped by the resolver; a null result leads StoryItemTask
	 * to skip the callback.
	 */
	StoryDescriptionItem loadStory(String storyId) {
		SyncEngine repository = storyRepositoryProvider.get();
		return storyMapper.toStoryDescriptionItem(repository.getStory(storyId));
	}
}
