/*
 * Shows a full-screen progress layout and, after 1.5 s, hands off to PrintLaunchRunnable, which
 * reads the stored puzzle state through getPuzzleState. Each onPause posts another delayed check
 * that finishes the activity once the launcher port is ready. onDestroy drops every pending
 * callback, and switching the toggle on also finishes the activity.
 */
package com.minonia.android.tallavio.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.shared.contracts.Switchable
import dagger.android.AndroidInjection
import app.puzzle2.PuzzleLauncherPort

class PrintPuzzleLaunchActivity : AppCompatActivity(), Switchable {
    private var handler: Handler? = null
    /**
     * Defaults to 5, both here and when the intent lacks the "puzzle_state" extra.
     */
    private var puzzleState: Int = 5
    lateinit var puzzleLaunchable : PuzzleLauncherPort
    lateinit var log : Logger
    var progressBar : ProgressBar? = null
        private set

    override fun onToggled(isOn: Boolean) {
        if (isOn) { finish() }
    }
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        setContentView(R.layout.puzzle_progress)
        // Handler() binds to the current looper, the main thread here, so every posted runnable
        // runs on the main thread and may touch views.
        handler = Handler()
        log.debug(tag, "onCreate")
        puzzleState = intent.getIntExtra("puzzle_state", 5)
        log.debug(tag, "Puzzle state: %d", puzzleState)

        progressBar = findViewById(R.id.fullProgressBar)
        handler?.postDelayed(PrintLaunchRunnable(this), delayMillis)
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
        log.debug(tag, " onPause ")
        handler?.postDelayed(object : Runnable {
            override fun run() {
                if (puzzleLaunchable.isReady()) {
                    log.debug(tag, "onPause network available finish called")
                    finish()
                } else {
                    log.debug(tag, "onPause no network")
                }
            }
        }, delayMillis)
    }

    override fun onDestroy() {
        // Passing null removes all pending runnables and messages, so neither the launch runnable
        // nor an onPause check runs after destroy.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        val tag = PrintPuzzleLaunchActivity::class.java.simpleName
        private const val delayMillis: Long = 1500
        fun getPuzzleState(printPuzzleLaunchActivity: PrintPuzzleLaunchActivity): Int {
            return printPuzzleLaunchActivity.puzzleState
        }
    }
}
