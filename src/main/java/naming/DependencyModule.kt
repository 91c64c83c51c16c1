package naming

/**
 * The module that hands on the dependencies its factories ask for; the number tells the instances
 * apart (the disk cache builds one of its own).
 */
class DependencyModule @JvmOverloads constructor(val id: Int = 0) {

    /** The tagging search provider is bound as it is built. */
    fun <T> provideTaggingSearchProvider(taggingSearchProvider: T): T = taggingSearchProvider
}
