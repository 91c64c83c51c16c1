package app.auth6

/** Simple Observer with update and some active state. */
interface Observer {

    /** Receives an update with an optional string payload. */
    fun onUpdate(arg: String?)

    /** Checks observer state. */
    fun isActive(): Boolean
}
