package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Context;

import com.minonia.syncdrive.btcloud.R;

import javax.inject.Inject;

/**
 * Screen helpers the activities and fragments share: whether the tablet layouts are in use, and how
 * a Facebook album title is shown in the action bar (the source is shown by an icon, so the prefix
 * naming it is dropped from the text).
 */
public class BaseActivityUtils {

    static final String FACEBOOK_TITLE_PREFIX = "Facebook - ";

    private final Context context;

    @Inject
    public BaseActivityUtils(Context context) {
        this.context = context;
    }

    /**
     * True on screens wide enough for the tablet layouts (res/values-sw600dp).
     */
    public boolean isTablet() {
        return context.getResources().getBoolean(R.bool.tablet_ui);
    }

    public boolean isFacebookTitle(String title) {
        return title != null && title.length() > FACEBOOK_TITLE_PREFIX.length() && title.startsWith(FACEBOOK_TITLE_PREFIX);
    }

    /**
     * The album name of a Facebook title, without its source prefix.
     */
    public String formatFacebookTitle(String title) {
        return isFacebookTitle(title) ? title.substring(FACEBOOK_TITLE_PREFIX.length()).trim() : title;
    }
}
