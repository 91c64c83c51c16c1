/*
 * Task callback that, when the load of description items succeeds, builds a collage from them in
 * the stored activity, with analytics attributes built from the stored source and a false flag.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;

import java.util.List;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

import app.callback5.NoOpTaskCallback;

class CollageCallback extends NoOpTaskCallback<List<DescriptionItem>> {
    final AbstractDataFragment fragment;

    final Activity activity;

    final String source;

    CollageCallback(AbstractDataFragment f,
            Activity a, String source) {
        fragment = f;
        activity = a;
        this.source = source;
    }

    @Override
    public void onSuccess(List<DescriptionItem> result) {
        List val = (List) result;
        // The CollageUtil is requested from the provider only here, at success time.
        fragment.collageUtilProvider.get().createCollage(activity, val, fragment.buildAnalyticsAttributes(false, source));
    }
}
