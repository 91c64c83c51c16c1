/*
 * Background intent service that, for each received intent, logs the intent's action and type when
 * the intent is present and then hands flashback generation to an executor. Generation builds an
 * intent from the factory and starts it as a service through the starter. The logger, executor,
 * factory, starter and controller fields are package-visible and never assigned here, so they must
 * be populated before any intent is handled.
 */
package com.bridato.syncdrive.android.model.flashbacks;

import android.content.Intent;

import com.bridato.syncdrive.android.model.flashback.FlashbackIntentFactory;
import com.minonia.android.services.base.BaseIntentService;
import com.minonia.android.services.base.ServiceController;
import com.minonia.android.util.Logger;

import common.service.launch.ServiceStarter;

public class FlashbacksGenerationService extends BaseIntentService {

    private static final String TAG = FlashbacksGenerationService.class.getSimpleName();
    Logger logger;
    FlashbacksExecutor executor;
    FlashbackIntentFactory intentFactory;
    ServiceStarter serviceStarter;
    ServiceController serviceContext;

    public FlashbacksGenerationService() {
        super("FlashbacksGenerationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        logger.debug(TAG, "Flash Back Generation starting");
        // The intent may be null, so only the logging is guarded; generation runs either way.
        if (intent != null) {
            logger.debug(TAG, "The intent action is %s", intent.getAction());
            logger.debug(TAG, "The intent type is %s", intent.getType());
        }
        // Work is deferred to the executor, so which thread it runs on depends on that executor's
        // implementation.
        executor.execute(() -> generateFlashbacks());
    }


    void generateFlashbacks() {
        Intent i = intentFactory.createIntent();
        serviceStarter.start(this, i);
    }

    @Override
    public ServiceController getServiceController() {
        return serviceContext;
    }
}
