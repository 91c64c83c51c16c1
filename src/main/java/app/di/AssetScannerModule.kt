package app.di

import dagger.Module

/**
 * The module of the asset scanners (photo/video and music scanners, their observer store); the
 * providers of app.assets.provider write its bindings out, so it declares none itself.
 */
@Module
class AssetScannerModule
