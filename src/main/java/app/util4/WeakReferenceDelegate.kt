/*
 * Backs a delegated property with a WeakReference, so reads return null once the referent is
 * collected, and each write swaps in a new reference.
 */
package app.util4

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * A weak reference delegate for Kotlin's 'by' keyword.
 */
class WeakReferenceDelegate<TYPE>(weakReference: WeakReference<TYPE>) {
    private var reference = weakReference

    operator fun getValue(thisRef: Any, property: KProperty<*>): TYPE? {
        return reference.get()
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: TYPE) {
        reference = WeakReference(value)
    }
}
