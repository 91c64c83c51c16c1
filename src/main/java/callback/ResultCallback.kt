package callback

/**
 * The same result callback as [ResultCallback2], under the name the tagging provider and the album
 * header use for it.
 */
typealias ResultCallback<T> = ResultCallback2<T>
