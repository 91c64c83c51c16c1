/*
 * File search request pairing a query with paging parameters; its private constructor allows only
 * the nested Tag and Person kinds.
 */
package com.minonia.android.search.api.provider

abstract class SearchFileByParams private constructor(
        val query: SearchQuery,
        val param: SearchParam
) {
    class Tag(query: SearchQuery, param: SearchParam) : SearchFileByParams(query, param)
    class Person(query: SearchQuery, param: SearchParam, val defaultFace: SearchFile) : SearchFileByParams(query, param)
}
