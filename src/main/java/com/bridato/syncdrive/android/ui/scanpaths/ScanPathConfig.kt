package com.bridato.syncdrive.android.ui.scanpaths

import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade
import javax.inject.Inject
import scanpaths.CloudItemMapper
import scanpaths.ScanPaths
import sdk.config.ConfigAccessor

class ScanPathConfig @Inject constructor(
    private val evdaRelProvider: ConfigAccessor,
    configurationSdk: ConfigurationFacade,
    private val log: Logger
) : CloudItemMapper {

    /**
     * The lookup result is discarded, so this call only has side effects within the configuration
     * SDK; the paths are read through evdaRelProvider.
     */
    init {
        configurationSdk.getConfigValueOrDefault(ScanPaths::class.java, "scanPaths", ScanPaths())
    }

    override fun getScanPaths(): ScanPaths =
        evdaRelProvider.getConfig("scanPaths", ScanPaths::class.java)
}
