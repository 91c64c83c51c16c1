/*
 * Category of search results filled by Gson through the raw fields, which the overrides expose
 * under the SearchCategoryType contract.
 */
package com.minonia.android.search.enhanced.api.model

import app.suggest.model.SearchCategoryType
import app.suggest.model.SearchFileItem
import com.google.gson.annotations.SerializedName

class LanlaLinCategory : SearchCategoryType() {
    @SerializedName("total")
    internal var totalCount = 0

    @SerializedName("category")
    internal var category: String = ""

    @SerializedName("items")
    internal var searchItems: List<@JvmSuppressWildcards LanlaLinItem> = listOf()

    override val value: String
        get() = category

    override val total: Int
        get() = totalCount

    /**
     * Derived from the category string on every read, so it follows later changes to category.
     */
    override val type: Long
        get() = SearchCategoryType.fromValue(category)
    /**
     * Returns the deserialized item list typed as the base item class.
     */
    override val items: List<SearchFileItem>
        get() = searchItems

    /**
     * Same value as type, recomputed on each access.
     */
    val categoryType: Long
        get() = SearchCategoryType.fromValue(category)


}
