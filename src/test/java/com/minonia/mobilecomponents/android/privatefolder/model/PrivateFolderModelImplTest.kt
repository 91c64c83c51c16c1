/*
 * Checks that an upload of a captured image whose file was never written still ends in exactly one
 * view callback, onUploadFailure. The fake repository answers every upload through its callback
 * with an IOException. The view is a dynamic proxy that records the name of each method called on
 * it, so any extra or missing view call changes the recorded list.
 */
package com.minonia.mobilecomponents.android.privatefolder.model

import android.net.Uri
import app.capture.ImageContainer
import com.bridato.syncdrive.android.model.util.LogImpl
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.mockable.java.lang.ThreadUtils
import concurrency.ContextPool
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import presentation.PrivateFolderPresentable
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy

/**
 * Uploading a photo taken into the private folder: the view hears how the upload ended.
 */
@RunWith(RobolectricTestRunner::class)
class PrivateFolderModelImplTest {

    @Test
    fun aFailedUploadIsReportedEvenWhenTheCapturedFileIsGone() {
        val context = RuntimeEnvironment.getApplication()
        val logger = LogImpl(ThreadUtils(), context, "test")
        val repository = object : PrivateFolderRepository {
            override fun deleteFiles(items: List<PrivateFolderItem>, callback: (Result<Unit>) -> Unit) = Unit
            override fun uploadImage(item: PrivateFolderItem, callback: (Result<Unit>) -> Unit) {
                callback(Result.failure(IOException("upload failed")))
            }
            override fun moveFilesToPublicRepo(items: List<PrivateFolderItem>, callback: (Result<Unit>) -> Unit) = Unit
            override fun moveFilesToPrivateRepo(items: List<PrivateFolderItem>, callback: (Result<Unit>) -> Unit) = Unit
            override fun scheduleMetaDataSync(delayMs: Long, callback: (Result<Unit>) -> Unit) = Unit
        }
        val calls = ArrayList<String>()
        // Each call on the view adds its method name to calls in order, so the final assertion
        // fails on any other view callback, such as a progress or success call, made before or
        // after the failure.
        val view = Proxy.newProxyInstance(
            PrivateFolderPresentable::class.java.classLoader,
            arrayOf(PrivateFolderPresentable::class.java),
        ) { _, method, _ -> calls.add(method.name); null } as PrivateFolderPresentable
        val model = PrivateFolderModelImpl(logger, PreferenceManager2(logger, context, null), repository, ContextPool())
        // The file is placed under the cache directory but never created, so the model gets a Uri
        // and a File that point at nothing.
        val missing = File(context.cacheDir, "capture-never-written.jpg")

        model.uploadCapturedImage(ImageContainer(Uri.fromFile(missing), missing), view)

        assertEquals(listOf("onUploadFailure"), calls)
    }
}
