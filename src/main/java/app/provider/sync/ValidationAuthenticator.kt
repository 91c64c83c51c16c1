package app.provider.sync

import android.content.Context

/**
 * Сервис для проверки пользователя.
 */
interface ValidationAuthenticator {

    /**
     * Проверяет, доступна ли биометрическая аутентификация на устройстве.
     */
    fun isBiometricAvailable(context: Context): Boolean

    /**
     * Проверяет, есть ли зарегистрированные биометрические данные.
     */
    fun hasBiometricEnrolled(context: Context): Boolean

    /**
     * Запускает процесс аутентификации.
     *
     * @param context контекст приложения
     * @param listener колбэк с результатом аутентификации
     * @param allowFallback значение флага auto_fallback для экрана проверки
     */
    fun startValidation(
        context: Context,
        listener: ValidationListener,
        allowFallback: Boolean
    )

    /**
     * Уведомляет листенер через onCancelled и сбрасывает его.
     */
    fun stopValidation()

    /**
     * Уведомляет листенер через onFallback и сбрасывает его.
     */
    fun cancelValidation()

    /**
     * Уведомляет листенер через onSuccess и сбрасывает его.
     */
    fun completeValidation()
}
