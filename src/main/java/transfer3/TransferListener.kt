/*
 * Marker interface that adds no members to BackupSession.
 */
package transfer3

import backup.BackupSession

interface TransferListener : BackupSession {
}
