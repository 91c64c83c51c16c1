/*
 * Provides the view for creating and naming an album, driven by the presenter. In onCreate the
 * layout is set and the presenter is attached with the launching intent. The presenter then reads
 * the typed name through title, shows messages by assigning title, opens pickers through
 * openZenvaRa, and launches warnings through setSpanCount. Picker results come back via
 * onActivityResult to the presenter's model, and setAdapter finally packs the outcome into the
 * result intent and finishes.
 */
package com.minonia.android.features.welbevik.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.EditText
import android.widget.Toast
import app.welbevik.WelbeVikPresenter
import app.zenvara.ZenvaRaResult
import app.welbevik.ui.WelbeVikView2
import app.welbevik.ui.WelbeVikClickListener
import app.welbevik.ui.WelbeVikView
import zenvara.ZenvaRaLauncher
import intents.IntentFactory
import app.toast.ToastHelper
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity
import com.bridato.syncdrive.android.ui.util.UiUtilsHolder
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle
import com.minonia.syncdrive.btcloud.R

class WelbeVikActivity: BaseActivity(), WelbeVikView {

    lateinit var androidClassesProvider: UiUtilsHolder

    lateinit var toastFactory: ToastHelper

    lateinit var intentFactory: IntentFactory

    lateinit var zenvaRaLauncher: ZenvaRaLauncher

    lateinit var presenter: WelbeVikPresenter

    companion object {

        /**
         * Reads the same extra key that setAdapter writes. It returns null when the extra is
         * missing or is not a ZenvaRaResult.
         */
        @JvmStatic
        fun getResultFromIntent(data: Intent): ZenvaRaResult? {
            return data.getParcelableExtra<Parcelable>("album_handler_result") as? ZenvaRaResult
        }
    }

    /**
     * Reading gives the edit text with surrounding spaces trimmed, so "  Trip " becomes "Trip".
     * Assigning stores nothing and only shows the value as a short toast.
     */
    override var title: String
        get() = findViewById<EditText>(R.id.new_album_edit).text.toString().trim()
        set(message) {
            toastFactory.makeToast(message, Toast.LENGTH_SHORT).show()
        }

    fun setButtonHandlers(positiveButtonText: String, handler: WelbeVikView2) {
        // Both buttons wrap the same handler, and the listener tells them apart by 0 and 1.
        findViewById<DialogButtons>(R.id.buttons).setNeutralButton(positiveButtonText, WelbeVikClickListener(handler, 0))
        findViewById<DialogButtons>(R.id.buttons).setPositiveButtonListener(WelbeVikClickListener(handler, 1))
    }

    fun setTitleAndHint(title: String, hint: String) {
        findViewById<DialogTitle>(R.id.dialog_title).setTitleText(title)
        findViewById<EditText>(R.id.new_album_edit).hint = hint
        findViewById<EditText>(R.id.new_album_edit).requestFocus()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code and the data reach the model; the request code is dropped.
        presenter.model.onActivityResult(resultCode, data)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops before setting the layout and attaching the presenter, so the later findViewById
        // calls are never reached on this path.
        if (exited) return

        setContentView(R.layout.newalbum)

        val intent = getIntent()

        presenter.attach(this, intent)
    }

    override fun setAdapter(result: ZenvaRaResult?) {
        // A null result skips setResult and just finishes, so the caller receives no data from
        // this activity.
        result?.let {
            val data = Intent()
            data.putExtra("album_handler_result", it as? Parcelable)
            // A name-only response adds playlist_name. An action-data response adds the name, the
            // file paths as an array, and the group query type, all alongside the packed result.
            if (it is ZenvaRaResult.ItemNameResponse) {
                data.putExtra("playlist_name", it.name)
            } else if (it is ZenvaRaResult.ActionDataResponse) {
                val album = it.data

                data.putExtra("playlist_name", album.name)

                data.putExtra("repos_path",
                        album.filePaths.toTypedArray())

                data.putExtra("group_query_type", album.groupQueryType)
            }
            setResult(Activity.RESULT_OK, data)
        }

        finish()
    }

    override fun setSpanCount(spans: Int) {
        val bundle = androidClassesProvider.createBundle()
        bundle.putInt("TITLE", R.string.warning)
        // The int is passed on as the warning body, and the title is the R.string.warning resource
        // id.
        bundle.putInt("BODY", spans)
        val warning1Intent = intentFactory.create(this, WarningActivity::class.java)
        warning1Intent.putExtras(bundle)
        startActivity(warning1Intent)
    }

    override fun openZenvaRa(name: String, type: ZenvaRaType) {
        // Exhaustive over ZenvaRaType, so adding a constant forces a new branch here.
        when (type) {
            ZenvaRaType.PICTURES-> zenvaRaLauncher.openPicturesPicker(this, name)
            ZenvaRaType.GALLERIES-> zenvaRaLauncher.openGalleriesPicker(this, name)
            ZenvaRaType.SONGS-> zenvaRaLauncher.openSongsPicker(this, name)
            ZenvaRaType.VIDEOS-> zenvaRaLauncher.openVideosPickerForProvidedName(this, name)
        }
    }
}
