/*
 * Holds the basic, thumbnail and preview modules given by the caller, and builds the video MPEG-4
 * and music modules here from the basic module, each with its own ConfigurationType.
 */
package com.minonia.salt.configuration.modules

import com.minonia.salt.common.ConfigurationType

/**
 * Each instance keeps the modules of its own constructor call, and they are serialized with it.
 */
class BasicSaltConfigurationModuleWrapper
    : SaltConfigurationModuleWrapper {

    override val videoMpeg4ConfigurationModule: ConfigurationModule
    override val musicConfigurationModule: ConfigurationModule
    override val basicConfigModule: BasicConfigurationModule
    override val previewConfigurationModule: ConfigurationModule
    override val thumbnailConfigurationModule: ConfigurationModule

    constructor (configuration: BasicConfigurationModule,
                 thumbnailConfiguration: ImageConfiguration,
                 previewConfiguration: ImageConfiguration ) {
        basicConfigModule = configuration
        thumbnailConfigurationModule = thumbnailConfiguration
        previewConfigurationModule = previewConfiguration
        // These read basicConfigModule, so it has to be assigned before these two lines.
        videoMpeg4ConfigurationModule = ConfigurationModuleImpl(basicConfigModule, ConfigurationType.VIDEO_MPEG4)
        musicConfigurationModule = ConfigurationModuleImpl(basicConfigModule, ConfigurationType.MUSIC)
    }
}
