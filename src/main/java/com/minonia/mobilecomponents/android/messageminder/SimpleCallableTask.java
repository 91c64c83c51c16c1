package com.minonia.mobilecomponents.android.messageminder;

import java.util.concurrent.Callable;

/**
 * Adapts a MessageRestoreTask to Callable; the service argument is not kept.
 */
class SimpleCallableTask implements Callable {

    final MessageRestoreTask task;

    SimpleCallableTask(MessagesService2 service, MessageRestoreTask task) {
        this.task = task;
    }

    /**
     * Always yields TRUE; failures surface only as exceptions from runRestore.
     */
    @Override
    public Object call() {
        task.runRestore();
        return Boolean.TRUE;
    }

}
