package com.bridato.syncdrive.android.ui.pulltoRefresh.indexable;

import com.minonia.android.util.Logger;

import network.provider.IndexHelper;

public final class RecycleIndelibleListViewMembersInjector implements b10.a_2<RecycleIndelibleListView> {

    public static void injectIndexHelper(final RecycleIndelibleListView instance, final IndexHelper indexHelper) {
        instance.gestureHelper = indexHelper;
    }

    public static void injectLogger(final RecycleIndelibleListView instance, final Logger logger) {
        instance.log = logger;
    }
}
