/*
 * Snapshots and restores the fields of a settings object through reflection. While the object is
 * built, and again on attachToHandler, registerRevertibleFields scans the concrete class's
 * declared fields for RevertibleField and caches each field with its annotation in
 * revertibleFields, and the result decides whether the object is revertible. A SaveState copies
 * each cached field according to its RevertStrategy. Later, revertTo writes back the fields whose
 * current value differs from the snapshot. After that, revert announces again every key that
 * notifyListeners recorded for this class. Frozen copies from createFrozenCopy ignore revert and
 * send no notifications.
 */
package ly.img.android.lannovo.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import androidx.annotation.Keep

import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

import kotlin.NotImplementedError

import ly.img.android.lannovo.backend.model.chunk.NetworkErrorListener
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings
import ly.img.android.lannovo.backend.model.state.HistoryState

/**
 * Base for settings that can be snapshotted into a SaveState and restored; revertibility depends
 * on fields annotated with RevertibleField or, for BrivatixSettings, on its own value dump.
 */
abstract class Settings<EventEnum : Enum<*>> : StateObservable<EventEnum>, Cloneable, Parcelable {

    /**
     * Prefix that marks a notification key as belonging to this class; notifyListeners records
     * only keys that start with it.
     */
    private val simpleName = this::class.java.simpleName
    /**
     * Sent once after a successful revert. notifyListeners never records it, so a later revert
     * does not replay it.
     */
    private val revertedStateKey = "$simpleName.STATE_REVERTED"
    /**
     * Keyed by Field, so a second scan on attach replaces the existing entries instead of
     * duplicating them; only fields declared directly on the concrete class are ever added.
     */
    protected val revertibleFields: MutableMap<Field, RevertibleField> = ConcurrentHashMap()
    /**
     * Set by saveToHistory to the snapshot that it hands to HistoryState.
     */
    internal var saveState: SaveState? = null
    /**
     * True only on copies made by createFrozenCopy; such copies ignore revert, drop notifications
     * and reject new callbacks.
     */
    final override var isFrozen = false
        private set

    /**
     * Fair lock guarding changedKeys, which notifyListeners adds to and revert copies from.
     */
    private val lock: Lock = ReentrantLock(true)
    private val changedKeys = HashSet<String>()
    /**
     * Computed once during construction and computed again in attachToHandler.
     */
    private var revertible = registerRevertibleFields()

    constructor() : super()

    @Deprecated("")
    constructor(eventClass: Class<out Enum<*>>) : super(eventClass)

    protected constructor(source: Parcel?) : super(source)

    /**
     * StateObservable.isSettingEnabled returns this value for the named settings object.
     */
    abstract val isLocked: Boolean

    /**
     * Writes only what the base class writes, the concrete class and the product; no field values
     * go into the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The base attach runs first, then the fields are scanned again and revertible is refreshed.
     */
    override fun attachToHandler(handler: StateHandler) {
        super.attachToHandler(handler)
        revertible = registerRevertibleFields()
    }

    /**
     * The flag set inside firstOrNull records that the found annotation is a RevertibleField, so
     * the non-null assertion cannot fail when the flag is set. Any exception while reading
     * annotations or making the field accessible is logged, and that field is skipped. The result
     * is true when at least one field was registered, or when this is BrivatixSettings with
     * revertible values.
     */
    private fun registerRevertibleFields(): Boolean {
        val clazz = this::class.java
        for (field in clazz.declaredFields) {
            var isRevertible = false
            try {
                val revertibleField = field.declaredAnnotations.firstOrNull {
                    if (it.annotationClass == RevertibleField::class) {
                        isRevertible = true
                        return@firstOrNull true
                    }
                    false
                } as? RevertibleField

                if (isRevertible) {
                    field.isAccessible = true
                    revertibleFields[field] = revertibleField!!
                }
            } catch (e: Exception) {
                Log.w("Settings", "ValueField \"" + field.name + "\" is not revertible.", e)
            }

        }
        // For example, a class with no annotated fields is still revertible when it is
        // BrivatixSettings and hasRevertibleValues() returns true.
        return revertibleFields.size > 0 || this is BrivatixSettings && this.hasRevertibleValues()
    }

