/*
 * Runnable that uploads one comment with a blocking Retrofit call on its own thread. It builds the
 * request parameters through the network manager, using the id registered in setNetworkListener.
 * It then gets a fresh API from the provider and hands the response to handleUploadResponse.
 */
package com.minonia.android.features.appfeedback;

import com.bridato.syncdrive.android.network.interfaces.appfeedback.AppFeedbackApi;
import request.FeedbackRequestParams;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

class FeedbackUploadTask implements Runnable {

    final AppFeedbackManagerImpl manager;

    final String comment;

    FeedbackUploadTask(AppFeedbackManagerImpl manager, String comment) {
        this.manager = manager;
        this.comment = comment;
    }

    @Override
    public void run() {
        manager.logger.debug(AppFeedbackManagerImpl.TAG, "Performing RatingFeedback upload...");
        manager.logger.debug(AppFeedbackManagerImpl.TAG, "comment: %s", comment);
        try {
            FeedbackRequestParams params = manager.requestFactory.buildNetworkRequest(318767104, comment);
            AppFeedbackApi api = manager.apiProvider.get();
            Call<ResponseBody> call = api.postFeedBack(params.getFirstParam(), params.getSecondParam(), params.getThirdParam(), params.getFourthParam());
            // execute() blocks this thread, which is why the task is always started on a factory
            // thread.
            Response<ResponseBody> resp = call.execute();
            AppFeedbackManagerImpl.handleUploadResponse(manager, resp, comment);
        } catch (Exception e) {
            AppFeedbackManagerImpl.restorePendingFeedback(manager, comment);
            manager.logger.error(AppFeedbackManagerImpl.TAG, "Post feedback exception", e);
        }
    }
}
