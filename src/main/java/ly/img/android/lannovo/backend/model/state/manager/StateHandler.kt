package ly.img.android.lannovo.backend.model.state.manager

import android.content.Context
import android.content.ContextWrapper
import ly.img.android.BRIVATIXProduct
import ly.img.android.Feature
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings
import ly.img.android.lannovo.backend.model.state.AbsUILayerState
import ly.img.android.lannovo.backend.model.state.SaveSettings
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Holds the live settings and states of one editor session. It takes over the settings of the
 * [SettingsList] it is started with, makes every other state on first request, and owns the
 * event dispatcher that delivers their change events to registered receivers.
 */
class StateHandler(
    val context: Context,
    private val product: BRIVATIXProduct,
    settingsList: SettingsList
) : SettingsProvider2 {

    private val stateModels = ConcurrentHashMap<Class<*>, StateObservable<*>>()

    /** Delivers the change events of the states to the registered receivers. */
    val eventTracker: EventDistributor = SettingsList.eventDispatcherClass.getConstructor(StateHandler::class.java).newInstance(this)

    init {
        for ((key, state) in settingsList.states) {
            stateModels[key] = state
        }
        for (state in stateModels.values) {
            state.attachToHandler(this)
        }
    }

    override fun getProduct(): BRIVATIXProduct = product

    fun hasFeature(feature: Feature?): Boolean = product.hasFeature(feature)

    /** The state of the given class, made and attached on the first request. */
    fun <T : StateObservable<*>> getStateModel(stateClass: Class<T>): T {
        val key = resolveStateKey(stateClass)
        stateModels[key]?.let {
            @Suppress("UNCHECKED_CAST")
            return it as T
        }
        synchronized(stateModels) {
            stateModels[key]?.let {
                @Suppress("UNCHECKED_CAST")
                return it as T
            }
            val concreteClass = resolveStateClass(product, stateClass)
            val state = try {
                concreteClass.getConstructor().newInstance()
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("StateClass: \"$concreteClass\" has no default constructor", e)
            }
            stateModels[key] = state
            state.attachToHandler(this)
            if (state is Settings<*>) {
                state.saveToHistory()
            }
            @Suppress("UNCHECKED_CAST")
            return state as T
        }
    }

    operator fun <T : StateObservable<*>> get(stateClass: KClass<T>): T = getStateModel(stateClass.java)

    /**
     * A new instance of the class the product uses for [type], made by its constructor that takes
     * [args] (e.g. a new layer's settings); it is not kept as the shared state of that class.
     */
    fun <T : StateObservable<*>> createSettingsModel(type: Class<T>, vararg args: Any?): T {
        val concreteClass = resolveStateClass(product, type)
        val constructor = concreteClass.constructors.firstOrNull { constructor ->
            constructor.parameterTypes.size == args.size && constructor.parameterTypes.indices.all { i ->
                val arg = args[i]
                val parameter = constructor.parameterTypes[i]
                if (arg == null) !parameter.isPrimitive
                else (if (parameter.isPrimitive) parameter.kotlin.javaObjectType else parameter).isInstance(arg)
            }
        } ?: throw RuntimeException("StateClass: \"$concreteClass\" has no constructor for ${args.size} arguments")
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(*args) as T
    }

    fun <T : StateObservable<*>> getModel(stateClass: Class<T>): T = getStateModel(stateClass)

    fun <T : StateObservable<*>> getState(stateClass: Class<T>): T = getStateModel(stateClass)

    fun <T : StateObservable<*>> getStateObservable(stateClass: Class<T>): T = getStateModel(stateClass)

    fun <T : StateObservable<*>> getStateByRef(stateClass: Class<T>): T = getStateModel(stateClass)

    fun <T : StateObservable<*>> getState(stateClass: KClass<T>): T = getStateModel(stateClass.java)

    inline fun <reified T : StateObservable<*>> getState(): T = getStateModel(T::class.java)

    override fun <T : StateObservable<*>> getSettings(settings: Class<T>): T = getStateModel(settings)

    /** The state whose class has the given name, if it is of the given type; otherwise null. */
    fun <T : StateObservable<*>> getStateByName(className: String, type: Class<T>): T? {
        return try {
            val stateClass = Class.forName(className)
            if (type.isAssignableFrom(stateClass)) {
                @Suppress("UNCHECKED_CAST")
                type.cast(getStateModel(stateClass as Class<StateObservable<*>>))
            } else {
                null
            }
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    fun hasStateModel(stateClass: Class<*>): Boolean = stateModels.containsKey(resolveStateKey(stateClass))

    /** Lets the receiver get the events it listens to. */
    fun register(receiver: Any) {
        if (receiver is StateHandlerAware) {
            StateHandlerAware.Binder2.bindStateHandler(receiver, this)
        }
        eventTracker.register(receiver)
    }

    fun unregister(receiver: Any) {
        eventTracker.unregister(receiver)
    }

    /** A settings list of the persistent settings, to hand back with the result. */
    fun createSettingsListDump(): SettingsList {
        val persistent = HashMap<Class<out StateObservable<*>>, StateObservable<*>>()
        for ((key, state) in stateModels) {
            if (state is BrivatixSettings && state.isPersistent()) {
                @Suppress("UNCHECKED_CAST")
                persistent[key as Class<out StateObservable<*>>] = state
            }
        }
        return SettingsList.of(product, persistent)
    }

    /** Thrown when a context does not belong to an editor. */
    class StateHandlerNotFoundException : RuntimeException("The context belongs to no editor with a StateHandler")

    companion object {
        /** The state handler of the editor that owns the given (view) context. */
        @JvmStatic
        fun findInViewContext(context: Context): StateHandler {
            var current: Context? = context
            while (current != null) {
                if (current is StateHandlerProvider) return current.stateHandler
                current = (current as? ContextWrapper)?.baseContext
            }
            throw StateHandlerNotFoundException()
        }

        /** The class to make for a request: the save settings depend on the product. */
        @JvmStatic
        fun resolveStateClass(product: BRIVATIXProduct, type: Class<*>): Class<out StateObservable<*>> {
            @Suppress("UNCHECKED_CAST")
            return when {
                // The product's own save settings are named, so the state core does not load the exporter.
                type == SaveSettings::class.java && product == BRIVATIXProduct.VESDK ->
                    Class.forName("ly.img.android.lannovo.backend.model.state.VideoEditorSaveSettings") as Class<out StateObservable<*>>
                type == SaveSettings::class.java ->
                    Class.forName("ly.img.android.lannovo.backend.model.state.PhotoEditorSaveSettings") as Class<out StateObservable<*>>
                else -> type as Class<out StateObservable<*>>
            }
        }

        private val BASE_CLASSES = setOf<Class<*>>(
            Any::class.java, StateObservable::class.java, Settings::class.java, BrivatixSettings::class.java,
            BrivatixState::class.java, AbsLayerSettings::class.java, AbsUILayerState::class.java, EventTracker::class.java
        )

        /**
         * The key a state is kept under: the class just below the editor's base classes, so that a
         * request for a settings class and for its product variant share one instance.
         */
        @JvmStatic
        fun resolveStateKey(type: Class<*>): Class<*> {
            var key = type
            var parent: Class<*>? = key.superclass
            while (parent != null && parent !in BASE_CLASSES) {
                key = parent
                parent = key.superclass
            }
            return key
        }
    }
}
