package app.sync.api

/** Функция обратного вызова для возврата значения String. */
interface StringCallback {
    /**
     * Receives one String value each time the source delivers one.
     */
    fun onValue(value: String?)
}
