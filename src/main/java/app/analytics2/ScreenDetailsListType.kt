package app.analytics2

import com.google.gson.reflect.TypeToken

/**
 * This Class should be used only for aiding in ScreenDetailsList conversion between List<ScreenDetails> and Json using Gson.
 */
internal class ScreenDetailsListType : TypeToken<List<AbTestingScreenDetails>>()
