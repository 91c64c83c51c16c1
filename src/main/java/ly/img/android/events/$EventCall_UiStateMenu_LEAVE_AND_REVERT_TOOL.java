/*
 * Passes the "UiStateMenu.LEAVE_AND_REVERT_TOOL" event and its boolean to every listener an
 * EventListener contains. Class initialization registers one instance with the dispatcher. Each
 * dispatch method takes the read lock or returns, then fetches listeners by increasing index until
 * null. It calls the per-event method through a cast of the EventListener and releases the lock in
 * finally.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL implements EventCall {
	static {
		BrivatixEventDispatcher.eventCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new $EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean data) {
		// Returning before the try means readUnlock is only called for a granted lock.
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				// Two listeners give the calls get(0), get(1) and get(2), with the null from
				// get(2) ending the loop.
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((WorkerThread) eventListener).$callEventOnWorker_UiStateMenu_LEAVE_AND_REVERT_TOOL(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchMainThread(final EventListener eventListener, final boolean data) {
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((MainThread) eventListener).$callEventOnMain_UiStateMenu_LEAVE_AND_REVERT_TOOL(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchSynchrony(final EventListener eventListener, final boolean data) {
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((Synchrony) eventListener).$callEvent_UiStateMenu_LEAVE_AND_REVERT_TOOL(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	/**
	 * The callback receives the raw listener object and the unchanged boolean.
	 */
	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiStateMenu_LEAVE_AND_REVERT_TOOL(final T listener, final boolean data);
	}

	public static interface MainThread<T> {
		public void $callEventOnMain_UiStateMenu_LEAVE_AND_REVERT_TOOL(final T listener, final boolean data);
	}

	/**
	 * Used only through the cast in dispatchSynchrony.
	 */
	public static interface Synchrony<T> {
		public void $callEvent_UiStateMenu_LEAVE_AND_REVERT_TOOL(final T listener, final boolean data);
	}
}
