/*
 * Checks or scans local media off the main thread and hands the outcome to a callback.
 * doInBackground returns either a Boolean telling whether any listed content type has media, or an
 * array with one scan result per content type; an exception is kept and the result left null.
 * onPostExecute logs the result, then calls onSuccess for a non-null result and otherwise onError
 * with the kept exception.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks;

import com.bridato.syncdrive.android.model.datalayer.gui.callback.ResultCallback;
import com.bridato.syncdrive.android.model.gui.description.local.LocalDescriptionScanner;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;
import com.minonia.android.util.Logger;
import looper.LooperUtils;

public class LocalDescriptionTask extends AsyncTask<Void, Void, Object> {

	private Exception lastException;

	public enum LocalCheckingType {
		ONLY_CONTAINS,
		ALL_MEDIA
	}

	LocalDescriptionScanner localDescriptions;

	private ResultCallback<Object> callback;
	private String[] contentTypes;
	private LocalCheckingType checkingType;

	public LocalDescriptionTask(Logger log, LooperUtils looperUtils, LocalDescriptionScanner localDescriptions,
								LocalCheckingType checkingType,
								String[] contentTypes, final ResultCallback<Object> aCallback){
		super(log, looperUtils);
		this.checkingType=checkingType;
		this.localDescriptions =localDescriptions;
		this.contentTypes=contentTypes;
		this.callback=aCallback;
	}


	@Override
	protected Object doInBackground(Void... params) {
		Object localDescriptionResult= null;
		try {
			if (LocalCheckingType.ONLY_CONTAINS == checkingType) {
				for (String type : contentTypes) {
					if (localDescriptions.hasMedia(type)) {
						// Stops at the first type with media; later types are not checked.
						return true;
					}
				}
				return Boolean.FALSE;
			} else if (LocalCheckingType.ALL_MEDIA == checkingType) {
				// A null or empty type list only logs a warning and leaves the result null, so
				// onError is later called with no exception stored.
				if (contentTypes == null || contentTypes.length == 0) {
					mLog.w("LocalDescriptionTask", "mContentTypes is null or empty");
				} else {
					long start = System.currentTimeMillis();
					// Results keep the order of contentTypes: descriptions[k] is the scan of
					// contentTypes[k].
					final LocalDescriptionScanner.LocalDescription[] descriptions = new LocalDescriptionScanner.LocalDescription[contentTypes.length];
					int i = 0;
					for (String type : contentTypes) {
						descriptions[i++] = localDescriptions.scan(type);
					}
					mLog.d("LocalDescriptionTask", "scan all media took: %dms", System.currentTimeMillis() - start);
					localDescriptionResult = descriptions;
				}
			} else {
				mLog.d("LocalDescriptionTask", "not supported type: %s",checkingType);
			}
		}catch (Exception e){
			// Kept for onPostExecute, which runs afterwards and passes it to onError; a null type
			// list in ONLY_CONTAINS mode, for example, ends up here.
			lastException=e;
		}
		return localDescriptionResult;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof Boolean) {
			mLog.d("LocalDescriptionTask", "result: %s, mContentType: %s", result, new ObjectArray<>(contentTypes));
		} else {
			mLog.d("LocalDescriptionTask", "result: %s, mContentType: %s", new ObjectArray<>((Object[]) result), new ObjectArray<>(contentTypes));
		}
        if (callback != null) {
            // Boolean.FALSE is non-null, so a negative check still goes to onSuccess.
            if(result!=null){
                callback.onSuccess(result);
            } else{
                callback.onError(lastException);
            }
        } else {
            mLog.w("LocalDescriptionTask", "callback is null");
        }
	}

	@Override
	protected void onPreExecute() {

	}
}
