/*
 * Hosts the search screens: it reads the launching intent, picks the first fragment, and then
 * swaps fragments in one container as the SearchHost callbacks from those fragments ask. Every
 * screen it places in fragment_container carries the tag "main.fragment", so the lookup helpers
 * find the current screen by that tag, and a results grid nested under the entry screen is found
 * by "search.fragment". The query, the source and the empty-state resource ids reach each fragment
 * through its arguments Bundle. The title view, its original color and the action-mode flag are
 * shared state. They are set in onCreate and in the action-mode callbacks, and read by the title
 * and result-handling methods.
 */
package com.minonia.android.search.ui.activities

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import app.search.SearchRequest

import app.search2.SearchImageLoader
import app.search2.SearchResourceIds

import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.api.provider.methods.impl.VoiceSearchMethod
import com.minonia.android.search.ui.fragments.AbstractSearchResultGridFragment
import com.minonia.android.search.ui.fragments.SearchFragment
import com.minonia.android.search.ui.fragments.SearchPersonFileResultGridFragment
import com.minonia.android.search.ui.fragments.SearchQueryFragment
import com.minonia.android.search.ui.fragments.SearchResultFragment
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

import dagger.android.AndroidInjection

import java.util.ArrayList

import javax.inject.Inject

import dialogs.EditNameDialogFragment
import dialogs.MessageDialogFragment
import dialogs.ProgressDialogFragment

import app.search4.Helper

import rn.SearchHost

class SearchActivity : AppCompatActivity(), SearchHost {

    /**
     * The injected fields are filled by AndroidInjection.inject in onCreate; because they are
     * lateinit, reading them before that throws.
     */
    @Inject
    lateinit var log: Logger

    @Inject
    lateinit var thumbnailsProvider: SearchImageLoader

    @Inject
    lateinit var contextCompatWrapper: Helper

    /**
     * Set true in onActionModeStarted and false in onActionModeFinished; onActivityResult reads it
     * to decide whether to refresh the grid.
     */
    private var actionModeActive = false
    /**
     * Assigned in onCreate; touching it before that throws UninitializedPropertyAccessException.
     */
    lateinit var txtTitle: TextView
    /**
     * The title's color as inflated, captured once in onCreate so that restoreTitle can undo the
     * link color set by runWhenReady.
     */
    private var titleTextColor: Int = 0

    /**
     * Undoes runWhenReady by removing the click handler and putting back the stored color.
     */
    private fun restoreTitle() {
        txtTitle.setOnClickListener(null)
        txtTitle.setTextColor(titleTextColor)
    }

    override fun onQueryChanged(title: String) {
        txtTitle.text = title
    }

    /**
     * Registered only in onCreate, and only when the intent action matched.
     */
    private class BackStackListener(private val activity: SearchActivity) : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            activity.supportFragmentManager.apply {
                val currentFragment = findFragmentByTag("main.fragment")
                // Person-file grids keep whatever clickable title state was set; any other visible
                // main screen gets the plain title back. For example, popping back from a
                // person-file grid to a SearchResultFragment resets the title.
                if (currentFragment != null && currentFragment !is SearchPersonFileResultGridFragment) {
                    if (currentFragment.isVisible) {
                        activity.restoreTitle()
                    }
                }
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the log call below, which uses the injected logger.
        AndroidInjection.inject(this)

        val intent = intent
        log.i("SearchActivity", "onCreate() %s, action: %s", this, intent.action)

        setContentView(R.layout.search_ui_search_activity)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setCustomView(R.layout.search_ui_search_activity_title)

        txtTitle = findViewById(R.id.search_ui_activity_title)
        titleTextColor = txtTitle.currentTextColor

