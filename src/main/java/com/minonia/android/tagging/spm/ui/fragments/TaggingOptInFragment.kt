/*
 * Builds the opt-in screen. Two buttons forward accept and decline to the injected presenter. The
 * explanatory text gets a tappable more-info link when LinkText finds one in the formatted string.
 * Each time the view is built, an analytics sample rate is set and a Presented step event is sent.
 */
package com.minonia.android.tagging.spm.ui.fragments

import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.minonia.android.tagging.spm.presenters.EnableTaggingPresenterImpl
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import injection.Injector
import app.text.LinkText

class TaggingOptInFragment : Fragment() {

    lateinit var presenter: EnableTaggingPresenterImpl
    lateinit var log: Logger
    lateinit var analyticsService: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
                R.layout.tagging_spm_tagging_opt_in_fragment,
                container,
                false
        )

        view.findViewById<TextView>(R.id.spm_tagging_opt_in_button_ok)
                .setOnClickListener {
                    presenter.acceptTagging()
                }

        view.findViewById<TextView>(R.id.spm_tagging_opt_in_button_cancel)
                .setOnClickListener {
                    presenter.declineTagging()
                }

        // The app name is inserted into the opt-in string before link parsing, so the link
        // position refers to the formatted text.
        val optInText = getString(R.string.tagging_spm_tagging_opt_in_text,
                getString(R.string.tagging_spm_app_name))

        val optInTextWithMoreInfo = LinkText.parseLinks(optInText)
        // Context is copied to a local so the null check below stays valid, since Fragment.context
        // can change between reads.
        val context = context
        if (optInTextWithMoreInfo.linkPosition != null && context != null) {
            view.findViewById<TextView>(R.id.spm_tagging_opt_in_text).apply {
                setText(
                        LinkText.createLinkText(
                                context,
                                optInTextWithMoreInfo.text,
                                optInTextWithMoreInfo.linkPosition!!,
                                presenter::showMoreInfo
                        ), TextView.BufferType.SPANNABLE
                )
                // Without this movement method the link span does not respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            // The fallback shows the formatted string as plain text with no link.
            view.findViewById<TextView>(R.id.spm_tagging_opt_in_text).text = optInText
        }

        // This runs in onCreateView, so returning from the back stack or recreating the fragment
        // sends the Presented event again.
        analyticsService.setSampleRate(R.string.screen_opt_in)
        analyticsService.trackEvent(R.string.event_opt_in_step, mapOf("Step" to "Presented"))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
