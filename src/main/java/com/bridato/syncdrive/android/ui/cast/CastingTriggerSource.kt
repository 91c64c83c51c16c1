/*
 * Enum with two constants, APP and ASSISTANT, compared by identity.
 */
package com.bridato.syncdrive.android.ui.cast

enum class CastingTriggerSource {
    APP, ASSISTANT
}
