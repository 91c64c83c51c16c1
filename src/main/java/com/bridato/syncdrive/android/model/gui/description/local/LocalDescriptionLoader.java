/*
 * Loads a range of description items from the local database on a background task and reports the
 * outcome to a ListCallback. The injected queue and request are shared by every task this loader
 * starts. When a queue is present, each task marks the request CANCELED or FINISHED and notifies
 * the queue as it ends.
 */
package com.bridato.syncdrive.android.model.gui.description.local;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl.LocalDataEndPointImpl;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.requestqueue.RequestQueueSpec;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.util.Logger;

import app.callback5.ListCallback;
import app.lazy.ModelHolder;
import javax.inject.Provider;

/**
 * The generated factory supplies the Logger, ModelHolder and database provider itself, leaving the
 * queue and request for the caller to pass.
 */
@AutoFactory(allowSubclasses = true)
public class LocalDescriptionLoader {
    private final ModelHolder settings;
    private final Logger threadHelper;
    private final Provider<PlayNowDatabase> dataProvider;

    /**
     * When null, all queue notifications below are skipped and the request's state is never
     * changed.
     */
    private RequestQueueSpec<DescriptionContainer<DescriptionItem>, LocalDataEndPointImpl.RequestParams<QueryDto>> queue;
    private RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, LocalDataEndPointImpl.RequestParams<QueryDto>> request;

    public LocalDescriptionLoader(@Provided Logger threadHelper, @Provided ModelHolder settings,
            @Provided Provider<PlayNowDatabase> dataProvider,
            RequestQueueSpec<DescriptionContainer<DescriptionItem>, LocalDataEndPointImpl.RequestParams<QueryDto>> queue,
            RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, LocalDataEndPointImpl.RequestParams<QueryDto>> request) {
        this.queue = queue;
        this.request = request;
        this.threadHelper = threadHelper;
        this.settings = settings;
        this.dataProvider = dataProvider;
    }

    public void load(ListQueryDto queryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        new AsyncTask<ListQueryDto, Void, DescriptionContainer<DescriptionItem>>(threadHelper, settings) {
            // Set when the query throws, then read in onPostExecute to choose which error reaches
            // the callback.
            private Exception exception = null;

            @Override
            protected DescriptionContainer<DescriptionItem> doInBackground(ListQueryDto... params) {
                DescriptionContainer<DescriptionItem> result = null;
                try {
                    // The end item is inclusive, so startItem 10 and endItem 19 give
                    // getPlayNowRange(10, 10). The provider is asked for the database on every
                    // run.
                    result = dataProvider.get().getPlayNowRange(params[0].getStartItem(),
                            params[0].getEndItem() - params[0].getStartItem() + 1);
                } catch (Exception e) {
                    exception = e;
                }
                return result;
            }

            @Override
            protected void onCancelled() {
                if (queue != null) {
                    // The state is set before the queue is told of the cancellation.
                    request.setRequestState(RequestsQueue.RequestState.CANCELED);
                    ((RequestsQueue) queue).onRequestCanceled(request);
                }
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(DescriptionContainer<DescriptionItem> result) {
                // The callback gets exactly one call: onSuccess for a non-null result, otherwise
                // onError3 with the caught exception or a new ModelException.
                if(result != null) {
                    callback.onSuccess(result);
                } else if(exception != null) {
                    callback.onError3(exception);
                } else {
                    callback.onError3(new ModelException("", ""));
                }
                // Cancelled tasks are not reported as finished here; onCancelled reports them.
                if (!isCancelled() && queue != null) {
                    request.setRequestState(RequestsQueue.RequestState.FINISHED);
                    ((RequestsQueue) queue).onRequestSuccess(request);
                }
            }

            @Override
            protected void onPreExecute() {
                // The callback receives this task before execution starts.
                callback.setTask(this);
                super.onPreExecute();
            }
        }.execute(queryDto);
    }
}
