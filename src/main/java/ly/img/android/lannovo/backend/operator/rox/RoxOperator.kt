/*
 * Builds two linked chains of RoxOperation instances, one for preview and one for export, from
 * lists of operation classes, and renders them on request. Each class is instantiated once through
 * its no-argument constructor, given the shared StateHandler, this operator as its dirty callback
 * and the headless flag, then reused in any chain that lists it. render picks the head of the
 * requested chain, and RoxOperation.render then walks to that chain's last operation. Release
 * frees GL objects on the GL thread and unregisters every operation; onRebound registers them
 * again.
 */
package ly.img.android.lannovo.backend.operator.rox

import ly.img.android.opengl.canvas.GlRecycler
import ly.img.android.opengl.egl.GlThread
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.utils.ThreadUtils

/**
 * A operator instance holds the configured chains of RoxOperations
 * for preview and export and renders them.
 *
 */
class RoxOperator(
        private val stateHandler: StateHandler,
        private val isHeadlessRendered: Boolean = false
) : GlRecycler(), RoxOperation.OperationCallback {
    private var firstOperation: RoxOperation? = null
    private var firstExportOperation: RoxOperation? = null
    private val operationInstances = mutableMapOf<Class<out RoxOperation>, RoxOperation>()
    private var callback: DirtyListener? = null

    /**
     * Called by any operation flagged dirty and forwarded to the single listener, if one is set.
     */
    override fun onOperationDirty(operation: RoxOperation) {
        callback?.onDirty()
    }

    fun setCallback2(callback: DirtyListener?) {
        this.callback = callback
    }

    fun appendExportOperations(vararg operations: Class<out RoxOperation>) {
        addOperations(operations, true)
    }

    fun appendOperations(vararg operations: Class<out RoxOperation>) {
        addOperations(operations, false)
    }

    /**
     * Clearing the head makes the first class of this call the new start of that chain.
     */
    private fun addOperations(operation: Array<out Class<out RoxOperation>>, isExport: Boolean) {
        if (isExport) {
            firstExportOperation = null
        } else {
            firstOperation = null
        }

        operation.forEach { operatorClass ->
            var operatorClazz: RoxOperation? = operationInstances[operatorClass]

            // Instances are keyed by class, so a class appended to both chains is one shared
            // object with one cache.
            if (operatorClazz == null) {
                operatorClazz = operatorClass.newInstance()
                operatorClazz.stateHandler = stateHandler
                operatorClazz.setCallback(this)
                operatorClazz.isHeadlessRendered = isHeadlessRendered
                stateHandler.register(operatorClazz)

                operationInstances[operatorClass] = operatorClazz
            }

            if (isExport) {
                // Appends at the tail by walking from the head; the setter also sets the back link
                // that requestSourceAnswer follows. For classes A, B, C: A is the head, A links to
                // B and B links to C.
                firstExportOperation?.lastAtExport()?.nextExportOperation = operatorClazz
                if (firstExportOperation == null) {
                    firstExportOperation = operatorClazz
                }
            } else {
                firstOperation?.last()?.nextOperation = operatorClazz
                if (firstOperation == null) {
                    firstOperation = operatorClazz
                }
            }
        }
    }

    override fun onRebound() {
        super.onRebound()

        operationInstances.forEach { (_, operation) ->
            stateHandler.register(operation)
        }
    }

    override fun onRelease() {
        // ensure to release gl objects to be released in the gl thread
        if (Thread.currentThread() is GlThread) {
            operationInstances.values.forEach { it.releaseGlContext() }
        } else {
            // Off the GL thread the release is posted, so it can run after the unregistering
            // below; with no GL thread it is skipped.
            ThreadUtils.getGlThread()
                    ?.post(Runnable {
                        operationInstances.values.forEach { it.releaseGlContext() }
                    })
        }

        operationInstances.values.forEach { operation ->
            operation.onReleaseOperator()

            stateHandler.unregister(operation)
        }
    }

    fun render(isPreViewRequest: Boolean) {
        val operation = when (isPreViewRequest) {
            true -> firstOperation
            false -> firstExportOperation
        }
        // A chain that was never appended has no head, so rendering it throws.
        if (operation != null) {
            operation.render(isPreViewRequest)
        } else {
            throw RuntimeException("Operator can't render, because it has no Operations")
        }
    }

    interface DirtyListener {
        fun onDirty()
    }
}
