package app.analytics2

import com.localytics.androidx.e1_2

/**
 * One campaign per screen key; serialized to JSON by Gson in AbTestingStore.
 */
data class AbTestingScreenDetails(val screenKey: String, val campaign: e1_2)
