/*
 * Pairs a Class token for T with a default value typed as Any, so the compiler does not check the
 * default against T.
 */
package com.minonia.mobilecomponents.android.snc.model

data class RegisteredType<T>(var type: Class<T>, var defaultValue: Any)
