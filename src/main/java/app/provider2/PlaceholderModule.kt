/*
 * Empty Dagger module with no provider methods or bindings.
 */
package app.provider2

import dagger.Module

@Module
class PlaceholderModule {
}
