package com.minonia.salt.configuration.modules

import com.minonia.salt.common.ConfigurationType

/**
 * The getters read companion state, so an instance reflects the latest constructor call, not its
 * own arguments. Static fields are not serialized, so a deserialized instance sees whatever this
 * process last configured.
 */
class BasicSaltConfigurationModuleWrapper
    : SaltConfigurationModuleWrapper {

    override val videoMpeg4ConfigurationModule: ConfigurationModule
        get() = Companion.videoMpeg4ConfigurationModule
    override val musicConfigurationModule: ConfigurationModule
        get() = Companion.musicConfigurationModule
    override val basicConfigModule: BasicConfigurationModule
        get() = Companion.basicConfigModule
    override val previewConfigurationModule: ConfigurationModule
        get() = Companion.previewConfigurationModule
    override val thumbnailConfigurationModule: ConfigurationModule
        get() = Companion.thumbnailConfigurationModule

    // Every construction overwrites all five shared modules.
    constructor (configuration: BasicConfigurationModule,
                 thumbnailConfiguration: ImageConfiguration,
                 previewConfiguration: ImageConfiguration ) {
        Companion.basicConfigModule = configuration
        Companion.thumbnailConfigurationModule = thumbnailConfiguration
        Companion.previewConfigurationModule = previewConfiguration
        // basicConfigModule must be assigned first, because the video and music modules are built
        // from it.
        Companion.videoMpeg4ConfigurationModule = ConfigurationModuleImpl(Companion.basicConfigModule, ConfigurationType.VIDEO_MPEG4)
        Companion.musicConfigurationModule = ConfigurationModuleImpl(Companion.basicConfigModule, ConfigurationType.MUSIC)
    }

    // The modules are held statically, so every instance shares the most recently configured ones.
    companion object {
        private lateinit var basicConfigModule: BasicConfigurationModule
        private lateinit var thumbnailConfigurationModule: ConfigurationModule
        private lateinit var previewConfigurationModule: ConfigurationModule
        private lateinit var videoMpeg4ConfigurationModule: ConfigurationModule
        private lateinit var musicConfigurationModule: ConfigurationModule
    }
}
