package app.shared.contracts

import java.util.ArrayList

/**
 * interface to create request
 * to access to data
 */
interface RequestFactory {
    /**
     * clear asks for existing results to be dropped before the request runs.
     */
    fun createRequest(clear: Boolean, rootLocationId: String): ActivityHandler
    /**
     * query may be null; star limits results to starred items.
     */
    fun createSearchRequest(list: ArrayList<*>, locationIds: ArrayList<String>, query: String?, prefix: String, storageId: String, aes128key: Boolean, rootLocationId: String, star: Boolean): ActivityHandler
}
