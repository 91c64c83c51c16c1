package dialog.api

/**
 * Being a fun interface lets a lambda be passed as the listener.
 */
fun interface MessageListener {

    /**
     * This method is used to send a message to the listener
     * @param message message to be send
     */
    fun onMessage(message: String)
}