    /**
     * Returns null for non-revertible objects; SettingsListItem relies on that to store no
     * snapshot for such layers.
     */
    open fun createSaveState2(): SaveState? = if (revertible) SaveState(this) else null

    /**
     * Only the copy returned by clone() is marked frozen. If cloning is refused, the receiver
     * itself is returned and stays unfrozen.
     */
    open fun <T : Settings<*>> createFrozenCopy(): T {
        try {
            val clone = clone() as Settings<*>
            clone.isFrozen = true
            @Suppress("UNCHECKED_CAST")
            return clone as T
        } catch (e: CloneNotSupportedException) {
            @Suppress("UNCHECKED_CAST")
            return this as T
        }

    }

    /**
     * Runtime retention lets registerRevertibleFields find the annotation by reflection.
     * isNonHasChangesMarker keeps a field out of nonEquals but still restores it.
     * isOnlyHasChangesMarker keeps a field in nonEquals but revertTo never writes it back.
     * strategy picks how the value is dumped and restored.
     */
    @Keep
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FIELD)
    annotation class RevertibleField constructor(
            val isNonHasChangesMarker: Boolean = false,
            val isOnlyHasChangesMarker: Boolean = false,
            val strategy: RevertStrategy = RevertStrategy.PRIMITIVE) {
    }

    open fun isRevertible(): Boolean {
        return revertible
    }

    /**
     * Does nothing on a frozen object, throws when the object is not revertible, and only logs on
     * a null snapshot. Listeners hear about the change only when revertTo reports that something
     * changed; each recorded key is sent with isRevert true, and revertedStateKey is sent last
     * with false.
     */
    open fun revert(saveState: SaveState?) {
        if (isFrozen) {
            return
        }
        if (revertible) {
            if (saveState == null) {
                Log.w("Settings", "A revert without a saveState are ignored.")
            } else if (saveState.revertTo(this)) {

                val cKeys: HashSet<String>
                // The keys are copied under the lock and the lock is released before notifying, so
                // listeners may trigger further notifications without the set changing during
                // iteration.
                lock.lock()
                cKeys = HashSet(changedKeys)
                lock.unlock()

                for (key in cKeys) {
                    notifyListeners(key, true)
                }
                notifyListeners(revertedStateKey, false)
            }
        } else {
            throw RuntimeException("" +
                    "\n The Settings class \"" + this.javaClass + "\" is not revertible " +
                    "please check #isRevertible()")
        }
    }

    /**
     * Runs only when the object was not attached through attach(SettingsProvider2) and is
     * revertible. It records the current snapshot as this class's initial state in HistoryState,
     * and getState throws StateUnboundedException if the object was never bound.
     */
    open fun saveToHistory() {
        if (!attached && revertible) {
            saveState = SaveState(this)
            val historyState = getState(HistoryState::class.java)
            historyState.setInitialState(this::class.java, saveState)
        }
    }

    override fun notifyChanged(key: String) {
        notifyListeners(key, false)
    }

    /**
     * Records a key only if it is simpleName followed by '.' or '_' and more text. For simpleName
     * FooSettings, "FooSettings.COLOR" is recorded, while "FooSettingsX" and
     * "FooSettings.STATE_REVERTED" are not. Being a set, repeated keys are kept once.
     */
    override fun notifyListeners(key: String, isRevert: Boolean) {
        // Keys of this settings class are remembered so that a revert can notify them again
        if (key.startsWith(simpleName) && key.length > simpleName.length && key != revertedStateKey && (key[simpleName.length] == '.' || key[simpleName.length] == '_')) {
            lock.lock()
            changedKeys.add(key)
            lock.unlock()
        }
        // Every key is forwarded, recorded or not; the base call drops it when frozen.
        super.notifyListeners(key, isRevert)
    }

    /**
     * Snapshot mapping field name to dumped value, plus the BrivatixSettings value dump and change
     * markers when present.
     */
    open class SaveState internal constructor(settings: Settings<*>) : HashMap<String, Any?>() {

        /**
         * Names of fields marked isNonHasChangesMarker; nonEquals skips them, but revertTo still
         * restores them.
         */
        private val compareIgnore = HashSet<String>()
        /**
         * Set only for BrivatixSettings; isChangeMarker is read index by index alongside it to
         * pick the entries nonEquals compares.
         */
        private var valueDump: Array<Any?>?
        private var isChangeMarker: Array<Boolean?>?
        private var type: String? = null

        init {
            valueDump = null
            isChangeMarker = null
            val clazz = settings.javaClass
            type = clazz.toString()
            for ((field, value1) in settings.revertibleFields) {
                try {
                    // A null dump, from a null value or the NONE strategy, is not stored, so a
                    // later lookup of that field name yields null.
                    val dump = createDumpByStrategy(field.get(settings), value1.strategy)
                    if (dump != null) {
                        if (value1.isNonHasChangesMarker) {
                            compareIgnore.add(field.name)
                        }
                        put(field.name, dump)
                    }
                } catch (e: IllegalAccessException) {
                    // An unreadable field is logged and left out of the snapshot.
                    Log.w("Settings", "Value \"" + field.name + "\" is not readable.", e)
                }

            }
            if (settings is BrivatixSettings) {
                valueDump = settings.createValueDump()
                isChangeMarker = settings.getChangeMarkers()
            }
        }

        /**
         * Reports the value dump's length when one exists. nonEquals compares entries.size, so its
         * field count check is unaffected.
         */
        override val size: Int
            get() {
                val vDump = valueDump
                if (vDump != null) {
                    return vDump.size
                }
                return super.size
            }

        @Suppress("UNCHECKED_CAST")
        private fun valuesDiffer(firstIt: Any?, secondIt: Any?, context: String): Boolean {
            if (firstIt == null || secondIt == null) {
                return firstIt !== secondIt
            }
            when (firstIt) {
                is List<*> -> if (secondIt is List<*>) {
                    if (firstIt.size != secondIt.size) return true
                    firstIt.indices.any {
                        valuesDiffer(firstIt[it], secondIt[it], context)
                    }.run { return this }
                }
                is Map<*, *> -> if (secondIt is Map<*, *>) {
                    if (firstIt.size != secondIt.size) return true
                    firstIt.keys.any {
                        valuesDiffer(firstIt[it], secondIt[it], context)
                    }.run { return this }
                }
                is Set<*> -> if (secondIt is Set<*>) {
                    if (firstIt.size != secondIt.size) return true
                    return firstIt.any {
                        !secondIt.contains(it)
                    }
                }
                is AbsLayerSettings -> if (firstIt::class.java == secondIt::class.java) {
                    return false
                }
            }

            if (firstIt is Settings<*> && secondIt is Settings<*>) {
                // Settings objects differ when their classes differ; otherwise fresh snapshots of
                // both are compared.
                return firstIt::class.java != secondIt::class.java ||
                        SaveState(firstIt).nonEquals(SaveState(secondIt))

            } else if (firstIt === secondIt || firstIt == secondIt) {
                return false
            }

            // Numbers and numeric strings count as equal within a small tolerance
            val d1: Double?
            val d2: Double?

            if (firstIt is Number) {
                d1 = firstIt.toDouble()
            } else {
                d1 = firstIt.toString().toDoubleOrNull()
            }

            if (secondIt is Number) {
                d2 = secondIt.toDouble()
            } else {
                d2 = secondIt.toString().toDoubleOrNull()
            }

            // For example, 1.00005 and 1.0 differ by 0.00005, which is within 0.0001, so they
            // count as equal, and the string "0.5" equals the Double 0.5.
            if (d1 != null && d2 != null) {
                if (Math.abs(d1 - d2) <= 0.0001) {
                    return false
                }
            }

            // The last chance for equality is NetworkErrorListener.isEqualTo; any other pair
            // reaching this point differs.
            return if (firstIt is NetworkErrorListener && secondIt is NetworkErrorListener) {
                !firstIt.isEqualTo(secondIt)
            } else true


        }

        /**
         * A null snapshot always differs.
         */
        open fun nonEquals(other: SaveState?): Boolean {
            if (other == null) {
                return true
            }

            // Counts stored field entries, not the overridden size, so a differing number of
            // stored fields means a change.
            if (this.entries.size != other.entries.size) {
                return true
            }

            for ((key, value1) in entries) {
                // A key missing from the other snapshot reads as null there.
                if (!compareIgnore.contains(key) && valuesDiffer(value1, other[key], key)) {
                    return true
                }
            }
            // Snapshots without a value dump are compared by their fields alone; when both carry
            // one, they are assumed to be of matching length.
            val vDump = valueDump ?: return other.valueDump != null
            val oDump = other.valueDump ?: return true
            for (i in vDump.indices) {
                // Only indices whose marker is exactly true are compared; false or null markers
                // are skipped.
                val needCompare = isChangeMarker!![i] == true
                if (needCompare && valuesDiffer(vDump[i], oDump[i], "Value at index:$i")) {
                    return true
                }
            }
            return false
        }


        /**
         * Iterates the target's registered fields, not the snapshot's keys, and skips fields
         * marked isOnlyHasChangesMarker. Only fields whose current value differs from the snapshot
         * are written. The method returns true when any field, or the BrivatixSettings value dump,
         * was reverted.
         */
        open fun revertTo(settings: Settings<*>): Boolean {
            var has_reverted_a_value = false
            for ((field, value1) in settings.revertibleFields) {
                if (!value1.isOnlyHasChangesMarker) {
                    try {
                        val key = field.name
                        val lsValue = this[key]
                        val currentValue = field.get(settings)

                        if (valuesDiffer(currentValue, lsValue, key)) {
                            has_reverted_a_value = true
                            if (value1.strategy == RevertStrategy.CLONE_REVERT) {
                                // A fresh clone is assigned, so the snapshot's own copy stays
                                // unchanged for later reverts.
                                field.set(settings, clone(lsValue))
                            } else if (value1.strategy == RevertStrategy.REVERTIBLE_INTERFACE) {
                                // The live object reverts itself to the state it produced earlier;
                                // nothing happens when the field is null.
                                val stateSnapshot = currentValue as StateSnapshot<Any?>?
                                if (currentValue != null) {
                                    stateSnapshot!!.revertState(lsValue)
                                }
                            } else if (value1.strategy == RevertStrategy.SETTINGS_LIST_REVERT) {
                                // If the snapshot holds no list, for example because the field was
                                // null when dumped, the live list is left alone.
                                if (lsValue is List<*>) {
                                    val settingsList = field.get(settings)
                                    @Suppress("UNCHECKED_CAST")
                                    val newListValue = settingsList as MutableList<Any?>?

                                    if (newListValue != null) {
                                        // The live list is refilled in place with the snapshot's
                                        // layer objects, each first reverted to its own saved
                                        // state; entries that are not SettingsListItem are
                                        // dropped.
                                        newListValue.clear()
                                        for (stackItem in lsValue) {
                                            if (stackItem is SettingsListItem) {
                                                stackItem.revert()
                                                newListValue.add(stackItem.layerSettings)
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A null snapshot value is not assigned to a primitive field,
                                // since Field.set rejects null for primitives.
                                if (!field.type.isPrimitive || lsValue != null) {
                                    field.set(settings, lsValue)
                                }
                            }
                            has_reverted_a_value = true
                        }
                    } catch (e: IllegalAccessException) {
                        Log.w("Settings", "Value \"" + field.name + "\" is not revertible.", e)
                    }

                }
            }
            if (settings is BrivatixSettings) {
                // revertValues is called before the OR, so it runs even when a field was already
                // reverted.
                val isReverted = settings.revertValues(valueDump) || has_reverted_a_value
                has_reverted_a_value = isReverted
            }
            return has_reverted_a_value
        }

        /**
         * Pairs a layer object with its own snapshot taken when the list was dumped. Detachable
         * layers, UI layers and non-revertible layers get no snapshot, so revert leaves their
         * contents as they are and only their place in the list is restored.
         */
        protected class SettingsListItem(settings: AbsLayerSettings) {
            internal val layerSettings: AbsLayerSettings
            private val saveState: SaveState?

            init {
                layerSettings = settings
                saveState = if (layerSettings.isDetachable || layerSettings.isUILayer) null else layerSettings.createSaveState2()
            }

            fun revert() {
                if (saveState != null) {
                    layerSettings.revert(saveState)
                }
            }

            /**
             * Two items are equal when their layers have the same class and both snapshots are
             * equal by nonEquals, or both are null.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other)
                    return true
                if (other == null)
                    return false
                if (SettingsListItem::class.java != other::class.java)
                    return false

                val item = other as SettingsListItem

                if (layerSettings::class.java != item.layerSettings::class.java) {
                    return false
                }

                if (saveState != null) {
                    if (saveState.nonEquals(item.saveState)) {
                        return false
                    }
                } else if (item.saveState != null) {
                    return false
                }

                return true
            }

            override fun hashCode(): Int {
                var result = layerSettings.hashCode()
                result = 31 * result + (saveState?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "SettingsListHistoryItem{" +
                        "layerSettings=" + layerSettings::class.java +
                        ", saveState=" + saveState +
                        '}'.toString()
            }
        }

        companion object {

            /**
             * Writes the value into a Parcel and reads it back with the value's class loader to
             * get a separate copy. The rewind to position 0 is needed, because reading starts
             * where the write ended.
             */
            @JvmStatic
            fun clone(value: Any?): Any? {
                if (value == null) {
                    return null
                }
                val parcel = Parcel.obtain()
                parcel.writeValue(value)
                parcel.setDataPosition(0)
                val obj = parcel.readValue(value::class.java.classLoader)
                parcel.recycle()
                return obj
            }

            @JvmStatic
            fun cloneSettingsList(value: Any?): Any? {
                if (value == null) {
                    return null
                } else if (value is List<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val inputStack = value as List<AbsLayerSettings>
                    val outputStack = ArrayList<SettingsListItem>(inputStack.size)
                    for (layerSettings in inputStack) {
                        outputStack.add(SettingsListItem(layerSettings))
                    }

                    return outputStack
                } else
                    throw RuntimeException("SETTINGS_LIST_REVERT Strategy for type ${value::class.java} is not possible")
            }

            @JvmStatic
            protected fun createDumpByStrategy(value: Any?, strategy: RevertStrategy): Any? {
                if (value == null) {
                    return null
                }
                when (strategy) {
                    RevertStrategy.NONE -> return null
                    RevertStrategy.PRIMITIVE -> return value
                    RevertStrategy.CLONE_REVERT -> return clone(value)
                    RevertStrategy.SETTINGS_LIST_REVERT -> return cloneSettingsList(value)
                    RevertStrategy.REVERTIBLE_INTERFACE -> return (value as StateSnapshot<*>).createSaveState()
                    else -> throw NotImplementedError("Strategy: " + strategy.name)
                }
            }

            @JvmStatic
            protected fun unwrapDumpByStrategy(value: Any?, strategy: RevertStrategy): Any? {
                when (strategy) {
                    RevertStrategy.CLONE_REVERT -> return clone(value)
                    else -> return value
                }
            }
        }
    }
}
