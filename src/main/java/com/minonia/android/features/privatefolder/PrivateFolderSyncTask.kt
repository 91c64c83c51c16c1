/*
 * Declares an open subclass of LocalFileHashCache that passes all ten constructor arguments
 * unchanged, in the same order, to the superclass. It adds no members of its own, so it behaves
 * exactly like LocalFileHashCache. Being open, it can be subclassed further, and it provides a
 * distinct type that code can depend on.
 */
package com.minonia.android.features.privatefolder

import android.content.Context
import broadcast.LocalBroadcastManager
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper
import com.minonia.android.util.Logger
import app.config.PreferenceStore
import app.description.MimeTypeHelper
import app.device.LocalFileHashCache
import app.lazy.ModelHolder
import app.mediastore.DownloadController
import app.di.placeholder.Placeholder

open class PrivateFolderSyncTask(
        context: Context,
        log: Logger,
        looperUtils: ModelHolder,
        name: String,
        excludePathsHelper: ExcludePathsHelper,
        localBroadcastManager: LocalBroadcastManager,
        intentFactory: Placeholder,
        preferencesEndPoint: PreferenceStore,
        localFileManager: DownloadController,
        typeRecognized: MimeTypeHelper
) : LocalFileHashCache (
        context, log, looperUtils, name, excludePathsHelper, localBroadcastManager,
        intentFactory, preferencesEndPoint, localFileManager, typeRecognized)
