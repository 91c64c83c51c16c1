package bitmap

import android.content.Context

/**
 * The context is a plain constructor parameter, not a val, so no field keeps it.
 */
class MediaLoader(context: Context)
