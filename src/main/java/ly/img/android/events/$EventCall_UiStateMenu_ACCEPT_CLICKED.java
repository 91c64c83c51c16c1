/*
 * Broadcasts "UiStateMenu.ACCEPT_CLICKED" with a boolean shouldLeave to the listeners of an
 * EventListener. A single instance is registered under that key when the class loads. Each
 * dispatch method then holds the read lock while it visits listeners by index. It calls the
 * per-event method on the EventListener, cast to WorkerThread, MainThread or Synchrony.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_UiStateMenu_ACCEPT_CLICKED implements EventCall {
	static {
		BrivatixEventDispatcher.eventCalls.put("UiStateMenu.ACCEPT_CLICKED", new $EventCall_UiStateMenu_ACCEPT_CLICKED());
	}

	@Override
	public void dispatchWorkerThread(final EventListener eventListener, final boolean shouldLeave) {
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

				((WorkerThread) eventListener).$callEventOnWorker_UiStateMenu_ACCEPT_CLICKED(listener, shouldLeave);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchMainThread(final EventListener eventListener, final boolean shouldLeave) {
		if (!eventListener.readLock()) {
			return;
		}

		try {
			int k = 0;
			while (true) {
				// The null returned past the last listener is the only exit besides an exception;
				// an empty EventListener makes zero callbacks.
				final Object listener = eventListener.get(k++);

				if (listener == null) {
					break;
				}

				((MainThread) eventListener).$callEventOnMain_UiStateMenu_ACCEPT_CLICKED(listener, shouldLeave);
			}
		} finally {
			// Paired with the successful readLock above; without it the lock taken there would
			// never be released.
			eventListener.readUnlock();
		}
	}

	@Override
	public void dispatchSynchrony(final EventListener eventListener, final boolean shouldLeave) {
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

				((Synchrony) eventListener).$callEvent_UiStateMenu_ACCEPT_CLICKED(listener, shouldLeave);
			}
		} finally {
			eventListener.readUnlock();
		}
	}

	public static interface WorkerThread<T> {
		public void $callEventOnWorker_UiStateMenu_ACCEPT_CLICKED(final T listener, final boolean shouldLeave);
	}

	/**
	 * Implemented by the EventListener used with dispatchMainThread; otherwise the cast there
	 * throws ClassCastException once a listener exists.
	 */
	public static interface MainThread<T> {
		public void $callEventOnMain_UiStateMenu_ACCEPT_CLICKED(final T listener, final boolean shouldLeave);
	}

	public static interface Synchrony<T> {
		public void $callEvent_UiStateMenu_ACCEPT_CLICKED(final T listener, final boolean shouldLeave);
	}
}
