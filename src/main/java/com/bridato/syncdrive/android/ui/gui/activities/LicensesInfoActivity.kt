/*
 * Reads the bundled Notice.txt asset and shows its whole text in a TextView under an action bar
 * titled with the license string.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.os.Bundle
import android.widget.TextView
import com.minonia.syncdrive.btcloud.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class LicensesInfoActivity : BaseActivity() {

    private val noticeFileName = "Notice.txt"
    private val logTag = "LicensesInfoActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_licenses_info)

        setActionBarTitle(resources.getString(R.string.license))

        val textView: TextView = findViewById(R.id.licenses_text)
        try {
            // readLines strips line endings, so joining with "\n" puts each line back on its own
            // row.
            val text = BufferedReader(InputStreamReader(assets.open(noticeFileName))).readLines().joinToString("\n")
            textView.text = text
        } catch (e: IOException) {
            // On a read failure the error is logged and the view keeps whatever text the layout
            // gave it.
            log.e(logTag, "error loading notice file", e)
        }
    }
}
