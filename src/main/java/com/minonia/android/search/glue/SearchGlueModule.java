package com.minonia.android.search.glue;

/**
 * The Dagger module to provide the dependencies between search and other modules
 */
public class SearchGlueModule {
}
