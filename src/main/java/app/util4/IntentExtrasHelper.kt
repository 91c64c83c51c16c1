package app.util4

import android.content.Intent
import android.os.Parcelable
import java.io.Serializable
import java.util.Locale
import kotlin.reflect.KClass

object IntentExtrasHelper {
    /**
     * Retrieves the data from the proper intent extra based on the given parameters.
     *
     * @param intent The intent on which extra is being retrieved.
     * @param id The id of the extra.
     * @param typeClass The type of the extra.
     * @return The value of the extra, or null if the intent has no such extra.
     */
    fun <T> getExtra(intent: Intent, id: String, typeClass: KClass<*>): T? {
        // The type is matched by lowercase simple class name, so Kotlin Int maps to "int" and
        // java.lang.Integer to "integer".
        val type = typeClass.java.simpleName
        val key = type.lowercase(Locale.ROOT)
        var anyValue: Any?

        if (!intent.hasExtra(id)) {
            // A missing extra returns null before any typed lookup, so the default values below
            // are only reached when the key exists.
            return null
        }

        when (key) {
            "boolean" -> {
                anyValue = intent.getBooleanExtra(id, false)
            }

            "byte" -> {
                // Each default here only matters when the stored extra has a different type than
                // requested.
                anyValue = intent.getByteExtra(id, (-1).toByte())
            }

            "short" -> {
                anyValue = intent.getShortExtra(id, (-1).toShort())
            }

            "long" -> {
                anyValue = intent.getLongExtra(id, -1)
            }

            "char" -> {
                anyValue = intent.getCharExtra(id, ' ')
            }

            "int", "integer" -> {
                anyValue = intent.getIntExtra(id, -1)
            }

            "double" -> {
                anyValue = intent.getDoubleExtra(id, Double.NaN)
            }

            "float" -> {
                anyValue = intent.getFloatExtra(id, Float.NaN)
            }

            else -> {
                // Parcelable is checked before Serializable, so a class that is both is read as
                // Parcelable.
                if (Parcelable::class.java.isAssignableFrom(typeClass.java)) {
                    val extra = intent.getParcelableExtra<Parcelable>(id)
                    // A null extra makes this cast throw rather than returning null.
                    anyValue = extra as Any
                } else if (Serializable::class.java.isAssignableFrom(typeClass.java)) {
                    val extra = intent.getSerializableExtra(id)
                    anyValue = extra as Any
                } else {
                    // A type that is neither primitive, Parcelable nor Serializable is rejected.
                    throw IllegalArgumentException()
                }
            }
        }

        // The cast to T is unchecked because of erasure, so a wrong T fails later at the caller.
        return (anyValue as? T)
    }

    /**
     * Inserts a new extra into intent from the given parameters.
     *
     * @param intent The intent for which the extra is being inserted.
     * @param id The id of the extra.
     * @param typeClass The type of the extra.
     * @param value The value of the extra.
     */
    fun <T> putExtra(intent: Intent, id: String, typeClass: KClass<*>, value: T) {
        val type = typeClass.java.simpleName
        val key = type.lowercase(Locale.ROOT)

        // Keys must match getExtra's so a value written here is read back with the same typed
        // getter.
        when (key) {
            "boolean" -> {
                // Each cast throws if the value does not match typeClass, including a null value.
                intent.putExtra(id, value as Boolean)
            }

            "byte" -> {
                intent.putExtra(id, value as Byte)
            }

            "short" -> {
                intent.putExtra(id, value as Short)
            }

            "long" -> {
                intent.putExtra(id, value as Long)
            }

            "char" -> {
                intent.putExtra(id, value as Char)
            }

            "int", "integer" -> {
                intent.putExtra(id, value as Int)
            }

            "double" -> {
                intent.putExtra(id, value as Double)
            }

            "float" -> {
                intent.putExtra(id, value as Float)
            }

            else -> {
                // Same Parcelable-first order as getExtra, so both sides agree on the storage
                // form.
                if (Parcelable::class.java.isAssignableFrom(typeClass.java)) {
                    intent.putExtra(id, value as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(typeClass.java)) {
                    intent.putExtra(id, value as Serializable)
                } else {
                    throw IllegalArgumentException()
                }
            }
        }
    }
}
