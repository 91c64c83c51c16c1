/*
 * Holds the salt library's configuration modules, with the video and music modules derived from
 * the basic one. The constructor writes every module into companion fields, and the overridden
 * properties read them back. So all instances share one set, and each new instance replaces it for
 * the older ones too.
 */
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
    Companion.basicConfigModule = configuration
    Companion.thumbnailConfigurationModule = thumbnailConfiguration
    Companion.previewConfigurationModule = previewConfiguration

    // Built after basicConfigModule is assigned because both derived modules read it from the
    // companion.
    Companion.videoMpeg4ConfigurationModule =
      ConfigurationModuleImpl(basicConfigModule = Companion.basicConfigModule,
        type = ConfigurationType.VIDEO_MPEG4
      )

    Companion.musicConfigurationModule  =
      ConfigurationModuleImpl(basicConfigModule = Companion.basicConfigModule,
        type = ConfigurationType.MUSIC)

  }

  /**
   * These getters return the current companion value, not the one passed to this instance's
   * constructor.
   */
  override val basicConfigModule: BasicConfigurationModule get() = Companion.basicConfigModule

  override val musicConfigurationModule: ConfigurationModule get() = Companion.musicConfigurationModule

  override val previewConfigurationModule: ConfigurationModule get() = Companion.previewConfigurationModule

  override val thumbnailConfigurationModule: ConfigurationModule get() = Companion.thumbnailConfigurationModule

  override val videoMpeg4ConfigurationModule: ConfigurationModule get() = Companion.videoMpeg4ConfigurationModule

  /**
   * Reading any of these before the first instance is constructed throws
   * UninitializedPropertyAccessException.
   */
  companion object {

    private lateinit var basicConfigModule: BasicConfigurationModule

    private lateinit var musicConfigurationModule: ConfigurationModule

    private lateinit var previewConfigurationModule: ConfigurationModule

    private lateinit var thumbnailConfigurationModule: ConfigurationModule

    private lateinit var videoMpeg4ConfigurationModule: ConfigurationModule

  }

}
