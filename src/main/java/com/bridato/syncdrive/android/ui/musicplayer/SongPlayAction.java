/*
 * Callback that, when onUpgradeAction fires, wraps the stored item in a one-element list. It
 * passes that list to the fragment's analyticsHelper.sendItems together with the fragment's
 * activity, a ListQueryDto built from "SONG", the stored autoPlay flag, true and null.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.util.UpgradeCallback;

import java.util.ArrayList;
import java.util.Objects;

public final class SongPlayAction implements UpgradeCallback {
    public final RecentlyPlayedFragment fragment;
    public final DescriptionItem item;
    public final boolean autoPlay;

    public SongPlayAction(RecentlyPlayedFragment fragment, DescriptionItem item, boolean autoPlay) {
        this.fragment = fragment;
        this.item = item;
        this.autoPlay = autoPlay;
    }

    /** Hands the single song item over as a one-element list. */
    @Override
    public final void onUpgradeAction() {
        RecentlyPlayedFragment fragment = this.fragment;
        DescriptionItem item = this.item;
        boolean autoPlay = this.autoPlay;
        int defaultPosition = RecentlyPlayedFragment.DEFAULT_POSITION;
        // Throws NullPointerException here, before the list is built, if the action was created
        // with a null fragment.
        Objects.requireNonNull(fragment);
        ArrayList list = new ArrayList();
        list.add(item);
        fragment.analyticsHelper.sendItems(fragment.getActivity(), list, new ListQueryDto("SONG"), autoPlay, true, null);
    }
}
