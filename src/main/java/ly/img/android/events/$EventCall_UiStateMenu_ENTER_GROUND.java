/*
 * Dispatches "UiStateMenu.ENTER_GROUND", a boolean-carrying event, to each listener held by an
 * EventListener. The static block installs one instance in the dispatcher's eventCalls. Callers
 * then choose the worker, main or synchronous path. Each path reads listeners by index under a
 * read lock and forwards them to a nested-interface callback.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_UiStateMenu_ENTER_GROUND implements EventCall {
	static {
		BrivatixEventDispatcher.eventCalls.put("UiStateMenu.ENTER_GROUND", new $EventCall_UiStateMenu_ENTER_GROUND());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean data) {
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				// With one listener, get(0) returns it and get(1) returns null, so the callback
				// runs once.
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((WorkerThread) eventListener).$callEventOnWorker_UiStateMenu_ENTER_GROUND(listener, data);
			}
		} finally {
			// Balances the successful readLock even when the loop exits through an exception.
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

				((MainThread) eventListener).$callEventOnMain_UiStateMenu_ENTER_GROUND(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchSynchrony(final EventListener eventListener, final boolean data) {
		// Same lock guard as the other paths; the return happens before any callback.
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

				((Synchrony) eventListener).$callEvent_UiStateMenu_ENTER_GROUND(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	/**
	 * Implemented by the EventListener passed to dispatchWorkerThread.
	 */
	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiStateMenu_ENTER_GROUND(final T listener, final boolean data);
	}

	public static interface MainThread<T> {
		public void $callEventOnMain_UiStateMenu_ENTER_GROUND(final T listener, final boolean data);
	}

	public static interface Synchrony<T> {
		public void $callEvent_UiStateMenu_ENTER_GROUND(final T listener, final boolean data);
	}
}
