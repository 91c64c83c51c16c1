/*
 * Clears Service.retrying, so RetryCallback's next error stops retrying.
 */
package com.samsung.multiscreen;

final class SearchResetTask implements Runnable {
    @Override
    public void run() {
        Service.retrying = false;
    }
}
