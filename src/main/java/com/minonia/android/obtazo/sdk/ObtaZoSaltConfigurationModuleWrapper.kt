package com.minonia.android.obtazo.sdk

import com.minonia.salt.common.ConfigurationType
import com.minonia.salt.configuration.modules.BasicConfigurationModule
import com.minonia.salt.configuration.modules.ConfigurationModule
import com.minonia.salt.configuration.modules.ConfigurationModuleImpl
import com.minonia.salt.configuration.modules.ImageConfiguration
import com.minonia.salt.configuration.modules.SaltConfigurationModuleWrapper

class ObtaZoSaltConfigurationModuleWrapper(
  configuration: BasicConfigurationModule,
  thumbnailConfiguration: ImageConfiguration,
  previewConfiguration: ImageConfiguration
) : SaltConfigurationModuleWrapper {

  init {
    //Initialization
    basicConfigModule = configuration
    thumbnailConfigurationModule = thumbnailConfiguration
    previewConfigurationModule = previewConfiguration

    videoMpeg4ConfigurationModule =
      ConfigurationModuleImpl(basicConfigModule = basicConfigModule,
        type = ConfigurationType.VIDEO_MPEG4
      )

    musicConfigurationModule  =
      ConfigurationModuleImpl(basicConfigModule = basicConfigModule,
        type = ConfigurationType.MUSIC)

  }

  override fun getBasicConfigModule(): BasicConfigurationModule = basicConfigModule

  override fun getMusicConfigurationModule(): ConfigurationModule = musicConfigurationModule

  override fun getPreviewConfigurationModule(): ConfigurationModule = previewConfigurationModule

  override fun getThumbnailConfigurationModule(): ConfigurationModule = thumbnailConfigurationModule

  override fun getVideoMpeg4ConfigurationModule(): ConfigurationModule = videoMpeg4ConfigurationModule

  companion object {

    private lateinit var basicConfigModule: BasicConfigurationModule

    private lateinit var musicConfigurationModule: ConfigurationModule

    private lateinit var previewConfigurationModule: ConfigurationModule

    private lateinit var thumbnailConfigurationModule: ConfigurationModule

    private lateinit var videoMpeg4ConfigurationModule: ConfigurationModule

  }

}
