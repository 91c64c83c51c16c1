package com.bridato.syncdrive.android.ui.nab.util

import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.bridato.syncdrive.android.model.util.SignatureVerifier
import com.minonia.android.util.Logger
import feature.AppFeature
import intents.IntentFactory
import app.toast.ToastHelper

open class ActivityLauncherImpl(
        override val preferenceManager : PreferenceManager2,
        override val intentFactory : IntentFactory,
        override val packageNameHelper : AppInfo,
        override val quotaManagementAppFeature : AppFeature,
        override val deleteAccountAppFeature : AppFeature,
        private val action_settings : String,
        override val log : Logger,
        override val packageSignatureHelper : SignatureVerifier,
        override val toastFactory : ToastHelper) : ActivityLauncher {

    /**
     * The settings action string is given to the constructor and exposed unchanged through the
     * interface property.
     */
    override val actionSettings: String
        get() = action_settings
}
