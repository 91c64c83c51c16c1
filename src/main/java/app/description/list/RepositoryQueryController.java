/*
 * Serves the full list of repositories as description items, either on the calling thread through
 * getRepositoryDescriptionsItems or through a queued background task made by createTask. Both
 * paths use RepositoryContainerBuilder. It gets a RepositoryProvider afresh on each build, sorts
 * its repositories with a RepositoryComparator keyed on the repository name from ConfigManager,
 * and wraps each repository in a RepositoryDescriptionItem. In the async path, RepositoryQueryTask
 * builds in doInBackground and hands the result to the request's ListCallback in onPostExecute. A
 * null container means there are no repositories, a ModelException was thrown, or the callback was
 * cancelled.
 */
package app.description.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.RepositoryDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repositories;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;
import com.minonia.android.util.Logger;
import search.query.QueryMapperContract;
import app.config4.ConfigManager;
import app.dv.repo.RepositoryComparator;
import app.dv.repo.RepositoryProvider;
import app.query.PageSizeResolver;
import app.callback5.ListCallback;
import app.lazy.ModelHolder;
import javax.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RepositoryQueryController extends AbstractQueryController<DescriptionItem> {

    private final ModelHolder executor;
    /**
     * Kept as a Provider so that each build calls get() and uses whatever RepositoryProvider is
     * current, not one fixed at construction.
     */
    private final Provider<RepositoryProvider> repositoriesProvider;
    private final ConfigManager preferences;

    public RepositoryQueryController(@NonNull QueryMapperContract config,
                                     @NonNull ConfigManager preferences,
                                     @NonNull Provider<RepositoryProvider> repositoriesProvider,
                                     @NonNull Logger logger,
                                     @NonNull PageSizeResolver settings,
                                     @NonNull ModelHolder executor) {
        super(config, logger, settings);
        this.executor = executor;
        this.repositoriesProvider = repositoriesProvider;
        this.preferences = preferences;
    }

    @Override
    protected AbstractQueryController<DescriptionItem>.QueryTask<Object, Void, DescriptionContainer<DescriptionItem>> createTask(RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> request) {
        return new RepositoryQueryTask(logger, request);
    }

    /**
     * Runs on the caller's thread. It returns null both when a ModelException is logged and when
     * the provider has no repositories, so the caller cannot tell the two cases apart.
     */
    public DescriptionContainer<DescriptionItem> getRepositoryDescriptionsItems(ListQueryDto queryDto) {
        try {
            return new RepositoryContainerBuilder().buildContainer(queryDto);
        } catch (ModelException e) {
            logger.error("RepositoryQueryController", "getRepositoryDescriptionsItems sync, exc: %s", e, new Object[0]);
            return null;
        }
    }

    @Override
    protected void initialize() {
        requestQueue.setTag("RepositoryQueryController");
    }

    class RepositoryContainerBuilder {

        @Nullable
        protected DescriptionContainer<DescriptionItem> buildContainer(Object... values) throws ModelException {
            DescriptionContainer<DescriptionItem> container;
            List<Repository> repoList;
            // values[0] must be a ListQueryDto. Another type throws ClassCastException, and an
            // empty argument array throws ArrayIndexOutOfBoundsException.
            ListQueryDto queryParams = (ListQueryDto) values[0];

            Repositories allRepositories = repositoriesProvider.get().getRepositories();
            if (allRepositories != null) {
                repoList = allRepositories.getRepositoryList();

                final String defaultRepoId = preferences.getRepositoryName();
                // Sorts the list from getRepositoryList in place. The loop below calls
                // getRepositoryList again, so its order, and which item gets the flag, matches
                // this sort only if both calls return the same list object.
                Collections.sort(repoList,
                        new RepositoryComparator(defaultRepoId,
                                "PRIVATE_REPO"));
                container = new DescriptionContainer<>();
                List<DescriptionItem> repoDescriptionList = new ArrayList<>();
                int position = 0;
                // Only the first repository in sorted order is flagged
                for (Repository repository : allRepositories.getRepositoryList()) {
                    // The postfix increment compares before it adds one, so for three repositories
                    // the flags come out true, false, false.
                    repoDescriptionList.add(new RepositoryDescriptionItem(repository, position++ == 0));
                }

                // Every repository goes into this single container, so the total equals the list
                // size. The query's start and end below are only echoed back, and the list is not
                // sliced to them.
                container.setTotalCount(repoDescriptionList.size());
                container.setResultList(repoDescriptionList);

                container.setFinalContainer(true);
                container.setFirstContainer(false);
                container.setStartItem(queryParams.getStartItem());
                container.setEndItem(queryParams.getEndItem());

                // The uid comes from the query's hashCode, so two queries that are equal under
                // ListQueryDto.hashCode produce containers with the same uid.
                container.setUid(queryParams.hashCode());

                return container;
            }
            return null;
        }
    }

    protected class RepositoryQueryTask extends AbstractQueryController<DescriptionItem>.QueryTask<Object, Void, DescriptionContainer<DescriptionItem>> {

        /**
         * Unchecked cast from the request's callback. A callback that is not a ListCallback fails
         * here, at construction.
         */
        ListCallback<DescriptionContainer<DescriptionItem>> callback;
        /**
         * Set only when the builder throws. If the builder returns null without throwing and the
         * callback is not cancelled, onError3 receives null.
         */
        ModelException error;

        public RepositoryQueryTask(Logger log, RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> request) {
            super(log, executor);
            mModelRequest = request;
            callback = (ListCallback<DescriptionContainer<DescriptionItem>>) request.getCallback();
        }

        @Override
        RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> getModelRequest() {
            return mModelRequest;
        }

        @Override
        protected DescriptionContainer<DescriptionItem> doInBackground(Object... values) {
            try {
                RepositoryContainerBuilder repositoryContainerBuilder = new RepositoryContainerBuilder();
                DescriptionContainer<DescriptionItem> container = repositoryContainerBuilder.buildContainer(values);
                // Cancellation is checked only after the build has finished, so the work is done
                // anyway. The null returned here leads onPostExecute to drop the result silently.
                return callback.isCancelled() ? null : container;
            } catch (ModelException e) {
                mLog.d("RepositoryQueryController", "ModelException : %s", e);
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(DescriptionContainer<DescriptionItem> container) {
            // The finally block makes finishRequest run even if onSuccess or onError3 throws, so
            // the request is always released once this method runs.
            try {
                if (container == null) {
                    if (!callback.isCancelled()) {
                        callback.onError3(error);
                    } else {
                        mLog.d("RepositoryQueryController", "Drop the callback silently.");
                    }
                } else {
                    callback.onSuccess(container);
                }
            } finally {
                finishRequest();
            }
        }
    }

}
