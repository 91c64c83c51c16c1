package com.bridato.syncdrive.android.ui.pulltoRefresh.indexable;

import dagger.MembersInjector;

import com.minonia.android.util.Logger;

import network.provider.IndexHelper;

public final class RecycleIndelibleListViewMembersInjector implements MembersInjector<RecycleIndelibleListView> {

    public static void injectIndexHelper(final RecycleIndelibleListView instance, final IndexHelper indexHelper) {
        instance.gestureHelper = indexHelper;
    }

    public static void injectLogger(final RecycleIndelibleListView instance, final Logger logger) {
        instance.log = logger;
    }
}
