package naming

import tagging.search.TaggingSearchProvider

/**
 * The module that hands on the dependencies its factories ask for; the number tells the instances
 * apart (the disk cache builds one of its own).
 */
class DependencyModule @JvmOverloads constructor(val id: Int = 0) {

    fun provideTaggingSearchProvider(taggingSearchProvider: TaggingSearchProvider): TaggingSearchProvider = taggingSearchProvider
}
