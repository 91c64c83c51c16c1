package app.privatefolder2

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Returns the runtime Java class of this Kotlin class.
 */
public val <T : Any> KClass<T>.javaClass: Class<T> @JvmName("getJavaClass") get() =
    java

/**
 * Returns the Java class instance corresponding to the specified primitive Kotlin type.
 * For example, `Int::class.javaObjectType` will return the `java.lang.Integer` class.
 * For all other classes returns just the [javaClass].
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T> @JvmName("getJavaObjectType") get() = when (java) {
    // Each primitive TYPE maps to its boxed class, e.g. Int::class gives java.lang.Integer;
    // non-primitive classes pass through unchanged.
    java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
    java.lang.Character.TYPE -> java.lang.Character::class.java
    java.lang.Byte.TYPE -> java.lang.Byte::class.java
    java.lang.Short.TYPE -> java.lang.Short::class.java
    java.lang.Integer.TYPE -> java.lang.Integer::class.java
    java.lang.Float.TYPE -> java.lang.Float::class.java
    java.lang.Long.TYPE -> java.lang.Long::class.java
    java.lang.Double.TYPE -> java.lang.Double::class.java
    // void maps to java.lang.Void.
    java.lang.Void.TYPE -> Void::class.java
    else -> java
} as Class<T>

/**
 * True only when the fragment is added, not detached or being removed, and still has both an
 * activity and a context; check before touching views or the host.
 */
fun Fragment.isAlive(): Boolean = (isAdded
                                             && !isDetached
                                             && !isRemoving
                                             && activity != null && context != null)
