package listener

/**
 * Listens for updates of the remote configuration; the QuaneTra manager requires one and keeps
 * no reference to it.
 */
interface ConfigUpdateListener
