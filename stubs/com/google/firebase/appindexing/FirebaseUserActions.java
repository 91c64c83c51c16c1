// Stand-in for Firebase App Indexing (firebase-appindexing), which Maven Central does not serve: takes the user actions the app reports; with no Google app to index them here, it only logs them.
package com.google.firebase.appindexing;

import android.content.Context;
import android.util.Log;

public class FirebaseUserActions {

    private static FirebaseUserActions instance;

    private FirebaseUserActions() {
    }

    public static synchronized FirebaseUserActions getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    /**
     * Reports that the user finished the action.
     */
    public void end(Action action) {
        Log.d("FirebaseUserActions", "end " + action);
    }
}
