/*
 * Base of the server response classes, holding the status and the error text; subclasses add a
 * typed data field.
 */
package com.jk.module.library.http.response;

import java.io.Serializable;

/**
 * Envelope of every server answer: {"status": 1 on success, "errInfo": text, "data": ...}.
 */
public class BaseResponse implements Serializable {

    private int status;
    private String errInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    /**
     * Only status 1 counts as success; an int field that is never set stays 0, so a response
     * without a status reads as failure.
     */
    public boolean isSucc() {
        return status == 1;
    }
}
