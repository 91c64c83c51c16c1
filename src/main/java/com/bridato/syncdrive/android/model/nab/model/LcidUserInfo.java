/*
 * Supplies the user id as the "lcid" string from NabUtil's preferences. It is read again on each
 * call and is null when unset.
 */
package com.bridato.syncdrive.android.model.nab.model;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

public class LcidUserInfo implements UserInfo
{

    private final NabUtil nabUtil;

    public LcidUserInfo(NabUtil nabUtil) {
        this.nabUtil = nabUtil;
    }

    @Override public String getId() {
        return nabUtil.getNabPreferences().getString("lcid", null);
    }
}
