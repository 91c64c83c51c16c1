/*
 * Clears the service's print-folder flag through the static setSelveTroEnabled helper each time
 * this runnable is run.
 */
package com.minonia.print.service.fuji;

/**
 * Turns the print folder off.
 */
class ConnectTimeoutTask implements Runnable {
    final FujiPhotoService service;

    ConnectTimeoutTask(FujiPhotoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        FujiPhotoService.setSelveTroEnabled(service, false);
    }
}
