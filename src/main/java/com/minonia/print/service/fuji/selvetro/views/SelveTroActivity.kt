/*
 * Hosts a print folder screen: onCreate runs the base setup, fills the injected fields, sets the
 * layout and creates a SelveTroPresenter with this activity as its SelveTroListener.
 * onStateChanged puts an empty-state fragment into the container. The home button pops the
 * fragment back stack before it finishes. A result for request code 7 refreshes the header and
 * finishes once the launcher reports permission.
 */
package com.minonia.print.service.fuji.selvetro.views

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import client.integration.dependency.injection.ChangeTextInjector
import client.integration.kit.app.print.folder.header.PrintFolderAlbumHeader
import app.shared.contracts.ShareHandler
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import print.SelveTroPresenter
import selvetro.ui.SelveTroEmptyStateFragment
import selvetro.ui.SelveTroListener

class SelveTroActivity: AppCompatActivity(), SelveTroListener {

    companion object {
        val PRINT_FOLDER_ACTION = ".intent.action.PRINT_FOLDER"
    }

    lateinit var log: Logger
    lateinit var selveTroLauncher: ShareHandler
    lateinit var selveTroAlbumHeader: PrintFolderAlbumHeader

    /**
     * The missing-super-call lint check is silenced because super.onCreate is reached through
     * superOnCreate rather than being called here directly.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        superOnCreate(savedInstanceState)

        // Injection must come before anything reads log, selveTroLauncher or
        // selveTroAlbumHeader, because reading an unset lateinit field throws.
        inject()

        setContentView(R.layout.print_folder_activity)

        initPresenter()
    }

    fun initPresenter() {
        // The presenter is given this activity and is not stored here.
        SelveTroPresenter(this)
    }

    fun createEmptyStateFragment () = SelveTroEmptyStateFragment()

    /**
     * Only true does anything: each true call adds a new empty-state fragment tagged
     * "main.fragment", and false leaves the container as it is.
     */
    override fun onStateChanged(emptyState: Boolean ) {
        var printEmpterStateFragment : Fragment? = null

        if (emptyState) {
            createEmptyStateFragment().let {
                printEmpterStateFragment = it
            }

            printEmpterStateFragment?.let {
                log.d("SelveTroActivity", "updateFragment with SelveTroEmptyStateFragment")
                supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, it, "main.fragment")
                        .commit()
            }
        }
    }

    fun superOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean{
        val id = item.itemId

        if (id == android.R.id.home) {
            log.d("SelveTroActivity", "onOptionsItemSelected() %s - count = %d", item, supportFragmentManager.backStackEntryCount)

            // With entries on the back stack, one is popped and control falls through to the base
            // handler, whose result is returned; with none, the activity finishes and the item
            // counts as handled.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    fun inject() {
        ChangeTextInjector.inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code and null data are treated the same here.
        if (7 == requestCode) {
            log.d("SelveTroActivity", "in onActivityResult() launch content view")

            // The print folder opens once it holds photos.
            if (selveTroLauncher.hasPermission()) {
                // When hasPermission() returns false, none of these steps run and the activity
                // stays open.
                selveTroAlbumHeader.refresh()
                selveTroLauncher.requestPermission(this, R.string.print_folder_title)
                // The activity finishes only after a launch. While the folder is still empty it
                // stays open.
                finish()
            }
        }
    }
}
