package com.minonia.mobilecomponents.android.messageminder;

import java.util.concurrent.Callable;

/**
 * Adapts a RestoreTask2 to Callable; the service argument is not kept.
 */
class SimpleCallableTask implements Callable {

    final RestoreTask2 task;

    SimpleCallableTask(MessagesService2 service, RestoreTask2 task) {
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
