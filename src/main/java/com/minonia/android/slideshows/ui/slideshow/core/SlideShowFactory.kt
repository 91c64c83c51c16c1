/*
 * Dagger Factory whose get() picks its result by an integer type fixed at construction. Types 0 to
 * 4 take a module and a provider: get() casts the provided value to activity, model, presenter,
 * view or navigator, checks that the module is non-null and returns the value unchanged. The
 * two-provider constructor fixes type 5. For that type get() instead builds a fresh
 * SlideshowLauncherImpl from a data source and a coroutine context provider on each call.
 */
package com.minonia.android.slideshows.ui.slideshow.core

import app.slideshow.data.SlideShowDataSource
import app.slideshow.ui.InstantSlideShowView
import analytics.AnalyticsModule as UserManager2
import com.minonia.android.slideshows.ui.slideshow.SlideShowActivity
import com.minonia.android.slideshows.ui.slideshow.model.DefaultSlideShowModel
import com.minonia.android.slideshows.ui.slideshow.presenter.DefaultSlideShowPresenter
import coroutine.CoroutineContextProvider2
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects
import slideshow.SlideShowNavigatorImpl

class SlideShowFactory : Factory<Any> {
    // Selects what get() provides; 5 builds a SlideshowLauncherImpl
    val type: Int
    private val provider: Provider<*>
    /**
     * Holds the module for the second constructor and a Provider for the first; get() casts it
     * according to type.
     */
    private val dependency: Any

    constructor(provider: Provider<*>, dependency: Provider<*>) {
        this.type = 5
        this.provider = provider
        this.dependency = dependency
    }

    constructor(dependency: UserManager2, provider: Provider<*>, type: Int) {
        this.type = type
        this.dependency = dependency
        this.provider = provider
    }

    override fun get(): Any {
        return when (this.type) {
            0 -> {
                val module: UserManager2 = this.dependency as UserManager2
                val activity = provider.get() as SlideShowActivity
                // Throws NullPointerException when the module is null, before the value is
                // returned.
                Objects.requireNonNull(module)
                activity
            }
            1 -> {
                val module: UserManager2 = this.dependency as UserManager2
                val model = provider.get() as DefaultSlideShowModel
                Objects.requireNonNull(module)
                model
            }
            2 -> {
                val module: UserManager2 = this.dependency as UserManager2
                val presenter = provider.get() as DefaultSlideShowPresenter
                Objects.requireNonNull(module)
                presenter
            }
            3 -> {
                val module: UserManager2 = this.dependency as UserManager2
                val view = provider.get() as InstantSlideShowView
                Objects.requireNonNull(module)
                view
            }
            4 -> {
                val module: UserManager2 = this.dependency as UserManager2
                val wireframe = provider.get() as SlideShowNavigatorImpl
                Objects.requireNonNull(module)
                wireframe
            }
            else -> {
                // Taken for type 5 and for any other value outside 0 to 4, and it needs dependency
                // to be a Provider, which only the first constructor guarantees.
                val dataSource = this.provider.get() as SlideShowDataSource
                val contextProvider = (this.dependency as Provider<*>).get() as CoroutineContextProvider2
                // A new launcher is built on every get() call.
                SlideshowLauncherImpl(dataSource, contextProvider)
            }
        }
    }
}
