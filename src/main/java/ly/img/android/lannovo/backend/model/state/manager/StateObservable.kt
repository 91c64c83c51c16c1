/*
 * Base for state objects that report changes to a handler and to local callbacks. An object is
 * bound either by attachToHandler with a StateHandler, which also registers it with that handler's
 * event tracker, or by attach with a SettingsProvider2, which marks it attached. Both keep the
 * handler only weakly, and both reject a handler whose product conflicts with an already known
 * one. Notifications reach the tracker and callbacks only while bound to a StateHandler and not
 * frozen. getState and the other lookups resolve further models through the bound handler.
 */
package ly.img.android.lannovo.backend.model.state.manager

import android.os.Parcel
import android.util.Log

import java.lang.ref.WeakReference

import ly.img.android.Feature
import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.utils.CallbackSet
import kotlin.reflect.KClass

abstract class StateObservable<EventEnum : Enum<*>>() {

    /**
     * Held weakly so this object does not keep its handler alive; once the handler is collected,
     * lookups see null.
     */
    private var stateHandlerRef: WeakReference<SettingsProvider2?> = WeakReference(null)

    /**
     * Lets lookups tell an object that was never bound, which throws, apart from one whose handler
     * has since gone.
     */
    private var bound = false
    /**
     * Set only by attach; Settings.saveToHistory skips objects attached this way.
     */
    protected var attached = false
    private val callbacks = CallbackList()
    /**
     * UNKNOWN means no product is fixed yet, so any handler's product is accepted and adopted.
     */
    protected var product: BRIVATIXProduct? = BRIVATIXProduct.UNKNOWN


    /**
     * Reads in the order writeToParcel wrote: class, then product. check throws unless the stored
     * class is this class or a subclass of it.
     */
    protected constructor(source: Parcel?) : this() {
        if (source != null) {
            val defaultClass = this::class.java
            check(defaultClass.isAssignableFrom(source.readSerializable() as Class<*>))

            product = source.readSerializable() as BRIVATIXProduct?
        }
    }

    open val isFrozen: Boolean
        get() = false

    @Synchronized
    open fun addCallback(listener: StateChangeListener) {
        // Frozen objects reject callbacks with an exception, while removeCallback below only logs.
        if (isFrozen) {
            throw RuntimeException(this.javaClass.name
                    + " is frozen and can not have an callback")
        }
        callbacks.add(listener)
    }

    @Synchronized
    open fun removeCallback(listener: StateChangeListener) {
        if (isFrozen) {
            Log.w("Settings", this.javaClass.name
                    + " Object is frozen and can not have an callback")
            return
        }
        callbacks.remove(listener)
    }

    @Deprecated("")
    constructor(eventClass: Class<out Enum<*>>) : this()

    open fun writeToParcel(dest: Parcel, flags: Int) {
        val defaultClass = this::class.java
        dest.writeSerializable(defaultClass)

        dest.writeSerializable(product)
    }

    protected open fun onAttached() {

    }

    open fun attachToHandler(handler: StateHandler) {
        val oldProduct = this.product
        this.product = handler.getProduct()

        // For example, an object with product UNKNOWN adopts the handler's product; one that
        // already has product A and meets a handler with product B throws.
        if (oldProduct != BRIVATIXProduct.UNKNOWN && this.product != oldProduct) {
            throw IllegalArgumentException(
                    "Mixed Settings, found " + oldProduct + " Settings in " + this.product + " config"
            )
        }

        this.stateHandlerRef = WeakReference(handler)
        this.bound = true
        // onAttached runs before the object is registered with the event tracker.
        this.onAttached()
        handler.eventTracker.register(this)
    }

    /**
     * Unlike attachToHandler, no event tracker registration happens here.
     */
    open fun attach(handler: SettingsProvider2) {
        val oldProduct = product
        product = handler.getProduct()
        if (oldProduct != BRIVATIXProduct.UNKNOWN && product != oldProduct) {
            throw IllegalArgumentException(
                    "Mixed Settings, found " + oldProduct + " Settings in " + product + " config"
            )
        }

        attached = true
        this.stateHandlerRef = WeakReference(handler)
        this.bound = true
        this.onAttached()
    }

