/*
 * A plain holder for a verification-message send result: four strings whose capitalised field
 * names are kept as they are and filled through either constructor or the setters.
 */
package com.jk.module.library.model;

public class BeanSendVerifyMsg {
    private String Message;
    private String RequestId;
    private String BizId;
    private String Code;

    public BeanSendVerifyMsg() {
    }

    public String getBizId() {
        return BizId;
    }

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setBizId(String bizId) {
        BizId = bizId;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    /**
     * The arguments are assigned in the same order as the fields are declared: message, request
     * id, biz id, code.
     */
    public BeanSendVerifyMsg(String message, String requestId, String bizId, String code) {
        Message = message;
        RequestId = requestId;
        BizId = bizId;
        Code = code;
    }
}
