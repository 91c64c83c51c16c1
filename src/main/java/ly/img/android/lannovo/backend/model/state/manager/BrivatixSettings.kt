package ly.img.android.lannovo.backend.model.state.manager

import android.os.Parcel
import android.util.Log
import ly.img.android.Feature
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings
import ly.img.android.lannovo.backend.model.state.EditorShowState
import kotlin.reflect.KProperty

/**
 * Settings whose values are declared as [PropertyImpl] delegates. The values are kept in declaration
 * order, which gives the parcel layout and the value dump that history snapshots compare and
 * revert.
 */
abstract class BrivatixSettings : Settings<BrivatixSettings.Event> {

    /** Settings name their events as string keys, not as enum constants. */
    enum class Event {}

    private val properties = ArrayList<PropertyImpl<*>>()

    /** Values read from a parcel, handed to the properties as they register. */
    private var parceledValues: Array<Any?>? = null

    constructor() : super()

    protected constructor(parcel: Parcel?) : super(parcel) {
        if (parcel != null) {
            val count = parcel.readInt()
            parceledValues = Array(count) { parcel.readValue(javaClass.classLoader) }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(properties.size)
        for (property in properties) {
            val start = dest.dataPosition()
            try {
                dest.writeValue(property.value)
            } catch (e: RuntimeException) {
                // A value that a parcel cannot hold is written as null.
                dest.setDataPosition(start)
                dest.setDataSize(start)
                dest.writeValue(null)
            }
        }
    }

    /** False when the licence does not cover this settings' feature. */
    open fun isFeatureEnabled(): Boolean = true

    override val isLocked: Boolean
        get() = !isFeatureEnabled()

    /** Whether a value that belongs to the given feature may be changed. */
    open fun isFeatureAvailable(feature: Feature?): Boolean = feature == null || hasFeature(feature)

    /** Asks for a new preview render, so that the current values are drawn. */
    fun markDirty() {
        stateHandler?.getStateModel(EditorShowState::class.java)?.invalidatePreview()
    }

    /** Persistent settings go into the settings list handed back with the result. */
    open fun isPersistent(): Boolean = true

    /** True when any value differs from its default. */
    open fun hasNonDefaults(): Boolean = properties.any { it.value != it.default }

    /** Also asked by the base constructor, before [properties] is made: no values are registered yet then. */
    @Suppress("SENSELESS_COMPARISON", "UNNECESSARY_SAFE_CALL")
    fun hasRevertibleValues(): Boolean = canRevert && properties?.any { it.strategy != RevertStrategy.NONE } == true

    /** Settings that take no part in undo and revert (the main menu's) answer false. */
    open val canRevert: Boolean get() = true

    /**
     * Completes the tool and option lists of a UI config once it is attached (the product and the
     * licensed features are known then).
     */
    protected open fun updateToolsAndOptions() {}

    override fun onAttached() {
        super.onAttached()
        updateToolsAndOptions()
    }

    fun createValueDump(): Array<Any?> = Array(properties.size) { properties[it].dump() }

    fun getChangeMarkers(): Array<Boolean?> =
        Array(properties.size) { properties[it].isChangeMarker && properties[it].strategy != RevertStrategy.NONE }

    /** Writes the dumped values back; true when one of them changed. */
    fun revertValues(valueDump: Array<Any?>?): Boolean {
        if (valueDump == null) return false
        var reverted = false
        for (index in properties.indices) {
            if (index < valueDump.size && properties[index].revertTo(valueDump[index])) {
                reverted = true
            }
        }
        return reverted
    }

    private fun register(property: PropertyImpl<*>): Int {
        properties.add(property)
        return properties.size - 1
    }

    /**
     * A settings value. [isChangeMarker] values count when history decides whether anything was
     * changed; setting a value sends each of [eventNames]. A value tied to a [feature] is only
     * changed while that feature is available. The optional [initValue] makes the first value,
     * [getter] and [setter] filter reads and writes, and [onChange] hears every accepted change.
     */
    open class PropertyImpl<T> @JvmOverloads constructor(
        @Suppress("UNCHECKED_CAST") internal val default: T = null as T,
        private val type: Class<*>? = null,
        internal val strategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        internal val isChangeMarker: Boolean = true,
        private val eventNames: Array<String> = emptyArray(),
        private val feature: Feature? = null,
        private val initValue: (() -> T)? = null,
        private val getter: ((T) -> T)? = null,
        private val setter: ((T) -> T)? = null,
        private val onChange: ((T) -> Unit)? = null
    ) {
        private var settings: BrivatixSettings? = null
        private var index = -1

        @Volatile
        private var current: Any? = UNSET

        internal var value: T
            @Suppress("UNCHECKED_CAST")
            get() {
                if (current === UNSET) current = initValue?.invoke() ?: default
                return current as T
            }
            set(newValue) {
                current = newValue
            }

        operator fun provideDelegate(thisRef: BrivatixSettings, property: KProperty<*>): PropertyImpl<T> {
            settings = thisRef
            index = thisRef.register(this)
            val parceled = thisRef.parceledValues
            if (parceled != null && index < parceled.size) {
                @Suppress("UNCHECKED_CAST")
                current = parceled[index] as T
            }
            return this
        }

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            val result = value
            return getter?.invoke(result) ?: result
        }

        operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
            val owner = settings
            if (feature != null && owner != null && !owner.isFeatureAvailable(feature)) {
                Log.w("BrivatixSettings", "${property.name} needs the feature $feature, which the licence does not cover.")
                return
            }
            if (type != null && newValue != null && !type.isInstance(newValue)) {
                throw IllegalArgumentException("${property.name} takes $type, not ${newValue!!::class.java}")
            }
            val filtered = if (setter != null) setter.invoke(newValue) else newValue
            if (filtered != value || (filtered != null && filtered is MutableCollection<*>)) {
                value = filtered
                onChange?.invoke(filtered)
                if (owner != null) {
                    for (name in eventNames) owner.notifyChanged(name)
                }
            }
        }

        internal fun dump(): Any? = when (strategy) {
            RevertStrategy.NONE -> null
            RevertStrategy.CLONE_REVERT -> Settings.SaveState.clone(value)
            RevertStrategy.SETTINGS_LIST_REVERT -> (value as? List<*>)?.map { it }
            RevertStrategy.REVERTIBLE_INTERFACE -> (value as? StateSnapshot<*>)?.createSaveState()
            else -> value
        }

        @Suppress("UNCHECKED_CAST")
        internal fun revertTo(saved: Any?): Boolean {
            when (strategy) {
                RevertStrategy.NONE -> return false
                RevertStrategy.REVERTIBLE_INTERFACE -> {
                    val snapshot = value as? StateSnapshot<Any?> ?: return false
                    snapshot.revertState(saved)
                }
                RevertStrategy.SETTINGS_LIST_REVERT -> {
                    val list = value as? MutableList<Any?> ?: return false
                    if (list == saved) return false
                    list.clear()
                    (saved as? List<*>)?.forEach { item ->
                        if (item is AbsLayerSettings) list.add(item)
                    }
                }
                RevertStrategy.CLONE_REVERT -> {
                    if (value == saved) return false
                    value = Settings.SaveState.clone(saved) as T
                }
                else -> {
                    if (value == saved) return false
                    value = saved as T
                }
            }
            val owner = settings
            if (owner != null) {
                for (name in eventNames) owner.notifyListeners(name, true)
            }
            return true
        }
    }

    private object UNSET
}