    open fun detachFromHandler(handler: StateHandler?) {
        val oldHandler = stateHandlerRef.get()
        // The old handler's tracker is unregistered only when it is a StateHandler other than the
        // new one; passing the same handler keeps the registration.
        if (oldHandler is StateHandler && oldHandler !== handler) {
            oldHandler.eventTracker.unregister(this)
        }
        bound = false
        this.stateHandlerRef = WeakReference(handler)
    }


    protected open fun notifyChanged(key: String) {
        notifyListeners(key, false)
    }

    protected open fun notifyListeners(key: String, isRevert: Boolean) {
        if (isFrozen) {
            return
        }

        // A handler that is not a StateHandler gets nothing, and local callbacks are skipped as
        // well.
        val handler = stateHandler
        if (handler != null) {
            if (key != null) {
                handler.eventTracker.triggerEvent(
                    key,
                    isRevert
                )
            }

            for (listener in callbacks) {
                listener.onStateChanged(key)
            }
        }
    }

    /**
     * Falls back to the bound handler's product while the own product is UNKNOWN; this throws when
     * no handler is held.
     */
    val productControl: BRIVATIXProduct?
        get() = if (product != BRIVATIXProduct.UNKNOWN) {
            product
        } else {
            boundHandler!!.getProduct()
        }

    protected open val stateHandler: StateHandler?
        get() {
            val handler = boundHandler
            return if (handler is StateHandler) handler else null
        }

    protected open val boundHandler: SettingsProvider2?
        get() = stateHandlerRef.get()


    /**
     * Resolution order: a StateHandler supplies the model; otherwise Settings classes come from
     * the handler; otherwise a SettingsList supplies it; as a last resort a new unattached
     * instance is made, with reflection errors wrapped in RuntimeException.
     */
    open fun <StateClass : StateObservable<*>> getState(stateClass: Class<StateClass>): StateClass {
        val handler = stateHandlerRef.get()
        if (handler == null && !bound) {
            throw StateUnboundedException()
        }
        if (handler is StateHandler) {
            return handler.getStateModel(stateClass)
        }
        if (Settings::class.java.isAssignableFrom(stateClass)) {
            return handler!!.getSettings(stateClass)
        }
        return if (handler is SettingsList) {
            handler.getSettingsModel(stateClass)
        } else
            try {
                stateClass.newInstance()
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            } catch (e: InstantiationException) {
                throw RuntimeException(e)
            }
    }

    fun <StateClass : StateObservable<*>> getStateModel(stateClass: Class<StateClass>): StateClass = getState(stateClass)

    open fun <StateClass : StateObservable<*>> getStateByRef(typeClass: KClass<StateClass>): StateClass {
        return getState(typeClass.java)
    }

    protected fun hasFeature(feature: Feature): Boolean {
        return productControl!!.hasFeature(feature)
    }

    protected open fun hasState(stateClass: Class<out Settings<*>>): Boolean {
        val handler = stateHandlerRef.get()
        if (handler == null && !bound) {
            throw StateUnboundedException()
        }

        // Only a StateHandler can report models; any other handler answers false.
        return if (handler is StateHandler) {
            handler.hasStateModel(stateClass)
        } else false
    }

    /**
     * Returns the isLocked value of the named Settings object, and false when there is none or no
     * StateHandler is bound.
     */
    protected open fun isSettingEnabled(key: String): Boolean {
        val handler = stateHandlerRef.get()
        if (handler == null && !bound) {
            throw StateUnboundedException()
        }

        if (handler is StateHandler) {
            val stateObservable = handler.getStateByName(key, StateObservable::class.java)
            if (stateObservable is Settings<*>) {
                return stateObservable.isLocked
            }
        }

        return false
    }

    protected open val isAttachedToHandler: Boolean
        get() {
            val stateHandler = boundHandler
            return stateHandler is StateHandler
        }

    @Deprecated("")
    open class StateUnbindedException internal constructor() : RuntimeException("This stateClass model must be attached to a StateHandler before you can call this action")

    /**
     * Extends the deprecated type, so code catching either one still catches this one.
     */
    open class StateUnboundedException : StateUnbindedException()

    private class CallbackList : CallbackSet<StateChangeListener>()
}
