package ly.img.android.lannovo.backend.layer

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection

/** Creates a property reference and registers it with the Kotlin reflection factory. */
fun createPropertyReference(
    owner_type: Class<*>,
    property_name: String,
    property_signature: String,
    flags: Int
): PropertyReference1Impl = PropertyReference1Impl(owner_type, property_name, property_signature, flags).also {
    // Registering through Reflection.property1 lets the reflection factory supply the final
    // reference; the value returned is still the reference created here.
    Reflection.property1(it)
}
