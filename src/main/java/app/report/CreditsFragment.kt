package app.report

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.fragment.app.Fragment
import com.minonia.android.slideshows.ui.slideshow.SlideShowActivity
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.credits.CreditsController
import app.credits.CreditsPresenter
import injection.Injector as FragmentInjector
import javax.inject.Inject
import slideshow.credits.SlideshowCredits

class CreditsFragment : Fragment(), CreditsListener, OnEditorActionListener, OnFocusChangeListener {


    /**
     * Assigned in onAttach by FragmentInjector. onFocusChange and onViewCreated use it, so they
     * must not run before the fragment is attached.
     */
    @Inject
    lateinit var log: Logger


    /**  `Presenter` responsible for displaying this screen  */
    private val presenter: CreditsController = CreditsPresenter(this)



    /**
     * Asks the presenter to display the credits.
     */
    fun startPresenter() {
        presenter.displayCredits()
    }


    /**
     * To be invoked when the 'Done' action is pressed on the keyboard.
     *
     *
     * Method hides the keyboard, hides the credits and submits the entered data.
     */
    fun submitCredits() {

        // hide the keyboard
        val focusedView = activity?.currentFocus

        // The keyboard is hidden only when some view holds focus, because hideSoftInputFromWindow
        // needs that view's window token.
        if (focusedView != null) {
            val inputManager = context
                    ?.getSystemService (Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }

        // remove the focus from the two EditText fields
        view?.findViewById<EditText>(R.id.introEditText)?.clearFocus()

        // Clearing focus fires onFocusChange with hasFocus false, which restores each field's
        // non-focused hint.
        view?.findViewById<EditText>(R.id.creditsEditText)?.clearFocus()

        // hide the credits
        presenter.setCreditsVisible (false)

        // retrieve the changed data; an empty intro is passed on as "null"
        var slideshowIntro = view?.findViewById<EditText>(R.id.introEditText)?.text.toString()
        // Without a view, the expression above produces the text "null" rather than an empty
        // string, so the intro is passed on as "null" either way.
        if (slideshowIntro.isEmpty()) {
            // This sentinel is undone in showCredits, which shows "null" as an empty field. An
            // intro typed literally as "null" therefore also comes back empty.
            slideshowIntro = "null"
        }

        // Without a view, this is the text "null" as well. Unlike the intro, an empty credit is
        // passed on as an empty string.
        val slideshowCredit = view?.findViewById<EditText>(R.id.creditsEditText)?.text.toString()

        presenter.updateCredits (SlideshowCredits(slideshowIntro, slideshowCredit))
    }

    /**
     * Override onAttach() to inject Fragment members.
     *
     * @param context The current context
     */
    @SuppressLint("MissingSuperCall")
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection happens here, before the view is created, so log is set before onViewCreated
        // and onFocusChange use it.
        FragmentInjector.inject(this)
    }

    /**
     * This method will create the UI for this View.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.slideshows_credits_fragment, container, false)

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * This gets called when an action is performed on the virtual keyboard while an EditText field is active.
     *
     *
     * If the action 'Done' is pressed, the credits are submitted.
     *
     * @param v        The TextView that received the action.
     * @param actionId The identifier of the action.
     * @param event    The KeyEvent causing this action.
     * @return Returns whether the action has been fully handled.
     */
    override fun onEditorAction (v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        // Only Done submits. Returning false for other actions leaves them to the default editor
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            submitCredits()

            return true
        }

        return false
    }

    /**
     * This method will be invoked when the focus on an `EditText` field changes.
     *
     *
     * A gained focus shows the credits and the focused hint; a lost focus restores the field's
     *
     * non-focused hint.
     *
     * @param v        The view whose focus changed.
     * @param hasFocus Whether the view is now in focus.
     */
    override fun onFocusChange (v: View?, hasFocus: Boolean) {

        log.debug(TAG, "onFocusChange called with hasFocus $hasFocus")

        val viewID = v?.id

        // Both fields share one focused hint but have different non-focused hints.
        if (viewID == R.id.introEditText) {

            val result: Int
            if (hasFocus) {
                // Focus on either field shows the credits. Losing focus never hides them; only
                // submitCredits does.
                presenter.setCreditsVisible (true)

                result =    R.string.slideshows_update_credits_hint_focused

            } else {
                result = R.string.slideshows_change_intro_hint_non_focused
            }

            val introEditText = view?.findViewById<EditText>(R.id.introEditText)

            if (introEditText != null) {
                introEditText.setHint(result)
            }

        } else if (viewID == R.id.creditsEditText) {

            val result: Int
            if (hasFocus) {
                presenter.setCreditsVisible (true)

                result =  R.string.slideshows_update_credits_hint_focused

            } else {
                result = R.string.slideshows_change_credits_hint_non_focused
            }

            val creditsEditText = view?.findViewById<EditText>(R.id.creditsEditText)

            if (creditsEditText != null) {
                creditsEditText.setHint(result)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        log.debug(TAG, "onViewCreated")

        // Both fields get the same editor and focus listeners, so Done in either one submits both
        // values.
        val introEditText = this.view?.findViewById<EditText>(R.id.introEditText)
        introEditText?.setOnEditorActionListener (this)

        val creditsEditText = this.view?.findViewById<EditText>(R.id.creditsEditText)
        creditsEditText?.setOnEditorActionListener (this)

        val introEditText2 = this.view?.findViewById<EditText>(R.id.introEditText)
        introEditText2?.onFocusChangeListener = this

        val creditsEditText2 = this.view?.findViewById<EditText>(R.id.creditsEditText)
        creditsEditText2?.onFocusChangeListener = this

        // retrieve the slideshow from the 'Slideshows' activity

        val parent = activity as SlideShowActivity

        // The cast above requires the host to be a SlideShowActivity; any other host throws
        // ClassCastException.
        val controller  = parent.presentable.getModel()

        val slideshow = controller.settings

        // register the slideshow with this fragment's presenter
        presenter.setCreditsModel (slideshow)

        // The model is registered first, so the refresh reads this slideshow.
        presenter.refreshCredits()
    }

    /**
     * Show the credits on the View.
     *
     * @param slideshowCredit contains information to show the Slideshow Credit.
     */
    override fun showCredits (slideshowCredit: SlideshowCredits?) {
        if (slideshowCredit != null) {
            // an intro stored as "null" is shown as empty
            var intro = slideshowCredit.slideshowIntro
            // This is the inverse of the empty-intro sentinel written by submitCredits.
            if ("null".contentEquals (intro)) {
                intro = ""
            }

            val introEditText = view?.findViewById<EditText>(R.id.introEditText)
            if (introEditText != null) {
                introEditText.setText(intro)
            }

            val credits = slideshowCredit.slideshowCredit
            val creditsEditText = view?.findViewById<EditText>(R.id.creditsEditText)
            if (creditsEditText != null) {
                creditsEditText.setText(credits)
            }
        }
    }

    companion object {

        private val TAG = CreditsFragment::class.java.simpleName
    }
}
