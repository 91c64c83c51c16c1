/*
 * Gives Gson the full nested map type, which generic erasure would otherwise lose.
 */
package com.minonia.android.snc

import com.google.gson.reflect.TypeToken

class LocalizationMapTypeToken internal constructor() : TypeToken<HashMap<String, HashMap<String, String>>>()
