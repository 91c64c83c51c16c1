/*
 * Routes the "UiStateMenu.CANCEL_AND_LEAVE" event, carrying a boolean, to each listener of an
 * EventListener. Registration happens in the static block. The three dispatch methods share one
 * pattern: take the read lock, walk the indices until null, call back each listener through a cast
 * to a nested interface, and unlock in finally.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_UiStateMenu_CANCEL_AND_LEAVE implements EventCall {
	static {
		// The same instance serves every dispatch, which works because the class keeps no fields.
		BrivatixEventDispatcher.eventCalls.put("UiStateMenu.CANCEL_AND_LEAVE", new $EventCall_UiStateMenu_CANCEL_AND_LEAVE());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean data) {
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				// k is incremented as it is read, so the first call asks for index 0.
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((WorkerThread) eventListener).$callEventOnWorker_UiStateMenu_CANCEL_AND_LEAVE(listener, data);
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

				((MainThread) eventListener).$callEventOnMain_UiStateMenu_CANCEL_AND_LEAVE(listener, data);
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

				((Synchrony) eventListener).$callEvent_UiStateMenu_CANCEL_AND_LEAVE(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	/**
	 * Each callback gets the listener object itself plus the event's boolean, passed through
	 * unchanged.
	 */
	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiStateMenu_CANCEL_AND_LEAVE(final T listener, final boolean data);
	}

	public static interface MainThread<T> {
		public void $callEventOnMain_UiStateMenu_CANCEL_AND_LEAVE(final T listener, final boolean data);
	}

	/**
	 * The cast in dispatchSynchrony requires the EventListener to implement this interface.
	 */
	public static interface Synchrony<T> {
		public void $callEvent_UiStateMenu_CANCEL_AND_LEAVE(final T listener, final boolean data);
	}
}
