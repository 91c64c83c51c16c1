/*
 * Has no members; StoriesProvider only requires a non-null instance of it.
 */
package com.minonia.android.stories.sharalike;

public class StoriesModule {
}
