/*
 * Carries an int code plus optional data, extra and extra2 payloads through the default EventBus.
 * Each static helper builds the event with the matching constructor and posts it in one call;
 * subscribers tell events apart by code.
 */
package app.util2;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 工具
 */

public class BusEvent {
    /**
     * Fields are public and mutable, and any payload not passed stays null.
     */
    public int code;
    public Object extra;
    public Object extra2;
    public Object data;


    public static void post2(int code) {
        // Posts a code-only event whose payloads are all null.
        EventBus.getDefault().post(new BusEvent(code));
    }

    public static void postData(int code, Object data) {
        EventBus.getDefault().post(new BusEvent(code, data));
    }

    public static void postExtra(int code, Object data, Object extra) {
        EventBus.getDefault().post(new BusEvent(code, data, extra));
    }

    public static void postFull(int code, Object data, Object extra, Object extra2) {
        EventBus.getDefault().post(new BusEvent(code, data, extra, extra2));
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public Object getExtra() {
        return extra;
    }

    public BusEvent(int code) {
        this.code = code;
    }

    public BusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public BusEvent(int code, Object data, Object extra) {
        this.code = code;
        this.data = data;
        this.extra = extra;
    }

    public BusEvent(int code, Object data, Object extra, Object extra2) {
        this.code = code;
        this.data = data;
        this.extra = extra;
        this.extra2 = extra2;
    }

}
