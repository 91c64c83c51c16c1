/*
 * Shows a dialog that lists cast devices, lets the user pick one and connects to it through the
 * injected CastSessionController. onViewCreated binds the views and fills two lists: one refreshed
 * from the controller's devices, and one backed by the injected DeviceAdapter, whose discovery
 * starts there. onResume registers the fragment as a controller listener and starts a device
 * search, and onPause disconnects and unregisters it. A click sets isConnecting and shows the
 * connecting view. The status and error callbacks then either start the cast notification service,
 * toast, notify the static ConnectionListener and dismiss, or bring the device list back.
 */
package cast.dialog

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cast.CastAnalyticsReporter
import castsdk.CastError
import injection.Injector
import app.account3.NotificationCenter
import app.toast.ToastHelper
import com.bridato.syncdrive.android.ui.cast.CastControllerListener
import com.bridato.syncdrive.android.ui.cast.CastNotificationService
import com.bridato.syncdrive.android.ui.cast.CastSessionController
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.minonia.android.common.service.ServiceHelper
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.syncdrive.btcloud.R
import com.pelvatix.smartview.event.MediaEvent
import com.pelvatix.smartview.model.Device
import java.util.ArrayList
import javax.inject.Inject

open class CastDialogFragment : DialogFragment(), CastControllerListener, View.OnClickListener {
    protected var devicesAdapter: DevicesAdapter? = null
    protected var cancelButton: FontButtonView? = null
    protected var deviceRecyclerView: RecyclerView? = null
    protected var noDeviceMessage: FontTextView? = null
    protected var titleText: FontTextView? = null
    protected lateinit var nearbyTvRecyclerView: RecyclerView
    protected lateinit var scanningText: FontTextView
    protected lateinit var scanningLayout: LinearLayout

    /**
     * Blocks further clicks while a connection is pending; any app status callback or error clears
     * it.
     */
    var isConnecting = false

    @Inject
    lateinit var castSessionManager: CastAnalyticsReporter

    @Inject
    protected lateinit var toaster: ToastHelper

    @Inject
    lateinit var appResources: Resources

    @Inject
    lateinit var serviceHelper: ServiceHelper

    @Inject
    protected lateinit var notificationHelper: NotificationCenter

    @Inject
    lateinit var log: Logger

    @Inject
    lateinit var deviceAdapter: DeviceAdapter

    /**
     * Set on click; it labels the connected toast and travels as the parcelable extra to
     * CastNotificationService.
     */
    var selectedDevice: Device? = null

    @Inject
    lateinit var fontApplier: ApplicationLabelFormatter

    @Inject
    lateinit var castController: CastSessionController


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting in onAttach makes the @Inject fields ready before onViewCreated uses them.
        Injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cast_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText = view.findViewById(R.id.cast_dialog_title)
        noDeviceMessage = view.findViewById(R.id.cast_dialog_no_device_message)
        fontApplier.applyLabelToView(noDeviceMessage)
        cancelButton = view.findViewById(R.id.cast_cancel_button)
        deviceRecyclerView = view.findViewById(R.id.recycler_view)
        nearbyTvRecyclerView = view.findViewById(R.id.nearby_tv_recycler_view)
        scanningLayout = view.findViewById(R.id.scanninglayout)
        scanningText = view.findViewById(R.id.scan_or_connecting_text)


        titleText!!.text = appResources.getString(R.string.cast_connect_to)

        cancelButton!!.setOnClickListener { dismiss() }

        // List of devices shown in the dialog
        val devices = ArrayList<Device>()
        // Starts empty and is filled by updateDevices from castController.devices; onClick expects
        // each clicked view's tag to hold a Device.
        devicesAdapter = DevicesAdapter(activity!!.layoutInflater, devices, this)
        val layoutManager = LinearLayoutManager(activity)
        deviceRecyclerView!!.layoutManager = layoutManager
        deviceRecyclerView!!.adapter = devicesAdapter
        deviceRecyclerView!!.isNestedScrollingEnabled = false

        val tvDevices = ArrayList<Device>()
        // The nearby TV list gets its own empty list, filled by the DeviceAdapter's discovery
        // started below.
        deviceAdapter.devices = tvDevices
        val tvlayoutManager = LinearLayoutManager(activity)
        nearbyTvRecyclerView.layoutManager = tvlayoutManager
        nearbyTvRecyclerView.adapter = deviceAdapter
        nearbyTvRecyclerView.isNestedScrollingEnabled = false


