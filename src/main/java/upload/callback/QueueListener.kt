package upload.callback

import callback.LocalCacheCallback

/**
 * The download queue as a listener of the transfer settings: it registers itself with
 * NorneLinManager.registerCallback and is handed the local cache validator's duplicate results.
 */
interface QueueListener : LocalCacheCallback
