/*
 * Shows one content type's backup screen, picked by the "adapter_type" intent extra, in one of two
 * modes. In promo-card mode it shows a promo card and a manage-storage button. Otherwise it shows
 * backup rows with auto-backup checkboxes. In row mode, onCreate builds the rows through
 * setUpView, creates a progress dialog and may run a BackupCheckTask. loadBackupInfo fills
 * firstResult and secondResult, and updateResultViews writes them, through setResultSummary, into
 * the text views that setUpView stored, so setUpView must run first. Checkbox clicks save "1" or
 * "0" under keys such as "photos.sync"; for contacts, messages and call logs, "1" is saved only
 * once a permission request returns true or onRequestPermissionsResult reports a grant.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.util.ArrayMap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.sync.SyncState
import com.bridato.syncdrive.android.ui.gui.widget.BackupActionView
import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.bridato.syncdrive.android.ui.util.BackupStatusListener
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper
import com.minonia.android.analytics.api.abtesting.AbAttribute
import com.minonia.android.analytics.api.abtesting.AbScreen
import com.minonia.android.util.FileSizeFormatter
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog
import com.minonia.promo.card.api.Screens
import com.minonia.syncdrive.btcloud.R
import app.analytics.AbTestTracker
import app.contents.DataHelper
import app.factory.resources.PromoCardTitleProvider
import app.lazy.ModelHolder
import app.query2.QueryLogicHelper
import app.share.intents.PermissionGate
import app.sync4.SyncConfigurationPreferences
import promocard.PromoCardListener
import java.util.Locale
import javax.inject.Inject

/**
 * Mode is decided by isPromoCardMode, which is recomputed on every call from configuration and
 * adapterType. Lifecycle hooks add analytics sessions, screen tracking and promo card loading.
 */
class BackupActionActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the only result for single-type screens, or the photo result for GALLERY. secondResult
     * is filled only for GALLERY, with the video result.
     */
    private var firstResult: BackupResult? = null
    private var secondResult: BackupResult? = null
    /**
     * summaryText and sizeText are written by setResultSummary and read right after by
     * updateResultViews on the non-gallery path.
     */
    private var summaryText: String? = null
    private var sizeText: String? = null
    private var alertDialog: CommonAlertDialog? = null
    /**
     * The last auto-backup checkbox clicked. onRequestPermissionsResult later sets its checked
     * state to match the grant.
     */
    private var autoCheckBox: CheckBox? = null
    private var promoCardContainer: PromoCardContainer? = null
    /**
     * Read from the intent in onCreate and null when the extra is absent. In that case every when
     * over it falls to its else branch or matches nothing.
     */
    private var adapterType: String? = null

    /**
     * Sync flags are stored as the strings "1" and "0" and read back through getSettingAsBoolean.
     */
    @Inject lateinit var syncConfigurationPrefHelper: SyncConfigurationPreferences
    @Inject lateinit var localDescriptionChecker: DataHelper
    @Inject lateinit var converter: DateAndUrlConverter
    @Inject lateinit var syncState: SyncState
    @Inject lateinit var syncAllNowMenuHelper: BackupStatusListener
    @Inject lateinit var looperUtils: ModelHolder
    @Inject lateinit var activityLauncher: ActivityLauncher
    @Inject lateinit var abTesting: AbTestTracker
    @Inject lateinit var queryLogicHelper: QueryLogicHelper
    @Inject lateinit var searchManager: PermissionGate
    @Inject lateinit var fragmentMenuHelper: ContextMenuVisibilityHelper
    @Inject lateinit var storageString: PromoCardTitleProvider
    @Inject lateinit var placeholderHelper: ApplicationLabelFormatter

    /**
     * Assigned in onCreate before setUpView runs. Calling setUpView earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * The first row's count and size views, replaced on each setUpView. The video fields below are
     * set only when GALLERY adds a second row.
     */
    private var primaryText: TextView? = null
    private var secondaryText: TextView? = null
    private var videoPrimaryText: TextView? = null
    private var videoSecondaryText: TextView? = null
    /**
     * Progress dialog shown while BackupCheckTask runs. Its cancel callback sets
     * syncState.isCancelledByUser and drops this reference.
     */
    private var dialog: Dialog? = null

    private fun getPlaceholderText(resId: Int): String =
        placeholderHelper.getFormattedString(resId)

    /**
     * Removes all children before inflating, so a second call after a configuration change
     * rebuilds the rows instead of adding duplicates. Portrait stacks the rows vertically.
     */
    fun setUpView() {
        val container = findViewById<LinearLayout>(R.id.backup_action_view_container)
        container.removeAllViews()
        container.orientation = LinearLayout.VERTICAL
        val orientation = resources.configuration.orientation
        val itemView =
            if ("GALLERY" == adapterType) {
                inflater.inflate(R.layout.backup_action_view_item_gallery, null) as BackupActionView
            } else {
                inflater.inflate(R.layout.backup_action_view_item, null) as BackupActionView
            }
        // In landscape the items sit side by
        // side, each with weight 1 out of a weight sum of 2, so two gallery items share the width
        // equally.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            container.orientation = LinearLayout.HORIZONTAL
            container.weightSum = 2f
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            )
            param.weight = 1f
            itemView.layoutParams = param
        }
        // Applied in both orientations, after the landscape layout params are set.
        itemView.setGravity(Gravity.CENTER_VERTICAL)
        container.addView(itemView)
        // Kept so updateResultViews can fill these views once the backup check produces a result.
        primaryText = itemView.itemsToBackupText
        secondaryText = itemView.itemsSizeText
        val messageInfoText = itemView.messageInfoText
        // This matches updateResultViews, which writes sizeText only for PICTURE, MOVIE, SONG and
        // DOCUMENT, so these three types show no empty size line.
        if ("CONTACTS" == adapterType || "MESSAGES" == adapterType || "CALL_LOGS" == adapterType) {
            secondaryText?.visibility = View.GONE
        }
        val iconView = itemView.itemTypeIcon
        val infoTextView = itemView.infoText
        val autoCheck = itemView.autoCheckBox
        autoCheck.setOnClickListener(this)
        // With backup content disabled, the checkbox is hidden but still keeps its listener and
        // checked state.
        if (!mApiConfigManager.isBackupContentEnabled) {
            autoCheck.visibility = View.GONE
        }
        // Each branch sets the checkbox label, icon, info text and action bar title, and checks
        // the box from its stored flag. For example, "SONG" reads "music.sync" and "DOCUMENT"
        // reads "document.sync".
        when (adapterType) {
            "SONG" -> {
                autoCheck.setText(R.string.backup_action_auto_check_music)
                iconView.setImageResource(R.drawable.asset_emptystate_music)
                infoTextView.text = getPlaceholderText(R.string.backup_action_info_music)
                setActionBarTitle(R.string.screen_title_music)
                autoCheck.isChecked = syncConfigurationPrefHelper.getSettingAsBoolean("music.sync")
            }
            "MOVIE" -> {
                autoCheck.setText(R.string.backup_action_auto_check_videos)
                iconView.setImageResource(R.drawable.asset_emptystate_videos)
                infoTextView.text = getPlaceholderText(R.string.backup_action_info_videos)
                setActionBarTitle(R.string.screen_title_videos)
                autoCheck.isChecked = syncConfigurationPrefHelper.getSettingAsBoolean("videos.sync")
            }
            "PICTURE" -> {
                autoCheck.setText(R.string.backup_action_auto_check_photos)
                iconView.setImageResource(R.drawable.asset_emptystate_photos)
                infoTextView.text = getPlaceholderText(R.string.backup_action_info_photos)
                setActionBarTitle(R.string.screen_title_pictures)
                autoCheck.isChecked = syncConfigurationPrefHelper.getSettingAsBoolean("photos.sync")
            }
            "CONTACTS" -> {
                autoCheck.setText(R.string.backup_action_auto_check_contacts)
                iconView.setImageResource(R.drawable.asset_emptystate_contacts)
                infoTextView.text = getPlaceholderText(R.string.backup_action_info_contacts)
                setActionBarTitle(R.string.screen_title_contacts_call_to_action)
                autoCheck.isChecked = syncConfigurationPrefHelper.getSettingAsBoolean("contacts.sync")
            }
            "MESSAGES" -> {
                autoCheck.setText(R.string.backup_action_auto_check_messages)
                // Only MESSAGES makes the extra message info line visible.
                messageInfoText.visibility = View.VISIBLE
                messageInfoText.text = getString(R.string.backup_action_messages_info)
                iconView.setImageResource(R.drawable.asset_emptystate_messages)
                infoTextView.text = getPlaceholderText(R.string.backup_action_info_messages)
                setActionBarTitle(R.string.items_screen_messages_title)
                autoCheck.isChecked = syncConfigurationPrefHelper.getSettingAsBoolean("messages.sync")
            }
            "GALLERY" -> {
                autoCheck.setText(R.string.backup_action_auto_check_photos)
                iconView.setImageResource(R.drawable.asset_emptystate_photos)
                infoTextView.text = getPlaceholderText(R.string.backup_action_info_photos)
                setActionBarTitle(R.string.screen_title_gallery)
                autoCheck.isChecked = syncConfigurationPrefHelper.getSettingAsBoolean("photos.sync")

                // GALLERY adds a second row for videos. Both rows share adapterType GALLERY, so
                // the "MOVIE" tag is what lets onClick save "videos.sync" instead of
                // "photos.sync".
                val secondItemView = inflater.inflate(R.layout.backup_action_view_item_gallery, null) as BackupActionView
                container.addView(secondItemView)
                videoPrimaryText = secondItemView.itemsToBackupText
                videoSecondaryText = secondItemView.itemsSizeText
                if ("CONTACTS" == adapterType || "MESSAGES" == adapterType || "CALL_LOGS" == adapterType) {
                    secondaryText?.visibility = View.GONE
                }
                val secondIconView = secondItemView.itemTypeIcon
                val secondInfoTextView = secondItemView.infoText
                val secondAutoCheck = secondItemView.autoCheckBox
                secondAutoCheck.tag = "MOVIE"
                secondAutoCheck.setOnClickListener(this)
                // In landscape the second row lays out horizontally with a 1-pixel-wide,
                // full-height separator inset 10 pixels top and bottom. It takes weight 1 like the
                // first row.
                if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                    val separatorParam = LinearLayout.LayoutParams(
                        1, LinearLayout.LayoutParams.MATCH_PARENT,
                    )
                    separatorParam.setMargins(0, 10, 0, 10)
                    secondItemView.setOrientation(LinearLayout.HORIZONTAL)
                    secondItemView.separatorLine.layoutParams = separatorParam
                    val param = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                    )
                    param.weight = 1f
                    secondItemView.layoutParams = param
                    secondItemView.setGravity(Gravity.CENTER_VERTICAL)
                }
                // The separator is shown in both orientations, only on the video row.
                secondItemView.separatorLine.visibility = View.VISIBLE
                secondAutoCheck.setText(R.string.backup_action_auto_check_videos)
                secondIconView.setImageResource(R.drawable.asset_emptystate_videos)
                secondInfoTextView.text = getPlaceholderText(R.string.backup_action_info_videos)
                secondAutoCheck.isChecked = syncConfigurationPrefHelper.getSettingAsBoolean("videos.sync")
                if (!mApiConfigManager.isBackupContentEnabled) {
                    secondAutoCheck.visibility = View.GONE
                }
            }
            "DOCUMENT" -> {
                autoCheck.setText(R.string.backup_action_auto_check_docs)
                iconView.setImageResource(R.drawable.asset_emptystate_documents)
                infoTextView.text = getPlaceholderText(R.string.backup_action_info_docs)
                setActionBarTitle(R.string.screen_title_documents)
                autoCheck.isChecked = syncConfigurationPrefHelper.getSettingAsBoolean("document.sync")
            }
            "CALL_LOGS" -> {
                autoCheck.setText(R.string.backup_action_auto_check_calllogs)
                iconView.setImageResource(R.drawable.asset_emptystate_calls)
                infoTextView.text = getPlaceholderText(R.string.backup_action_info_calllogs)
                setActionBarTitle(R.string.items_screen_call_logs_title)
                autoCheck.isChecked = syncConfigurationPrefHelper.getSettingAsBoolean("calllogs.sync")
            }
            else -> log.d("BackupActionActivity", "not supported: %s", adapterType)
        }
    }

    /**
     * For example, with contacts-only enabled, GALLERY gives promo mode while CONTACTS still gives
     * rows. With contacts-only disabled, every type gives rows.
     */
    fun isPromoCardMode() : Boolean {
        return mApiConfigManager.isContactsOnlyEnabled() && ("CONTACTS" != adapterType)
    }

    private fun showPromoCard(screen: String) {
        promoCardContainer?.configureLayout(true, screen, false)
    }

    /**
     * Non-gallery types use the passed result. For example, numberOfItems 3 selects the plural
     * form for 3 with 3 inserted, followed by the "not backed up" phrase and, for media and
     * documents, the size line.
     */
    fun updateResultViews(backupResult: BackupResult) {
        if ("GALLERY" != adapterType) {
            when (adapterType) {
                "SONG" -> setResultSummary(R.plurals.backup_action_song_to_backup, backupResult)
                "MOVIE" -> setResultSummary(R.plurals.backup_action_video_to_backup, backupResult)
                "PICTURE" -> setResultSummary(R.plurals.backup_action_photo_to_backup, backupResult)
                "CONTACTS" -> setResultSummary(R.plurals.backup_action_contact_to_backup, backupResult)
                "MESSAGES" -> setResultSummary(R.plurals.backup_action_message_to_backup, backupResult)
                "DOCUMENT" -> setResultSummary(R.plurals.backup_action_doc_to_backup, backupResult)
                "CALL_LOGS" -> setResultSummary(R.plurals.backup_action_calllog_to_backup, backupResult)
            }
            primaryText?.text = summaryText
            if ("PICTURE" == adapterType || "MOVIE" == adapterType || "SONG" == adapterType || "DOCUMENT" == adapterType) {
                secondaryText?.text = sizeText
            }
        } else {
            // GALLERY reads the cached firstResult and secondResult fields. Each row is written
            // only when its result is non-null, so a missing video result leaves the video row
            // untouched.
            firstResult?.let { result ->
                val quantityString = String.format(
                    "%s %s",
                    resources.getQuantityString(R.plurals.backup_action_photo_to_backup,
                        backupResult.numberOfItems, result.numberOfItems),
                    resources.getQuantityString(R.plurals.backup_action_not_backed_up,
                        backupResult.numberOfItems, ""),
                )
                // The formatted size text is uppercased in the default locale, as in
                // setResultSummary.
                val sizeText = String.format(
                    "%s",
                    getString(R.string.backup_action_items_size,
                        result.sizeOfItems.toString()),
                ).uppercase(Locale.getDefault())
                primaryText?.text = quantityString
                secondaryText?.text = sizeText
            }
            secondResult?.let { result ->
                val quantityString = String.format(
                    "%s %s",
                    resources.getQuantityString(R.plurals.backup_action_video_to_backup,
                        result.numberOfItems, result.numberOfItems),
                    resources.getQuantityString(R.plurals.backup_action_not_backed_up,
                        result.numberOfItems, ""),
                )
                val sizeText = String.format(
                    "%s",
                    getString(R.string.backup_action_items_size,
                        result.sizeOfItems.toString()),
                ).uppercase(Locale.getDefault())
                videoPrimaryText?.text = quantityString
                videoSecondaryText?.text = sizeText
            }
        }
    }

    /**
     * Handles two views: any auto-backup checkbox and the manage-storage button. Other ids are
     * ignored.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.backup_action_auto_check) {
            // Kept so a later permission result can set this box's checked state to match the
            // grant.
            autoCheckBox = view as CheckBox
            val isChecked = view.isChecked
            adapterType?.let { adapter ->
                when (adapter) {
                    "SONG" -> syncConfigurationPrefHelper.saveSetting("music.sync",
                        if (isChecked) "1" else "0")
                    "MOVIE" -> syncConfigurationPrefHelper.saveSetting("videos.sync",
                        if (isChecked) "1" else "0")
                    "PICTURE" -> syncConfigurationPrefHelper.saveSetting("photos.sync",
                        if (isChecked) "1" else "0")
                    "CONTACTS" -> {
                        if (isChecked) {
                            // On tablets where R.bool.contacts is false, an alert is shown, but
                            // the permission request below still runs.
                            if (mBaseActivityUtils.isTablet() && !resources.getBoolean(R.bool.contacts)) {
                                alertDialog = nabUiUtils.showAlertDialog(this, alertDialog)
                            }
                            // When the request returns false, nothing is saved here.
                            // onRequestPermissionsResult saves the setting once the user answers.
                            if (mPermissionManager.requestContactsPermission(this)) {
                                syncConfigurationPrefHelper.saveSetting("contacts.sync", "1")
                            }
                        } else {
                            syncConfigurationPrefHelper.saveSetting("contacts.sync", "0")
                        }
                    }
                    "MESSAGES" -> {
                        if (isChecked) {
                            if (mPermissionManager.requestMessagesPermission(this)) {
                                syncConfigurationPrefHelper.saveSetting("messages.sync", "1")
                            }
                        } else {
                            syncConfigurationPrefHelper.saveSetting("messages.sync", "0")
                        }
                    }
                    "GALLERY" -> {
                        // The comparison ignores case. The untagged photo checkbox has a null tag,
                        // so it falls to "photos.sync".
                        if ((view.tag as String?)?.equals("MOVIE", true) == true) {
                            syncConfigurationPrefHelper.saveSetting("videos.sync",
                                if (isChecked) "1" else "0")
                        } else {
                            syncConfigurationPrefHelper.saveSetting("photos.sync",
                                if (isChecked) "1" else "0")
                        }
                    }
                    "DOCUMENT" -> syncConfigurationPrefHelper.saveSetting("document.sync",
                        if (isChecked) "1" else "0")
                    "CALL_LOGS" -> {
                        if (isChecked) {
                            if (mPermissionManager.requestCallLogsPermission(this)) {
                                syncConfigurationPrefHelper.saveSetting("calllogs.sync", "1")
                            }
                        } else {
                            syncConfigurationPrefHelper.saveSetting("calllogs.sync", "0")
                        }
                    }
                }
            }
        } else if (view.id == R.id.manage_storage) {
            // Builds analytics attributes. "Screen" is added only for the listed types, so
            // CONTACTS, MOVIE and PICTURE send no screen entry.
            val storageMap: MutableMap<String, String> = ArrayMap()
            adapterType?.let { adapter ->
                when (adapter) {
                    "PASSWORD_MANAGER" -> storageMap["Screen"] = getString(R.string.screen_passwords)
                    "SONG" -> storageMap["Screen"] = getString(R.string.screen_music)
                    "MESSAGES" -> storageMap["Screen"] = getString(R.string.screen_messages)
                    "GALLERY" -> {
                        storageMap["Screen"] = getString(R.string.screen_photos_and_videos)
                        // GALLERY's button text comes from the PHOTOS_VIDEOS_PROMO A/B test, given
                        // the manage-storage label as its last argument, the same call onCreate
                        // uses for the button label.
                        storageMap[AbAttribute.BUTTON_TEXT.attribute] = abTesting.getAbValue(
                            AbScreen.PHOTOS_VIDEOS_PROMO,
                            AbAttribute.BUTTON_TEXT,
                            storageString.getManageStorageLabel(),
                        )
                    }
                    "DOCUMENT" -> storageMap["Screen"] = getString(R.string.screen_documents)
                    "CALL_LOGS" -> storageMap["Screen"] = getString(R.string.screen_calls)
                }
            }
            // Every type other than GALLERY reports its button text as "default".
            if ("GALLERY" != adapterType) {
                storageMap[AbAttribute.BUTTON_TEXT.attribute] = "default"
            }

            analytics.trackEvent(R.string.event_contacts_only_manage_storage_btn, storageMap)
            // Tracking happens before the quota management screen is launched.
            activityLauncher.launchQuotaManagementActivity(this, false)
        }
    }

    override fun onConfigurationChanged(config: Configuration) {
        // Promo card mode never builds the backup rows, so there is nothing to rebuild. Otherwise
        // the rows are inflated again for the new orientation and the cached results are
        // written back into them.
        if (!isPromoCardMode()) {
            setUpView()
            (firstResult ?: secondResult)?.let { backupResult -> updateResultViews(backupResult) }
        }
        super.superOnConfigurationChanged(config)
    }

    /**
     * Stops right after the base class when exited is set, leaving the content view, adapterType
     * and inflater unset.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (exited) {
            return
        }
        setContentView(R.layout.backup_action)
        // "layout_inflater" is the system service name for LayoutInflater.
        inflater = getSystemService("layout_inflater") as LayoutInflater
        adapterType = intent.getStringExtra("adapter_type")
        if (mApiConfigManager.isBottomNavigationEnabled()) {
            removeActionbarUnderLine(true)
        }
        if (isPromoCardMode()) {
            // Promo mode never calls setUpView or creates the progress dialog. Only the button and
            // promo card container are set up.
            findViewById<Button>(R.id.manage_storage).apply {
                text = storageString.getManageStorageLabel()
                // GALLERY records the A/B screen and replaces the label with the test value.
                if ("GALLERY" == adapterType) {
                    abTesting.trackScreen(AbScreen.PHOTOS_VIDEOS_PROMO)
                    text = abTesting.getAbValue(
                        AbScreen.PHOTOS_VIDEOS_PROMO,
                        AbAttribute.BUTTON_TEXT,
                        storageString.getManageStorageLabel(),
                    )
                }
                visibility = View.VISIBLE
            }.also {
                promoCardContainer = findViewById(R.id.promo_card_layout)
                promoCardContainer?.visibility = View.VISIBLE
                it.setOnClickListener(this@BackupActionActivity)
                // The container was found just above, and the listener is handed that same
                // instance.
                promoCardContainer?.setPromoCard(PromoCardListener(promoCardContainer!!, null))
            }
        } else {
            setUpView()
            // Built before the check so the task can dismiss it. Cancelling marks the sync as
            // cancelled by the user and clears the reference.
            dialog = dialogFactory.createProgressDialog(this, false, null) { _ ->
                syncState.isCancelledByUser = true
                dialog?.dismiss()
                dialog = null
            }
            // With backup content disabled and a contacts type, no dialog is shown and no check
            // runs, so the rows keep their unfilled text.
            if (mApiConfigManager.isBackupContentEnabled || !queryLogicHelper.isContactsType(adapterType)) {
                val backupCheckTask = BackupCheckTask(this, log, looperUtils)
                dialogFactory.showDialog(this, dialog)
                backupCheckTask.execute()
            }
        }
        // Runs in both modes. Types without a branch here, such as MOVIE, PICTURE and CONTACTS,
        // keep the title set by setUpView and only log.
        setUpActionBar(adapterType)
    }

    /**
     * Sets the title and, for most types, the navigation drawer entry. MESSAGES and CALL_LOGS get
     * only a title.
     */
    private fun setUpActionBar(adapterType: String?) {
        when (adapterType) {
            "PASSWORD_MANAGER" -> {
                setActionBarTitle(R.string.screen_title_password_manager)
                enableNavigationDrawer(R.string.home_btn_password_manager)
            }
            "SONG" -> {
                setActionBarTitle(R.string.screen_title_music)
                enableNavigationDrawer(R.string.home_btn_music)
            }
            "MESSAGES" -> {
                setActionBarTitle(R.string.items_screen_messages_title)
            }
            "GALLERY" -> {
                setActionBarTitle(R.string.screen_title_gallery)
                enableNavigationDrawer(R.string.home_btn_gallery)
            }
            "DOCUMENT" -> {
                setActionBarTitle(R.string.screen_title_documents)
                enableNavigationDrawer(R.string.home_btn_documents)
            }
            "CALL_LOGS" -> {
                setActionBarTitle(R.string.items_screen_call_logs_title)
            }
            else -> log.d("BackupActionActivity", "not supported: %s", adapterType)
        }
    }

    /**
     * Always shows the repository options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.repos_options_menu, menu)
        return true
    }

    /**
     * Drops the container reference after the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        promoCardContainer = null
    }

    /**
     * Closes the analytics session opened in onResume.
     */
    override fun onPause() {
        super.onPause()
        analyticsSessionStop()
    }

    /**
     * The search item is hidden whenever searchManager.isDenied() returns false.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (!searchManager.isDenied()) {
            fragmentMenuHelper.hideMenuItem(menu, R.id.search)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The permission manager is told first. The last clicked checkbox is then set to whether every
     * result was granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        mPermissionManager.onRequestPermissionsResult(requestCode, grantResults, true)
        val isGranted = mPermissionManager.allGranted(grantResults)
        if (autoCheckBox != null) {
            autoCheckBox!!.isChecked = isGranted
        }

        // Request codes 2, 4 and 7 save "contacts.sync", "messages.sync" and "calllogs.sync" from
        // the grant. Other codes change only the checkbox.
        when (requestCode) {
            2 -> syncConfigurationPrefHelper.saveSetting("contacts.sync", if (isGranted) "1" else "0")
            4 -> syncConfigurationPrefHelper.saveSetting("messages.sync", if (isGranted) "1" else "0")
            7 -> syncConfigurationPrefHelper.saveSetting("calllogs.sync", if (isGranted) "1" else "0")
        }
    }

    /**
     * The screen name depends on contacts-only mode. MOVIE, PICTURE, MESSAGES, CALL_LOGS and
     * PASSWORD_MANAGER are not tracked in either mode.
     */
    override fun onResume() {
        super.onResume()
        analyticsSessionStart()
        if (mApiConfigManager.isContactsOnlyEnabled()) {
            when (adapterType) {
                "SONG" -> analytics.trackScreen(getString(R.string.screen_music), HashMap())
                "CONTACTS" -> analytics.trackScreen(getString(R.string.screen_connections_contacts), HashMap())
                "GALLERY" -> analytics.trackScreen(getString(R.string.screen_photos_and_videos), HashMap())
                "DOCUMENT" -> analytics.trackScreen(getString(R.string.screen_documents), HashMap())
            }
        } else {
            when (adapterType) {
                "SONG" -> analytics.trackScreen(getString(R.string.screen_music_cta), HashMap())
                "CONTACTS" -> analytics.trackScreen(getString(R.string.screen_contacts_cta), HashMap())
                "GALLERY" -> analytics.trackScreen(getString(R.string.screen_gallery_cta), HashMap())
                "DOCUMENT" -> analytics.trackScreen(getString(R.string.screen_documents_cta), HashMap())
            }
        }
    }

    /**
     * In promo mode, picks the promo screen for the type. Unknown or null types are only logged,
     * and loadPromoCard is called either way.
     */
    override fun onStart() {
        super.onStart()
        if (isPromoCardMode()) {
            adapterType?.let { adapter ->
                when (adapter) {
                    "PASSWORD_MANAGER" -> showPromoCard(Screens.PROMO_CARD_PASSWORD_MANAGER_SCREEN.value)
                    "SONG" -> showPromoCard(Screens.PROMO_CARD_MUSIC_SCREEN.value)
                    "MESSAGES" -> showPromoCard(Screens.PROMO_CARD_MESSAGES_SCREEN.value)
                    "GALLERY" -> showPromoCard(Screens.PROMO_CARD_PHOTOS_VIDEOS_SCREEN.value)
                    "DOCUMENT" -> showPromoCard(Screens.PROMO_CARD_DOCS_SCREEN.value)
                    "CALL_LOGS" -> showPromoCard(Screens.PROMO_CARD_CALL_LOGS_SCREEN.value)
                    else -> log.d(TAG, " setUpPromoCardScreensForContactsOnly not supported: ${adapterType}")
                }
            } ?: log.d(TAG, " setUpPromoCardScreensForContactsOnly not supported: ${adapterType}")
            promoCardContainer?.loadPromoCard()
        }
    }

    /**
     * Hides the promo card on every stop. In row mode the container is null and nothing happens.
     */
    override fun onStop() {
        super.onStop()
        promoCardContainer?.stopAndHide()
    }

    /**
     * GALLERY loads PICTURE and MOVIE separately into firstResult and secondResult. Other types
     * load adapterType into firstResult. A null info leaves the earlier result in place and logs.
     */
    fun loadBackupInfo() {
        if ("GALLERY".equals(adapterType, ignoreCase = true)) {
            localDescriptionChecker.loadAndCache("PICTURE", true)?.let { info ->
                firstResult = BackupResult(info.pageCount,
                    converter.formatSize(info.pageSize))
            } ?: log.d("BackupActionActivity", "info is null, adapterType: %s", "PICTURE")
            localDescriptionChecker.loadAndCache("MOVIE", true)?.let { info ->
                secondResult = BackupResult(info.pageCount,
                    converter.formatSize(info.pageSize))
            } ?: log.d("BackupActionActivity", "info is null, adapterType: %s", "MOVIE")
        } else {
            localDescriptionChecker.loadAndCache(adapterType, true)?.let { info ->
                firstResult = BackupResult(info.pageCount,
                    converter.formatSize(info.pageSize))
            } ?: log.d("BackupActionActivity", "info is null, adapterType: %s", adapterType)
        }
    }

    /**
     * Writes summaryText as the count phrase followed by the "not backed up" phrase, and sizeText
     * as the uppercased formatted size.
     */
    fun setResultSummary(plurals: Int, backupResult: BackupResult) {
        summaryText = "${resources.getQuantityString(plurals, backupResult.numberOfItems,
            backupResult.numberOfItems)} ${resources.getQuantityString(R.plurals.backup_action_not_backed_up,
            backupResult.numberOfItems,"")}"
        sizeText = String.format("%s", getString(R.string.backup_action_items_size,
            backupResult.sizeOfItems.toString())).uppercase(Locale.getDefault())
    }

    /**
     * Item count from the loaded info's pageCount, plus a size already formatted by the converter.
     */
    class BackupResult(val numberOfItems: Int, val sizeOfItems: FileSizeFormatter)

    /**
     * Null in promo mode, and also after the dialog's cancel callback runs.
     */
    fun getDialog(): Dialog? {
        return dialog
    }

    fun getFirstResult(): BackupResult? {
        return firstResult
    }

    fun getSecondResult(): BackupResult? {
        return secondResult
    }

    /**
     * Sets firstResult to null, so getFirstResult returns null until loadBackupInfo fills it
     * again.
     */
    fun clearFirstResult(backupResult: BackupResult?) {
        firstResult = null
    }

    /**
     * Sets secondResult to null, so getSecondResult returns null until loadBackupInfo fills it
     * again.
     */
    fun clearSecondResult(backupResult: BackupResult?) {
        secondResult = null
    }

    /**
     * TAG is used by the onStart logs. Other logs in this class pass the same text as a literal.
     */
    companion object {
        private const val TAG = "BackupActionActivity"
    }
}
