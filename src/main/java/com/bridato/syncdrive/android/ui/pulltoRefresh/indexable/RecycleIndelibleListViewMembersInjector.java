/*
 * Fills the two dependency fields of a RecycleIndelibleListView from providers. injectMembers
 * takes one value from each provider per call and hands it to a static setter, and either setter
 * can also be called alone. The IndexHelper lands in the view's gestureHelper field and the Logger
 * in its log field.
 */
package com.bridato.syncdrive.android.ui.pulltoRefresh.indexable;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.minonia.android.util.Logger;

import network.provider.IndexHelper;

public final class RecycleIndelibleListViewMembersInjector implements MembersInjector<RecycleIndelibleListView> {
    private final Provider<IndexHelper> indexHelperProvider;
    private final Provider<Logger> loggerProvider;

    public RecycleIndelibleListViewMembersInjector(Provider<IndexHelper> indexHelperProvider, Provider<Logger> loggerProvider) {
        this.indexHelperProvider = indexHelperProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public void injectMembers(RecycleIndelibleListView instance) {
        injectIndexHelper(instance, indexHelperProvider.get());
        injectLogger(instance, loggerProvider.get());
    }


    /**
     * Assigns straight to the view's field, so this class needs package access to the view.
     */
    public static void injectIndexHelper(final RecycleIndelibleListView instance, final IndexHelper indexHelper) {
        instance.gestureHelper = indexHelper;
    }

    public static void injectLogger(final RecycleIndelibleListView instance, final Logger logger) {
        instance.log = logger;
    }
}
