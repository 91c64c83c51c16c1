/*
 * One class serves two roles, and the constructor that built it decides which one. Built with a
 * NotifierRegister, sender id and callback, it forwards a finished task through onComplete. Built
 * with an EventScheduler, CommandEntry and ItemResult, it schedules that item through execute. The
 * untyped fields are cast on use, so calling the method of the other role throws
 * ClassCastException.
 */
package app.obtazo

import app.messaging.FirebaseMessagingCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.minonia.android.features.obtazo.notifier.NotifierRegister
import scheduling.EventScheduler
import sync.SyncGuard
import transport.CommandEntry
import transport.ItemResult

/**
 * Shared callback: either forwards a completed task to a [NotifierRegister]
 * or schedules an item when run inside a guarded section.
 */
class SenderNotificationTask : SyncGuard.Section, OnCompleteListener<String> {
    val target: Any
    val subject: Any
    val payload: Any?

    override fun onComplete(task: Task<String>) {
        (target as NotifierRegister).onTaskComplete(task, subject as String, payload as FirebaseMessagingCallback?)
    }

    constructor(target: NotifierRegister, senderId: String, callback: FirebaseMessagingCallback?) {
        this.target = target
        this.subject = senderId
        this.payload = callback
    }

    constructor(scheduler: EventScheduler, entry: CommandEntry, item: ItemResult) {
        this.target = scheduler
        this.subject = entry
        this.payload = item
    }

    override fun execute(): Any? {
        EventScheduler.scheduleItem(target as EventScheduler, subject as CommandEntry, payload as ItemResult)
        return null
    }
}
