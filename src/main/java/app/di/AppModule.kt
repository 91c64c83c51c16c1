package app.di

import dagger.Module

/**
 * The application module that the switching providers (HelperProvider, TrashProvider, MyMusicProvider...)
 * take: their bindings are written out in those providers, so it declares none itself.
 */
@Module
class AppModule
