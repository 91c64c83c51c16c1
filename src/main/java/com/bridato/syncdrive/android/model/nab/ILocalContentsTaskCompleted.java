/*
 * Callback that receives a finished task's results as a map from String keys to Long values.
 */
package com.bridato.syncdrive.android.model.nab;

import java.util.HashMap;

public interface ILocalContentsTaskCompleted
{
    void onTaskCompleted(HashMap<String, Long> localContents);
}
