package client.integration.kit.app.print.folder.header

import app.clientsync.query.VaultSyncManager
import javax.inject.Inject

/**
 * The print folder's header on the albums screen, as the print folder screen sees it. The header's
 * launcher (SelveTroAlbumLauncher) listens to the vault sync and tells the albums screen the header
 * is ready again after each sync that succeeds, so it reloads the folder's newest photo.
 */
class PrintFolderAlbumHeader @Inject constructor(private val vaultSyncManager: VaultSyncManager) {

    /**
     * Asks the vault for a sync after the print folder changed; the header reloads when it succeeds.
     */
    fun refresh() {
        vaultSyncManager.requestSync2(null)
    }
}
