/*
 * Holds the collaborators an ActivityLauncher needs and hands each one back unchanged through its
 * getter, so the launcher's own logic works against these injected instances rather than creating
 * its own. Every value is fixed at construction and never reassigned. The class is open, so a
 * subclass can override any getter to substitute a different collaborator.
 */
package com.bridato.syncdrive.android.ui.nab.util

import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.bridato.syncdrive.android.model.util.SignatureVerifier
import com.minonia.android.util.Logger
import feature.AppFeature
import intents.IntentFactory
import app.toast.ToastHelper

open class ActivityLauncherImpl(
        private val preferenceManager : PreferenceManager2,
        private val intentFactory : IntentFactory,
        private val packageNameHelper : AppInfo,
        private val quotaManagementAppFeature : AppFeature,
        private val deleteAccountAppFeature : AppFeature,
        private val action_settings : String,
        private val log : Logger,
        private val packageSignatureHelper : SignatureVerifier,
        private val toastFactory : ToastHelper) : ActivityLauncher {

    /**
     * Returns the settings action string exactly as it was passed to the constructor.
     */
    override fun getActionSettings(): String = action_settings

    override fun getPreferenceManager(): PreferenceManager2 = preferenceManager

    override fun getIntentFactory(): IntentFactory = intentFactory

    override fun getPackageNameHelper(): AppInfo = packageNameHelper

    override fun getQuotaManagementAppFeature(): AppFeature = quotaManagementAppFeature

    override fun getDeleteAccountAppFeature(): AppFeature = deleteAccountAppFeature

    override fun getLog(): Logger = log

    override fun getPackageSignatureHelper(): SignatureVerifier = packageSignatureHelper

    override fun getToastFactory(): ToastHelper = toastFactory
}
