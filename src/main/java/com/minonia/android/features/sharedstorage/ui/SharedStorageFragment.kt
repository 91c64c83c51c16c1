/*
 * Fragment that holds the shared-storage WebView and acts as the presenter's view. It injects its
 * dependencies on attach and inflates the layout containing the WebView. Once the view exists, it
 * hands itself to the presenter, which sets up and loads the page. Errors reported back through
 * showError are shown by the dialog helper.
 */
package com.minonia.android.features.sharedstorage.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.minonia.android.features.sharedstorage.SharedStorageDialogHelper
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import injection.Injector
import javax.inject.Inject

internal class SharedStorageFragment: Fragment(), SharedStorageView {


    @Inject
    lateinit var log: Logger

    @Inject
    lateinit var sharedStorageDialogFactory: SharedStorageDialogHelper

    @Inject
    lateinit var sharedStoragePresenter: SharedStoragePresenter

    override fun showError(throwable: Throwable?) {
        // Errors that arrive while the fragment is detached, with no activity, are dropped.
        activity?.let { sharedStorageDialogFactory.showError(it, throwable) }
    }

    fun getWebView(): WebView? {
        return view?.findViewById(R.id.sharedStorageWebView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shared_storage_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        log.debug(TAG, "onViewCreated()")
        super.onViewCreated(view, savedInstanceState)
        // This call must come after the view exists, since attachView looks up the WebView through
        // getWebView.
        sharedStoragePresenter.attachView(this)
    }

    companion object {
        private val TAG = SharedStorageFragment::class.java.simpleName
    }
}