        val activityIntent = this.intent
        // The action test is a substring match, so "com.example.intent.action.TAGGING_SEARCH"
        // passes. A null action makes the safe call return null, which is not equal to true, so
        // the flag is false.
        val isIntentActionTaggingSearch = activityIntent != null
                && activityIntent.action?.contains(".intent.action.TAGGING_SEARCH") == true
        val isIntentActionLanlaLin = intent != null
                && intent.action?.contains(".intent.action.ENHANCED_SEARCH") == true
        // When neither action matches, no fragment is added and no back-stack listener is
        // registered.
        if (isIntentActionTaggingSearch || isIntentActionLanlaLin) {
            val source = intent.getStringExtra("Source")
            val intentArgs = Bundle()
            intentArgs.putString("Source", source)

            val query = getIntent().getParcelableExtra<SearchQuery>("search.query")
            // Put before branching so that both the result screen and the entry screen receive the
            // empty-state ids, or null when the intent has none.
            putEmptyResourceIds(intentArgs)
            // A ready query opens the results straight away; otherwise the entry screen opens and
            // may carry an external command.
            if (query != null) {
                val resultFragment = SearchResultFragment()
                intentArgs.putParcelable("search.query", query)
                resultFragment.arguments = intentArgs
                // Added without addToBackStack, so while only this screen is shown the back-stack
                // count is zero and Up finishes the activity.
                supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, resultFragment, "main.fragment")
                        .commit()
            } else {
                val mainFragment = SearchFragment()
                mainFragment.arguments = intentArgs
                val externalSearchRequest = getIntent().getParcelableExtra<SearchRequest>("search.external.command")
                if (externalSearchRequest != null) {
                    // The extra goes into intentArgs, the Bundle object already assigned as the
                    // entry screen's arguments.
                    intentArgs.putParcelable("search.external.command", externalSearchRequest)
                }
                supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, mainFragment, "main.fragment")
                        .commit()
            }

