package com.minonia.android.seltevex

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.minonia.android.seltevex.ui.SelteVexActivity

/**
 * Entry point of the content clean-up screen: the tools menu launches it, the launch intent
 * provider opens it from a notification. The source goes along so the screen reports where the
 * user came from.
 */
class SelteVex {

    enum class Source {
        TOOLS_MENU,
        NOTIFICATION
    }

    fun createIntent(context: Context, source: Source): Intent =
        Intent(context, SelteVexActivity::class.java).putExtra(EXTRA_SOURCE, source.name)

    fun launch(activity: Activity) {
        activity.startActivity(createIntent(activity, Source.TOOLS_MENU))
    }

    companion object {
        const val EXTRA_SOURCE = "content_cleanup_source"
    }
}
