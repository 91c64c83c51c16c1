/*
 * Callback that receives the non-empty category size map from LocalContentsTask.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import java.util.HashMap;

public interface ILocalContentsTaskCompleted {
    void onTaskCompleted(HashMap<String, Long> localContentMap);
}
