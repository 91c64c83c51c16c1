package com.minonia.print.service.fuji;

import com.minonia.android.util.Logger;

import app.analytics7.FujiPrintController;
import app.shared.contracts.AccountInfo;
import app.shared.contracts.ActivityHandler;
import app.shared.contracts.RequestFactory;

import java.util.ArrayList;

/**
 * Makes the print shop sessions: each request is a new print SDK session (FujiPhotoService) on
 * the account's print settings, driven by the print shop launcher through a FujiPrintController.
 */
public class FujiPrintService implements RequestFactory {
    private final AccountInfo accountInfo;
    private final Logger log;

    public FujiPrintService(AccountInfo accountInfo, Logger log) {
        this.accountInfo = accountInfo;
        this.log = log;
    }

    /**
     * A session on the cart alone (no photos handed over), as the linked user's launch and the
     * cart count use it.
     */
    @Override
    public ActivityHandler createRequest(boolean clear, String rootLocationId) {
        return new FujiPrintController(new FujiPhotoService(accountInfo, log, rootLocationId, null, null));
    }

    /**
     * A session that opens the shop on the page of prefix (the product or track id a deep link
     * names), with storageId as the entry point the shop reports in its analytics.
     */
    @Override
    public ActivityHandler createSearchRequest(ArrayList<?> list, ArrayList<String> locationIds, String query, String prefix,
                                               String storageId, boolean aes128key, String rootLocationId, boolean star) {
        return new FujiPrintController(new FujiPhotoService(accountInfo, log, rootLocationId, prefix, storageId));
    }
}
