/*
 * Shows an empty state with a select photos button, and hands its clicks to
 * SelveTroEmptyStatePresenter. onCreateView inflates the layout and creates the presenter, passing
 * this fragment in as the view contract. initView, from that contract, then wires the button to
 * onClick and sets up the action bar. Clicks reach onClick only after initView has set the
 * listener.
 */
package selvetro.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import injection.Injector
import app.shared.contracts.Navigator
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject
import print.SelveTroEmptyStatePresenter

class SelveTroEmptyStateFragment : Fragment(), SelveTroEmptyStateContract, View.OnClickListener {

    @Inject    lateinit var log: Logger

    @Inject lateinit var galleryPickerForSelveTro: Navigator

    lateinit var presenter: SelveTroEmptyStatePresenter

    private var selectPhotosButton: Button? = null

    override fun onClick(view: View?) {
        presenter.onSelectPhotosClick(view)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because the next line uses the lateinit logger.
        Injector.inject(this)
        log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        log.d(TAG, "in onCreateView")

        // With no container, no view is inflated and the presenter is not created here.
        if (container == null) {
            log.d(TAG, "container is null")
            return null
        }
        // Inflate the layout for this fragment
        val selveTroEmptyStateView = inflater.inflate(R.layout.print_folder_empty_state_fragment, container, false)
        selectPhotosButton = selveTroEmptyStateView.findViewById(R.id.selectPhotos)

        presenter = SelveTroEmptyStatePresenter(this, log, galleryPickerForSelveTro)

        log.d(TAG, "onCreateView done.")

        return selveTroEmptyStateView
    }

    override fun initView() {
        log.d(TAG, "in initView")
        selectPhotosButton?.setOnClickListener(this)
        // The host activity has to be an AppCompatActivity, or this cast throws.
        val appCompatActivity: AppCompatActivity = activity as AppCompatActivity
        val mActionbar = appCompatActivity.supportActionBar
        // The action bar is optional, so home-up and the title are set only when one exists.
        if (mActionbar != null) {
            log.d(TAG, "initView: setup action bar")
            mActionbar.setDisplayHomeAsUpEnabled(true)
            mActionbar.setTitle(getString(R.string.print_folder_empty_state_action_bar_title))
        }
    }

    companion object {

        private const val TAG = "SelveTroEmptyStateFragment"
    }
}