        // The back key and outside taps cannot close the dialog, so it closes only through the
        // cancel button, a connection or a pause mid-connect.
        isCancelable = false
        deviceAdapter.startDiscovery()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        deviceAdapter.stopDiscovery()
        devicesAdapter = null
        noDeviceMessage = null
        cancelButton = null
        deviceRecyclerView = null
        titleText = null
    }

    override fun onClick(v: View) {
        if (isConnecting) {
            return
        }
        isConnecting = true
        // The cast throws if the clicked view's tag is not a Device.
        val device = v.tag as Device
        selectedDevice = device
        scanningText.text = appResources.getString(R.string.cast_connecting, device.name)
        // scanningLayout is reused as the connecting indicator while the device list is hidden.
        deviceRecyclerView!!.visibility = View.GONE
        scanningLayout.visibility = View.VISIBLE

        castController.connectDevice(selectedDevice!!)
        return
    }

    override fun onAppConnectionStatusChanged(status: CastControllerListener.AppStatus) {
        if (CastControllerListener.AppStatus.APP_CONNECTED == status) {
            castSessionManager.trackCastConnected(castController.device)
            // With no selected device the dialog only dismisses, with no notification service,
            // toast or listener call.
            if (selectedDevice != null) {
                val intent = Intent(context, CastNotificationService::class.java)
                intent.action = "CAST_SHOW_NOTIFICATION"
                intent.putExtra("cast_device_parcelable", selectedDevice)
                serviceHelper.startService(CastNotificationService::class.java, intent)

                toaster.makeToast(appResources.getString(R.string.cast_connected, selectedDevice?.name), Toast.LENGTH_SHORT)
                    .show()
                deviceAdapter.stopDiscovery()
                // activityListener lives in the companion and may be null, hence the safe call.
                val listener = activityListener
                listener?.onConnected(true)
            }
            dismiss()
        }
        // Any other status during a connect restores the list; when not connecting the status only
        // clears the flag.
        if (CastControllerListener.AppStatus.APP_CONNECTED != status && isConnecting) {
            showDeviceList()
        }
        isConnecting = false
    }

    private fun showDeviceList() {
        scanningLayout.visibility = View.GONE
        deviceRecyclerView?.visibility = View.VISIBLE
        // Refreshes from the controller's current devices rather than the list the dialog started
        // with.
        devicesAdapter?.updateDevices(castController.devices)
    }

    override fun onError(error: CastError) {
        if (isConnecting) {
            showDeviceList()
        }
        isConnecting = false
        // Restores the title in case it was changed, for example by a no-TV result.
        titleText!!.text = appResources.getString(R.string.cast_connect_to)
        log.debug(TAG, "onError: " + error.description)

    }

    override fun onMediaEvent(event: MediaEvent, device: Device) {

    }

    override fun onTVStatusChanged(status: CastControllerListener.TVStatus) {
        // Switches to the empty state: both lists' views hidden, message shown and the cancel
        // button relabelled, though it still just dismisses.
        if (CastControllerListener.TVStatus.TV_NOT_FOUND == status) {
            scanningLayout.visibility = View.GONE
            deviceRecyclerView!!.visibility = View.GONE
            titleText!!.text = appResources.getString(R.string.no_tv_found)
            noDeviceMessage!!.visibility = View.VISIBLE
            cancelButton!!.text = appResources.getString(R.string.ok)
        } else if (View.VISIBLE == deviceRecyclerView!!.visibility) {
            scanningLayout.visibility =
                if (castController.devices.isEmpty() && CastControllerListener.TVStatus.TV_LOST == status) View.VISIBLE else View.GONE
            devicesAdapter?.updateDevices(castController.devices)
        }
    }

    override fun onPause() {
        super.onPause()
        // Disconnects on every pause; a dialog paused mid-connect is dismissed rather than left on
        // the connecting view.
        castController.disconnect()
        if (isConnecting) {
            dismiss()
        }
        castController.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Registering here and removing in onPause keeps callbacks to when the fragment is
        // resumed.
        castController.addListener(this)
        castController.startDeviceSearch(DEVICE_SEARCH_TIME)
    }

    interface ConnectionListener {
        fun onConnected(connected: Boolean)
    }

    companion object {
        val TAG = CastDialogFragment::class.java.simpleName
        private const val DEVICE_SEARCH_TIME = 30000
        /**
         * Stored statically, so it is shared by all instances, and each newInstance call replaces
         * the previous listener.
         */
        protected var activityListener: ConnectionListener? = null
        @JvmStatic
        fun newInstance(activityListener: ConnectionListener): DialogFragment {
            this.activityListener = activityListener
            return CastDialogFragment()
        }
    }
}
