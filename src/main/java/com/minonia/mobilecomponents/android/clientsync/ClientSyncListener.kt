/*
 * Listener type with no members, which ClientSyncBuilder hands to RepositorySyncer as
 * recoveryListener.
 */
package com.minonia.mobilecomponents.android.clientsync

interface ClientSyncListener {
}
