/*
 * Declares a set of configuration modules that can be serialized as one value; in the type, only
 * the basic module is non-null.
 */
package com.minonia.salt.configuration.modules

import java.io.Serializable

interface SaltConfigurationModuleWrapper : Serializable {
    val basicConfigModule : BasicConfigurationModule
    val previewConfigurationModule : ConfigurationModule?
    val thumbnailConfigurationModule : ConfigurationModule?
    val videoMpeg4ConfigurationModule : ConfigurationModule?
    val musicConfigurationModule : ConfigurationModule?
}
