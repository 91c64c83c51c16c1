/*
 * Lets Glide load any MediaImage model as an InputStream through MediaImageStreamFetcher.
 * registerComponents prepends a factory whose build makes a new MediaImageLoader holding the
 * context. That loader pairs each request with a fetcher given the target width and height, and
 * with a cache key taken from the model. applyOptions leaves Glide's defaults unchanged.
 */
package com.minonia.syncdrive.android.image.util

import android.content.Context
import app.imagefetch.MediaImageStreamFetcher
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import media.MediaImage
import java.io.InputStream

/**
 * The app's Glide module (the manifest's GlideModule meta-data): an image given to Glide as a [MediaImage] (a cloud
 * thumbnail or preview, a family-share image) is read by [MediaImageStreamFetcher], through the app's image fetchers.
 */
@Suppress("DEPRECATION")
class CloudGlideModule : com.bumptech.glide.module.GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Prepending makes Glide ask this factory before other loaders registered for the same
        // model and data types.
        registry.prepend(MediaImage::class.java, InputStream::class.java, object : ModelLoaderFactory<MediaImage<*>, InputStream> {
            override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<MediaImage<*>, InputStream> = MediaImageLoader(context)
            override fun teardown() {}
        })
    }

    private class MediaImageLoader(private val context: Context) : ModelLoader<MediaImage<*>, InputStream> {

        /**
         * Key order: getKey, then getUrl, then the model itself; a model with a null key and URL
         * "u" is cached under "u".
         */
        override fun buildLoadData(model: MediaImage<*>, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
            ModelLoader.LoadData(ObjectKey(model.getKey() ?: model.getUrl() ?: model), MediaImageStreamFetcher(model, width, height, context))

        override fun handles(model: MediaImage<*>): Boolean = true
    }
}
