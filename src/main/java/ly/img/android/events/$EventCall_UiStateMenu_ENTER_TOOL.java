/*
 * Forwards the "UiStateMenu.ENTER_TOOL" event with a boolean to every listener in an
 * EventListener. The instance stored by the static block is the only one created here. Each of its
 * three dispatch methods locks for reading and visits listeners from index 0 until a null. It
 * calls the matching nested-interface method for each and unlocks in finally.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_UiStateMenu_ENTER_TOOL implements EventCall {
	static {
		BrivatixEventDispatcher.eventCalls.put("UiStateMenu.ENTER_TOOL", new $EventCall_UiStateMenu_ENTER_TOOL());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean data) {
		// Without the lock no listener is read, and the method returns quietly.
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				// Post-increment: the first call asks for index 0, the next for 1.
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((WorkerThread) eventListener).$callEventOnWorker_UiStateMenu_ENTER_TOOL(listener, data);
			}
		} finally {
			// Inside finally so a thrown callback or a failed cast still releases the read lock.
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

				((MainThread) eventListener).$callEventOnMain_UiStateMenu_ENTER_TOOL(listener, data);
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

				((Synchrony) eventListener).$callEvent_UiStateMenu_ENTER_TOOL(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiStateMenu_ENTER_TOOL(final T listener, final boolean data);
	}

	/**
	 * The EventListener handed to dispatchMainThread must implement this, or the cast throws on
	 * the first listener.
	 */
	public static interface MainThread<T> {
		public void $callEventOnMain_UiStateMenu_ENTER_TOOL(final T listener, final boolean data);
	}

	public static interface Synchrony<T> {
		public void $callEvent_UiStateMenu_ENTER_TOOL(final T listener, final boolean data);
	}
}
