package app.provider.sync

/**
 * Колбэк-интерфейс для результата проверки пользователя.
 */
interface ValidationListener {

    /**
     * Each outcome below is delivered once, after which the authenticator drops this listener.
     */
    fun onSuccess()

    fun onCancelled()

    fun onFallback()

    /**
     * На устройстве отсутствует защита (PIN/паттерн/пароль).
     */
    fun onNoKeyguard()
}
