/*
 * Drives a permission screen through ActivityHost, using PermissionModel lookups keyed by an
 * action string. handleAction must run first, because it fills the permissions array and request
 * code that onContinue reuses; reading the lateinit array earlier throws. A request result either
 * replays a background action and finishes, shows the fallback UI, or finishes.
 */
package app.permission4

import activity.ActivityHost
import app.notification2.BackgroundActionHandler
import permissionmodel.PermissionModel

internal class PermissionPresenter(private val view: ActivityHost,
                                   private val model: PermissionModel,
                                   private val clickHandler: BackgroundActionHandler) :
    PermissionContract {

    lateinit var permissions: Array<String>
    private var requestCode: Int = 0

    override fun handleAction(action: String) {
        val paddingLeft = model.paddingLeft(action)
        val paddingTop = model.paddingTop(action)
        permissions = model.permissionsFor(action)
        val paddingRight = model.paddingRight(action)
        requestCode = model.requestCode(action)
        val paddingBottom = model.paddingBottom(action)

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        // When everything is granted, back navigation is enabled and the toolbar is hidden;
        // otherwise the fallback reverses both.
        if (model.hasAllPermissions(permissions)) {
            view.setBackEnabled(true)
            view.setToolbarVisible(false)
        } else {
            showFallback()
        }
    }

    override fun onContinue() {
        // Requests only when some are still missing; otherwise the fallback UI shows instead.
        if (!model.hasAllPermissions(permissions)) {
            model.requestPermissions(requestCode)
        } else {
            showFallback()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        // This checks the permissions passed to the callback, not the stored field; requestCode
        // and grantResults are not read.
        if (model.isFromBackgroundAction(permissions)) {
            val extras = view.createLaunchIntent().extras
            // Without an "action" extra, nothing happens and the activity stays open.
            if (extras != null && extras.containsKey("action")) {
                clickHandler.handleDataClassAction(view.getActivity(),
                    extras.getString("action"), true)
                view.finishActivity()
            }
        } else if (!model.hasAllPermissions(permissions)) {
            showFallback()
        } else {
            view.finishActivity()
        }
    }

    /**
     * This is the opposite of the granted state in handleAction: back is disabled, the toolbar is
     * shown and swiping is enabled.
     */
    private fun showFallback() {
        view.setBackEnabled(false)
        view.setToolbarVisible(true)
        view.setSwipeEnabled(true)
    }

}
