/*
 * Adapts ConfigManager, AuthenticationStorage and the app's shared preferences to the ItemSource
 * interface, and each call reads the current values again instead of keeping its own state.
 */
package com.minonia.android.privatefolder.configuration

import android.content.Context

import com.bridato.syncdrive.android.model.util.AuthenticationStorage

import app.config4.ConfigManager
import app.model.ItemSource
import privatefolder.PrivateFolderUser

internal class PrivateFolderConfigImpl(
    private val context: Context,
    private val apiConfigManager: ConfigManager,
    private val authenticationStorage: AuthenticationStorage
) : ItemSource {
    override fun getCount(): Int {
        return apiConfigManager.getId3SessionExpirySeconds()
    }

    /**
     * Pairs the stored user uid with the id saved under "cloud_for_life_user_id" in the private
     * "ch_prefs" file; if that key is absent, the id is an empty string.
     */
    override fun getListItem(): PrivateFolderUser = PrivateFolderUser(
        authenticationStorage.dvUserUid,
        context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE).getString(
            "cloud_for_life_user_id", ""
        )
    )

    /**
     * Selectable exactly when the config reports Id3 authorization.
     */
    override fun isSelectable(): Boolean = apiConfigManager.isId3Authorized
}
