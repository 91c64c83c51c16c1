/*
 * Confirmation dialog for deleting a single file. Callers set the title, message and button
 * listener before the dialog is first created, and onCreate copies the title and message into the
 * inflated layout. Both layout buttons report to this class's onClick. It forwards only the
 * positive button to the stored listener and always dismisses. The tablet check relies on a field
 * that the application context injects during construction.
 */
package app.warning

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import app.ui.injection.ViewInjector
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject

open class DeleteSingleFileDialog(context: Context) : AlertDialog(context, R.style.norvinia_theme_auth_dialog), View.OnClickListener {
    private var title: String? = null
    private var message: String? = null

    private var listener: DialogInterface.OnClickListener? = null

    /**
     * Set by injection in init, so it is ready before onCreate calls isTablet.
     */
    @Inject
    lateinit var preferences: BaseActivityUtils

    init {
        // The application context is cast to ViewInjector, so construction throws
        // ClassCastException if the application does not implement it.
        context.applicationContext.let {
            (it as ViewInjector<*>).injectDeleteDialog(this)
        }
    }

    /**
     * Title and message are read only here, so setter calls made after the dialog has been created
     * do not change the views already filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.delete_single_file_dialog)

        val dialogTitle: DialogTitle = findViewById<DialogTitle>(R.id.dialog_title)!!

        dialogTitle.setTitleText(title)

        findViewById<TextView>(R.id.dialog_message)!!.text = message

        val buttons: DialogButtons = findViewById<DialogButtons>(R.id.buttons)!!
        buttons.setPositiveButtonListener(this)
        buttons.setNegativeButtonListener(this)
        // On tablets a touch outside the dialog no longer cancels it, so the user must press a
        // button.
        if (preferences.isTablet()) {
            setCanceledOnTouchOutside(false)
        }
    }

    fun setButtonListener(listener: DialogInterface.OnClickListener?) {
        this.listener = listener
    }

    fun setDialogMessage(message: String?) {
        this.message = message
    }

    fun setDialogTitle(title: String?) {
        this.title = title
    }

    override fun onClick(v: View) {

        // The listener receives the view id as its which argument, not a DialogInterface button
        // constant.
        if (v.id == R.id.dialog_button_positive) {
            this.listener?.onClick(this, v.id)
        }
        // Runs for both buttons, so the negative button only closes the dialog.
        dismiss()
    }

}
