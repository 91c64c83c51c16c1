/*
 * Empty Dagger module; the flag factories receive it but never call it.
 */
package app.flags

import dagger.Module

@Module
class DvtModule2 {
}
