/*
 * Shows the tagging settings switch and a description with an optional more-info link, both wired
 * to the injected SettingTaggingPresenter. Switch clicks send the new checked state to setOptIn.
 * On view creation the presenter is told to disableTagging, and every resume asks it to
 * updateView; the first pass always runs in that order because onViewCreated precedes onResume.
 */
package com.minonia.android.tagging.spm.ui.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.minonia.android.tagging.spm.presenters.SettingTaggingPresenter
import com.minonia.syncdrive.btcloud.R
import injection.Injector
import app.text.LinkText

class TaggingSettingsFragment : Fragment() {

    lateinit var presenter: SettingTaggingPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(R.layout.tagging_spm_settings_fragment, container, false)

        contentView.findViewById<Switch>(R.id.tagging_switch).apply {
            // A click listener is used rather than a change listener, so only user taps reach
            // setOptIn and programmatic isChecked updates do not.
            setOnClickListener {
                contentView.findViewById<Switch>(R.id.tagging_switch)?.let {
                    // A Switch toggles before its click listener runs, so isChecked already holds
                    // the new state.
                    presenter.setOptIn(it.isChecked)
                }
            }
        }

        val descriptionText = getString(R.string.tagging_spm_settings_description)
        val descriptionWithMoreInfo = LinkText.parseLinks(descriptionText)
        val context = context
        // Unlike the opt-in screen there is no plain-text fallback, so without a link or context
        // the TextView keeps whatever the layout set.
        if (descriptionWithMoreInfo.linkPosition != null && context != null) {
            contentView.findViewById<TextView>(R.id.tagging_description).apply {
                setText(
                        LinkText.createLinkText(
                                context,
                                descriptionWithMoreInfo.text,
                                descriptionWithMoreInfo.linkPosition!!,
                                presenter::showMoreInfo
                        ), TextView.BufferType.SPANNABLE
                )

                // Needed so taps on the link span reach presenter::showMoreInfo.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
        return contentView
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, after the disableTagging call from onViewCreated on the first
        // pass.
        presenter.updateView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.disableTagging()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
