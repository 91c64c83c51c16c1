package app.features

/**
 * An object that holds the feature manager for a screen (FeatureManagerHolder); the data view
 * fragment is handed one.
 */
interface FeatureManagerAware
