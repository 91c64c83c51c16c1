/*
 * Base activity that keeps a view pager and a bottom menu in step. A page change checks the menu
 * item at the same index, and a menu selection moves the pager to that item's position. Subclasses
 * call setUpBottomMenu and setUpPager after setting a layout that has both views.
 * bottomSimpleMenuView must be set before any page change reaches onPageSelected. Showing and
 * hiding the menu are posted to the UI thread through ToggleBottomMenuRunnable.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.viewpager.widget.ViewPager
import com.bridato.syncdrive.android.ui.gui.widget.AutoScrollViewPager
import com.minonia.syncdrive.android.ui.widgets.bottommenu.BottomSimpleMenuView
import com.minonia.syncdrive.btcloud.R

abstract class BottomNavigationActivity : AbstractLauncherActivity(), ViewPager.OnPageChangeListener, BottomSimpleMenuView.OnMenuItemSelectedListener {

    @JvmField
    var pager: AutoScrollViewPager? = null
    lateinit var bottomSimpleMenuView: BottomSimpleMenuView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setUpBottomMenu(menu: Int) {
        bottomSimpleMenuView = findViewById(R.id.bottom_navigation_bar)
        bottomSimpleMenuView.inflateMenu(menu)
        bottomSimpleMenuView.visibility = View.VISIBLE
        bottomSimpleMenuView.setOnMenuItemSelectedListener(this)
    }

    fun setUpPager() {
        pager = findViewById(R.id.pager)
        // The !! throws at once if the layout has no pager view.
        pager!!.addOnPageChangeListener(this)
    }

    override fun onPageSelected(position: Int) {
        (bottomSimpleMenuView.menu as MenuBuilder).getItem(position).isChecked = true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        menuItem.isChecked = true
        // This relies on the menu item order matching the pager page order, and it does nothing
        // while no pager is set.
        pager?.currentItem = bottomSimpleMenuView.menuView.selectedItemPosition
        return true
    }

    fun showBottomMenu() {
        runOnUiThread(ToggleBottomMenuRunnable(this, ToggleBottomMenuRunnable.SHOW))
    }

    fun hideBottomMenu() {
        runOnUiThread(ToggleBottomMenuRunnable(this, ToggleBottomMenuRunnable.HIDE))
    }
}
