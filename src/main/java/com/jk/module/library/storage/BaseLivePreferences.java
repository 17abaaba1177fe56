/*
 * Keeps the live message server address and room id in the "live" preferences file. Each falls
 * back to a built-in default until setMsgServer stores values.
 */
package com.jk.module.library.storage;

public class BaseLivePreferences extends BasePreferences {

    public static BaseLivePreferences sPref = new BaseLivePreferences();

    protected String getFileName() {
        return "live";
    }

    protected BaseLivePreferences() {
    }

    public static void clear() {
        sPref.getEditor().clear().commit();
    }

    private static final String WebSocketServerUrl = "WebSocketServerUrl";
    private static final String WebSocketServerUrl2 = "roomId";

    /**
     * 保存消息服务器地址和房间号
     */
    public static void setMsgServer(String url, String roomId) {
        // Two separate commits, so a reader between them can see the new url with the old room id.
        sPref.setStringValue(WebSocketServerUrl, url);
        sPref.setStringValue(WebSocketServerUrl2, roomId);
    }

    public static String getMsgServerUrl() {
        return sPref.getStringValue(WebSocketServerUrl, "liveMsg.example:8880");
    }

    public static String getLiveRoomId() {
        return sPref.getStringValue(WebSocketServerUrl2, "live_1");
    }

}
