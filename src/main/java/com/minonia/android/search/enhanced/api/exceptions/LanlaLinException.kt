/*
 * Exception whose message joins code, detail and list as "code:detail list"; a null detail or list
 * prints as null.
 */
package com.minonia.android.search.enhanced.api.exceptions

import com.minonia.android.search.enhanced.api.errors.ErrorList
import java.util.Locale

class LanlaLinException(val code:Int, detail : String?, val errorList: ErrorList?) : Exception(String.format(Locale.getDefault(),"%d:%s %s", code, detail, errorList))
