package com.minonia.mobilecomponents.android.nornelin.upload.batch.utils;

import static org.junit.Assert.assertEquals;

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.impl.DvException;

import org.junit.Test;

/**
 * Upload: a refused file creation is reported under the transfer error the upload acts on — a full
 * account (2300) and a full folder (2310) apart, the codes that make the upload start over, and any
 * other code as a generic error.
 */
public class ErrorMapperTest {

    private final ErrorMapper mapper = new ErrorMapper();

    private String codeFor(int dvErrorCode) {
        return mapper.toDvtException(new DvException(dvErrorCode, "refused", null)).getCode();
    }

    @Test
    public void eachServerCodeGivesItsTransferError() {
        assertEquals("err_user_quota_exceeded", codeFor(2300));
        assertEquals("err_folder_full", codeFor(2310));
        assertEquals("err_clear_progress_db", codeFor(2113));
        assertEquals("err_clear_progress_db", codeFor(1078));
        assertEquals("err_generic", codeFor(2301));
    }
}
