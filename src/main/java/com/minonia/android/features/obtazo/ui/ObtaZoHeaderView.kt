/*
 * Shows a Family Share header: a horizontal list of user profiles fed to a UserProfileAdapter,
 * plus a header text showing the selected owner's name. The current selection lives in
 * obtaZoByContentOwnerFilterable as selectedLcid and selectedDisplayName, where an empty lcid
 * means no profile is selected. Tapping a profile toggles that selection, updates the header text
 * and asks the bound refreshable view to refresh. The RecyclerView and header text are looked up
 * only in bindRefreshableView, so text updates made before binding are skipped.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.syncdrive.btcloud.R
import app.dialog.ActionListener
import app.dialog.ViewContainer
import app.userprofile2.UserProfileAdapter
import sd.ContentTypeProvider
import userprofile.UserProfileData

class ObtaZoHeaderView(
    private val activity: Activity,
    attrs: AttributeSet?,
    private val obtaZoByContentOwnerFilterable: ContentTypeProvider,
    private val log: Logger
) : ViewContainer(activity, null) {

    /**
     * Null until bindRefreshableView runs; every write uses a safe call, so earlier writes do
     * nothing.
     */
    private var sharedFolderHeaderText: FontTextView? = null

    private var profileRecyclerView: RecyclerView? = null
    private var refreshableView: ActionListener? = null
    private var adapter: UserProfileAdapter

    init {
        // Inflated with attachToRoot false and then added explicitly, so the layout joins this
        // container exactly once.
        addView(
            activity.layoutInflater.inflate(
                R.layout.family_share_header,
                this, false
            )
        )
        val layoutInflater = activity.layoutInflater
        // Created in init so profiles can be supplied before binding; a profile tap from the
        // adapter is routed to onProfileSelected.
        adapter = UserProfileAdapter(layoutInflater,
            { lcid: String, displayName: String ->
                onProfileSelected(lcid, displayName)
            },
            obtaZoByContentOwnerFilterable.let {
                // An empty selectedLcid becomes null for the adapter's initial selection, so ""
                // gives null while "abc" stays "abc".
                if (it.selectedLcid.isEmpty()) null else it.selectedLcid
            })
    }

    private fun updateHeaderText() {
        // With no selection the text is left unchanged, showing whatever the layout or an earlier
        // call set.
        if (obtaZoByContentOwnerFilterable.selectedLcid.isNotEmpty()) {
            sharedFolderHeaderText?.text = obtaZoByContentOwnerFilterable.selectedDisplayName
        }
    }

    override fun getContainer(): ViewGroup {
        return findViewById<LinearLayout>(R.id.emptydataclassview)
    }

    /**
     * Applies the color theme to the header text, inverted when [applyInvertedTheme] is set.
     */
    fun applyTextTheme(applyInvertedTheme: Boolean) {
        // Selection is locked whenever the inverted theme is applied and unlocked otherwise.
        adapter.setSelectionLocked(applyInvertedTheme)
        if (applyInvertedTheme) {
            // A failure looking up or applying the color is logged rather than thrown, leaving the
            // previous text color.
            try {
                sharedFolderHeaderText?.setTextColor(
                    resources.getColor(R.color.actionbar_tab_inactive_text_color, activity.theme)
                )
            } catch (e: Throwable) {
                log.error(this::class.java.simpleName, "Something went wrong changing the header text theme.", e)
            }
        } else {
            try {
                sharedFolderHeaderText?.setTextColor(
                    resources.getColor(R.color.actionbar_title_color, activity.theme)
                )
            } catch (e: Throwable) {
                log.error(this::class.java.simpleName, "Something went wrong changing the header text theme.", e)
            }
        }
    }

    fun onProfileSelected(lcid: String, displayName: String) {
        /** clicking the same profile -- select all. */
        if (obtaZoByContentOwnerFilterable.selectedLcid == lcid) {
            obtaZoByContentOwnerFilterable.selectedLcid = ""
            obtaZoByContentOwnerFilterable.selectedDisplayName = ""
            sharedFolderHeaderText?.text = activity.getString(R.string.family_share)
        } else {
            obtaZoByContentOwnerFilterable.selectedLcid = lcid
            obtaZoByContentOwnerFilterable.selectedDisplayName = displayName
            sharedFolderHeaderText?.text = displayName
        }
        // Runs on both branches so the bound view can reload for the new selection; before binding
        // it does nothing.
        refreshableView?.onAction()
    }

    fun bindRefreshableView(refreshableView: ActionListener) {
        this.refreshableView = refreshableView
        // Views are found here rather than in init, so every text update depends on this call
        // having run.
        profileRecyclerView = findViewById(R.id.profile_recyclerView)
        sharedFolderHeaderText = findViewById(R.id.shared_folder_header_text)
        updateHeaderText()
        profileRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter.setHasStableIds(true)
        // The first bind attaches the adapter; later binds keep the attached adapter and only ask
        // it to redraw.
        if (profileRecyclerView?.adapter == null) {
            profileRecyclerView?.adapter = adapter
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    fun updateProfiles(profiles: List<UserProfileData>) {
        adapter.setUserProfiles(profiles)
        adapter.notifyDataSetChanged()
    }

    fun updateProfilesAndHeader(profiles: List<UserProfileData>) {
        adapter.setUserProfiles(profiles)
        adapter.notifyDataSetChanged()
        // Also refreshes the header, so a selected owner's display name shows once the new
        // profiles arrive.
        updateHeaderText()
    }
}