            supportFragmentManager.addOnBackStackChangedListener(BackStackListener(this))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            log.i("SearchActivity", "onOptionsItemSelected() %s - count = %d", item,
                    supportFragmentManager.backStackEntryCount)
            // With two entries, Up pops one and still falls through to super; with zero, it
            // finishes the activity and reports the item as handled.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        log.d("SearchActivity", "onNewIntent")
        // Only system search intents with a non-null query are handled. The text is submitted
        // through the entry screen with VoiceSearchMethod, and nothing happens when the main
        // screen is not a SearchFragment.
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            if (query != null) {
                val searchFragment = findSearchFragment()
                searchFragment?.submitSearch(query, VoiceSearchMethod())
            }
        }
    }

    override fun getActivity(): FragmentActivity {
        return this
    }

    /**
     * Leaves the result grid's selection: finishing its action mode ends the selection.
     */
    override fun exitSelectionMode() {
        findMainFragment()?.refresh()
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        super.onActionModeFinished(mode)
        actionModeActive = false
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        super.onActionModeStarted(mode)
        actionModeActive = true
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        log.i("SearchActivity", "onActivityResult, requestCode = $requestCode, resultCode = $resultCode, data = $intent")

        val fragment = findMainFragment()
        // canLoad judges from the request and result codes whether the thumbnail loader handles
        // this result. If so, the search bar is shown, and the grid is refreshed only during
        // action mode.
        if (thumbnailsProvider.canLoad(requestCode, resultCode)) {
            dismissKeyboard()
            if (actionModeActive) findMainFragment()?.refresh()
        }
        // A null result intent is replaced by an empty Intent, so searchModel always gets a
        // non-null one. When it returns true the result counts as consumed and super is skipped.
        if (fragment?.let { it.searchModel.onActivityResult(this@SearchActivity, requestCode, resultCode, intent ?: Intent()) }
                        == true) return

        log.i("SearchActivity", "onActivityResult, call super")
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        val fragment = findMainFragment()
        // While select-all is active, Back goes to the grid first instead of leaving the screen.
        if (fragment != null && fragment.searchModel.isSelectAllActive) {
            fragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun dismissKeyboard() {
        findMainFragment()?.showSearchBar()
    }

    override fun openQuery(searchQuery: SearchQuery) {
        log.i("SearchActivity", "showSearchResult(%s)", searchQuery)
        // Type 3 replaces the nested results area of the entry screen; every other type replaces
        // the whole main screen with a person-file grid. Both paths push a back-stack entry.
        if (searchQuery.type == 3) {
            val currentFragment = findSearchFragment()
            currentFragment?.let {
                it.log.i("SearchFragment", "submitSearch(" + searchQuery + ")")

                // Returns silently when the entry screen has no fragment manager; if the main
                // screen is not a SearchFragment, the let block is skipped entirely.
                val fragmentManager = it.fragmentManager ?: return
                val intentArgs = Bundle()
                intentArgs.putParcelable("search.query", searchQuery)
                val newFragment = it.createSearchFragment()
                newFragment.arguments = intentArgs
                fragmentManager.beginTransaction()
                        .replace(R.id.search_container, newFragment, "search.fragment")
                        .addToBackStack(null)
                        .commit()
                // commit is asynchronous, so the target is set before the transaction runs, and
                // the new fragment can reach the entry screen through it.
                newFragment.setTargetFragment(it, 0)
            }
        } else {
            val intentArgs = Bundle()
            val fragment = SearchPersonFileResultGridFragment()

            intentArgs.putParcelable("search.query", searchQuery)
            putEmptyResourceIds(intentArgs)
            fragment.arguments = intentArgs
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment, "main.fragment")
                    .addToBackStack(null)
                    .commit()
        }
    }

    override fun showError(title: String) {
        // Passes the text to the current grid's updateQueryDisplayName; it has no effect when
        // there is no grid.
        findMainFragment()?.updateQueryDisplayName(title)
    }

    /**
     * Copies the intent's empty-state ids under the same key; when the extra is absent, null is
     * stored.
     */
    fun putEmptyResourceIds(bundle: Bundle) {
        val resourceIds = intent
                .getParcelableExtra<SearchResourceIds>("search.empty.resource.ids")
        bundle.putParcelable("search.empty.resource.ids", resourceIds)
    }

    /**
     * Shows the change-cover error dialog, but only when a main grid exists and still has a
     * fragment manager.
     */
    override fun refreshResults() {
        val fragment = findMainFragment()
        if (fragment != null) {
            val fragmentManager = fragment.fragmentManager
            if (fragmentManager != null) {
                val title = fragment.getString(R.string.search_ui_change_cover_error_dialog_title)
                val message = fragment.getString(R.string.search_ui_changer_cover_error_dialog_message)
                val messageDialogFragment = MessageDialogFragment()
                messageDialogFragment.apply {
                    val bundle = Bundle()
                    bundle.putString("extra_title", title)
                    bundle.putString("extra_message", message)
                    arguments = bundle
                }
                messageDialogFragment.show(fragmentManager, "ChangeCoverErrorDialogTag")
            }
        }
    }

    /**
     * Unlike findMainFragment, this returns only the entry screen itself, never a grid.
     */
    fun findSearchFragment(): SearchFragment? {
        val currentFragment = supportFragmentManager.findFragmentByTag("main.fragment")
        if (currentFragment is SearchFragment) {
            return currentFragment
        }
        return null
    }

    override fun getSearchFragment(): SearchQueryFragment? {
        // Looks up by container id rather than by tag, so it returns whatever query fragment
        // currently sits in search_container.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.search_container)
        if (currentFragment is SearchQueryFragment) {
            return currentFragment
        }
        return null
    }

    override fun clearSearch() {
        // The immediate variant runs the pop synchronously, so the previous screen is back in
        // place when this returns.
        supportFragmentManager.popBackStackImmediate()
    }

    override fun startSearch(searchQuery: SearchQuery, searchResourceIds: SearchResourceIds, taggedSearchEntry: String) {
        val intentArgs = Bundle()
        intentArgs.putParcelable("search.query", searchQuery)
        // taggedSearchEntry becomes the "Source" argument, the same key that onCreate fills from
        // the intent.
        intentArgs.putString("Source", taggedSearchEntry)
        putEmptyResourceIds(intentArgs)

        val dialogFragment = SearchResultFragment()
        dialogFragment.arguments = intentArgs

        // Replaces the screen rather than adding one, and the back-stack entry lets Back or Up
        // restore the previous main screen.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, dialogFragment, "main.fragment")
                .addToBackStack(null)
                .commit()
    }

    /**
     * Returns the result grid directly, or, when the main fragment is the search entry screen, its
     * nested "search.fragment" grid. This only succeeds if that grid is a SearchResultFragment.
     */
    fun findMainFragment(): AbstractSearchResultGridFragment<*>? {
        val currentFragment = supportFragmentManager.findFragmentByTag("main.fragment")
        if (currentFragment is AbstractSearchResultGridFragment<*>) {
            return currentFragment
        } else if (currentFragment is SearchFragment) {
            val resultGrid = supportFragmentManager.findFragmentByTag("search.fragment")
            if (resultGrid is SearchResultFragment) {
                return resultGrid
            }
        }
        return null
    }

    override fun showResults(requestCode: Int, items: ArrayList<SearchFile>, nextPage: String, source: String?, tagValue: String?) {
        // A null source or tagValue becomes an empty string before the loader is called; the two
        // methods below do the same for source.
        thumbnailsProvider.startSave(this, requestCode, items, nextPage, source.orEmpty(), tagValue.orEmpty())
    }

    override fun showPagedResults(requestCode: Int, items: ArrayList<SearchFile>, nextPage: String, source: String?, isSlideshow: Boolean) {
        thumbnailsProvider.startSlideshow(this, requestCode, items, nextPage, source.orEmpty(), isSlideshow)
    }

    override fun showSectionResults(requestCode: Int, items: ArrayList<SearchFile>, nextPage: String, source: String?) {
        thumbnailsProvider.startShare(this, requestCode, items, nextPage, source.orEmpty())
    }

    override fun applyQuery(searchQuery: SearchQuery) {
        log.i("SearchActivity", "showSearchResult(%s)", searchQuery)

        val intentArgs = Bundle()
        val fragment = SearchPersonFileResultGridFragment()

        intentArgs.putParcelable("search.query", searchQuery)
        // Same setup as the person-file branch of openQuery, plus the flag that opens the grid for
        // selection.
        intentArgs.putBoolean("search.for.selection", true)
        putEmptyResourceIds(intentArgs)
        fragment.arguments = intentArgs
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, "main.fragment")
                .addToBackStack(null)
                .commit()
    }

    override fun setSectionExpanded(pos: Int, expanded: Boolean) {
        // Forwards to the current grid; it has no effect when findMainFragment returns null.
        findMainFragment()?.onPageLoaded(pos, expanded)
    }

    override fun getSearchSession(): ProgressDialogFragment {
        // Each call creates and shows a new progress dialog under the tag "progress" and returns
        // it, so the caller can dismiss it.
        val fragment = ProgressDialogFragment()
        fragment.show(supportFragmentManager, "progress")
        return fragment
    }

    override fun getSearchState(): MessageDialogFragment? {
        val title = getString(R.string.search_ui_menu_edit_name_warning_title)
        val message = getString(R.string.search_ui_menu_edit_name_warning_message)
        // Shows the empty-name warning and returns the dialog to the caller.
        val dialogFragment = MessageDialogFragment.newInstance(title, message)
        dialogFragment.show(supportFragmentManager, "emptyNameErrorDialog")
        return dialogFragment
    }

    override fun runWhenReady(action: (() -> Unit)?) {
        if (action != null) {
            // A non-null action turns the title into a link by giving it the click handler and the
            // link color; null restores the plain title.
            txtTitle.setOnClickListener(TitleClickListener(action))
            txtTitle.setTextColor(contextCompatWrapper.getColor(this, R.color.search_ui_person_result_title_link_color))
        } else {
            restoreTitle()
        }
    }

    override fun findSuggestions(name: String?): EditNameDialogFragment {
        val dialogFragment = EditNameDialogFragment()
        val args = Bundle()
        // The current name, possibly null, goes into the edit dialog's arguments under "name".
        args.putString("name", name)
        dialogFragment.arguments = args
        dialogFragment.show(supportFragmentManager, "editName")
        return dialogFragment
    }

    override fun restoreState() {
        findMainFragment()?.let {
            // Shows the change-cover success toast through the grid's toastFactory, but only when
            // a grid is found.
            it.toastFactory
                    .makeToast(it.getString(R.string.search_ui_change_cover_success_message), Toast.LENGTH_LONG)
                    .show()
        }
    }

    /**
     * Adapts a Kotlin lambda to View.OnClickListener so that runWhenReady can attach it to the
     * title.
     */
    private class TitleClickListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            action.invoke()
        }
    }
}
