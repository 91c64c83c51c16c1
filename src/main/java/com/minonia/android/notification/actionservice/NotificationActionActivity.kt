/*
 * Receives notification action intents, runs the matching action service off the main thread and
 * then closes itself. onCreate injects dependencies and then calls handleIntent, and onNewIntent
 * sends later intents down the same path. If injection cannot run or fails, or the intent gives no
 * positive id, the activity just finishes.
 */
package com.minonia.android.notification.actionservice

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import app.account3.NotificationCenter
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import concurrency.ContextPool
import androidx.appcompat.app.AppCompatActivity

class NotificationActionActivity : AppCompatActivity() {

    @Inject
    internal lateinit var notificationManager: NotificationCenter

    @Inject
    internal lateinit var notificationActionServices: NotificationActionServices

    @Inject
    internal lateinit var coroutineContextProvider: ContextPool

    private fun handleIntent(intent: Intent) {
        val id: Int = notificationManager.getNotifyActionId(intent)
        if (id > 0) {
            CoroutineScope(coroutineContextProvider.defaultContext).launch {
                synchronized(lock) {
                    if (intent.getBooleanExtra("extra_post_action_notification_cancel", false)) {
                        notificationManager.cancelNotification(id)
                    }
                    // The upper 16 bits of the id select the service, so an id of 0x20005 goes to
                    // service 2, and execute still receives the full id.
                    notificationActionServices.getService(id.shr(16)).execute(id, intent)
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    @SuppressLint("MissingSuperCall")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notification_transparent_activity)

        // Injection is tried only when the application provides an Android injector, and any
        // exception it throws also counts as not injected.
        var injectDone = applicationContext is HasAndroidInjector
        if (injectDone) {
            try {
                AndroidInjection.inject(this)
            } catch (e: Exception) {
                injectDone = false
            }
        }
        if (!injectDone) {
            finish()
        } else {
            handleIntent(intent)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    companion object {
        /**
         * Shared by every instance, so actions from separate intents or activities run one at a
         * time.
         */
        private var lock = Object()
    }
}
