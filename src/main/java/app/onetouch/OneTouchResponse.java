/*
 * Read-only result of a one-touch request. It records whether the request was handled, which
 * target it used, and the Intent involved, all fixed by the constructor and exposed through
 * getters.
 */
package app.onetouch;

import android.content.Intent;

import com.paypal.android.sdk.onetouch.core.enums.RequestTarget;

public class OneTouchResponse {
	final private boolean handled;
	final private RequestTarget target;
	private final Intent intent;

	public OneTouchResponse(final boolean handled, final RequestTarget target,
							final String data, Intent intent) {
		this.handled = handled;
		this.target = target;
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}

	public RequestTarget getTarget() {
		return target;
	}

	public boolean isHandled() {
		return handled;
	}
}
