package com.minonia.print.service.fuji;

import app.cloud.ResponseCallback;

/**
 * Passes the boolean result on to the service; a failure counts as false.
 */
class CloudConnectCallback implements ResponseCallback {
    final FujiPhotoService service;

    CloudConnectCallback(FujiPhotoService service) {
        this.service = service;
    }

    @Override
    public void onFailure() {
        // A failure is treated the same as a false result.
        FujiPhotoService.setSelveTroEnabled(service, false);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a Boolean or this cast throws.
        Boolean value = (Boolean) result;
        FujiPhotoService.setSelveTroEnabled(service, value);
    }
}
