/*
 * Notifies the listeners of an EventListener of "UiStateMenu.LEAVE_TOOL" with a boolean value. One
 * instance is placed in the dispatcher's eventCalls when the class initializes. Each of the three
 * dispatch methods holds the read lock while walking listeners from index 0 to the first null. It
 * calls the nested-interface method that matches the chosen path.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_UiStateMenu_LEAVE_TOOL implements EventCall {
	static {
		// Class initialization runs this once, so repeated dispatches reuse the same stateless
		// instance.
		BrivatixEventDispatcher.eventCalls.put("UiStateMenu.LEAVE_TOOL", new $EventCall_UiStateMenu_LEAVE_TOOL());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean data) {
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

				((WorkerThread) eventListener).$callEventOnWorker_UiStateMenu_LEAVE_TOOL(listener, data);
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
				// With no listeners, get(0) already returns null and no callback runs.
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((MainThread) eventListener).$callEventOnMain_UiStateMenu_LEAVE_TOOL(listener, data);
			}
		} finally {
			// Released in finally so an exception from a callback cannot leave the lock taken.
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

				((Synchrony) eventListener).$callEvent_UiStateMenu_LEAVE_TOOL(listener, data);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiStateMenu_LEAVE_TOOL(final T listener, final boolean data);
	}

	public static interface MainThread<T> {
		public void $callEventOnMain_UiStateMenu_LEAVE_TOOL(final T listener, final boolean data);
	}

	/**
	 * Needed by the EventListener passed to dispatchSynchrony, which casts to it.
	 */
	public static interface Synchrony<T> {
		public void $callEvent_UiStateMenu_LEAVE_TOOL(final T listener, final boolean data);
	}
}
