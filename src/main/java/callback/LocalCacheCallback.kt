package callback

/**
 * The download queue as the transfer settings hold it: registered through registerCallback, it is
 * handed the local cache validator's duplicate / not-duplicate results.
 */
interface LocalCacheCallback
