/*
 * Redraws the meter through fillOnlineStorageMeterBar, then copies the stored sign-up plan code
 * into lastKnownPlan; a plan change recorded here is therefore not seen as a change by the
 * fragment's next onResume.
 */
package com.minonia.android.features.storage.fragments;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;

class StorageMeterUpdateRunnable implements Runnable {

    final StorageMeterFragment fragment;

    StorageMeterUpdateRunnable(StorageMeterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fillOnlineStorageMeterBar();
        SignUpObject signUp = fragment.jsonStore.getObject("sign_up_object_13_5",
                SignUpObject.class);
        if (null != signUp) {
            fragment.mLog.d("StorageMeterFragment",
                    "createStorageUpdateRunnable(), assigning lastKnownPlan %s",
                    signUp.featureCode);
            fragment.lastKnownPlan = signUp.featureCode;
        }
    }
}
