/*
 * An error callback that hands each Throwable it receives to the provider's logRetrieveError.
 */
package com.minonia.android.search.glue

internal class SearchItemActionProviderImplShareClosure1x2 constructor(
    private val provider: SearchItemActionProviderImpl
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        provider.logRetrieveError(it)
    }
}
