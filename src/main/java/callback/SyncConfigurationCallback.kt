package callback

/**
 * The upload queue as the transfer settings hold it: registered through setListener, it is asked
 * to apply sync configuration changes.
 */
interface SyncConfigurationCallback
