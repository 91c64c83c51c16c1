/*
 * Runnable posted by CastController2.notifyError that, once run on the main thread, passes one
 * error and its device to each listener of the controller.
 */
package app.cast2;

import castsdk.CastError;
import castcommon.CastListener;

import com.pelvatix.smartview.model.Device;

class ErrorNotifier implements Runnable {
    final CastController2 controller;
    final CastError error;
    final Device device;

    ErrorNotifier(CastController2 controller, CastError error, Device device) {
        this.controller = controller;
        this.error = error;
        this.device = device;
    }

    @Override
    public void run() {
        // Reads the controller's live list at run time, so listeners added after the post still
        // receive the error.
        for (CastListener listener : controller.listeners) {
            listener.onError(error, device);
        }

    }
}
