/*
 * Implements ValidationAuthenticator with BiometricManager and KeyguardManager, and keeps one
 * listener from startValidation until stopValidation, cancelValidation or completeValidation
 * reports to it. Each of those three calls notifies the stored listener once and clears it, so a
 * later call does nothing.
 */
package app.provider.sync

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.biometric.BiometricManager
import com.minonia.android.uservalidation.view.UserValidationActivity

/**
 * Реализация [ValidationAuthenticator] для управления аутентификацией пользователя.
 */
class ValidationManager : ValidationAuthenticator {

    private var listener: ValidationListener? = null

    /**
     * True for BIOMETRIC_SUCCESS or BIOMETRIC_ERROR_NONE_ENROLLED, meaning the hardware is usable
     * even when nothing is enrolled; every other code, including missing or unavailable hardware,
     * gives false.
     */
    override fun isBiometricAvailable(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        val canAuth = biometricManager.canAuthenticate()
        return (canAuth != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                && canAuth != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
                && (canAuth == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
                || canAuth == BiometricManager.BIOMETRIC_SUCCESS))
    }

    override fun hasBiometricEnrolled(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    }

    override fun startValidation(
        context: Context,
        listener: ValidationListener,
        allowFallback: Boolean
    ) {
        // Replaces any earlier listener without notifying it; the listener is kept only when the
        // activity is launched.
        this.listener = listener

        // Проверяем, установлен ли экранный замок (PIN/паттерн)
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Without a secure lock screen the listener gets onNoKeyguard and is dropped, and no
        // activity starts.
        if (!keyguardManager.isKeyguardSecure) {
            listener.onNoKeyguard()
            this.listener = null
            return
        }

        // Проверяем доступность биометрии, если fallback запрещён
        if (!allowFallback && !hasBiometricEnrolled(context)) {
            // When fallback is not allowed and no biometrics are enrolled, the listener receives
            // onFallback through cancelValidation and the screen is not started.
            cancelValidation()
            return
        }

        // Запускаем экран валидации
        val intent = Intent(context, UserValidationActivity::class.java).apply {
            putExtra("auto_fallback", allowFallback)
        }
        context.startActivity(intent)
    }

    override fun stopValidation() {
        listener?.onCancelled()
        listener = null
    }

    override fun cancelValidation() {
        listener?.onFallback()
        listener = null
    }

    override fun completeValidation() {
        listener?.onSuccess()
        listener = null
    }
}
