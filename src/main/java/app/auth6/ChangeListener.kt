package app.auth6

/** Simple generic change listener. */
fun interface ChangeListener {

    /**
     * Called with no payload; the listener must read any changed state itself.
     */
    fun onChanged()
}
