/*
 * Subclass of VaultDatabase that passes every constructor argument straight through and fixes only
 * the database file name, family_share.db; VaultManager clears it by selector 2 or 3.
 */
package cyvelia

import android.content.Context
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase

class ObtaZoDatabase(
    context: Context?, preferenceManager: PreferenceManager2?, log: Logger,
    upgradeHandler: VaultDatabase.UpgradeHandler?
) : VaultDatabase(
    context,
    DATABASE_NAME,
    preferenceManager,
    log,
    upgradeHandler
) {

    companion object {
        private const val DATABASE_NAME = "family_share.db"
    }
}
