/*
 * Stores a live-message server address and room id in a "live" preferences file. Reads fall back
 * to built-in defaults, and saveLiveServer commits the two values as two separate writes.
 */
package app.prefs;

public class LivePrefs extends BasePrefs {
    public static LivePrefs INSTANCE = new LivePrefs();

    @Override
    public String prefsName() {
        return "live";
    }

    public static String getWebSocketServerUrl() {
        return INSTANCE.getString2("WebSocketServerUrl", "liveMsg.example:8880");
    }

    public static String getRoomId() {
        return INSTANCE.getString2("roomId", "live_1");
    }

    public static void saveLiveServer(String address, String roomId) {
        INSTANCE.putString2("WebSocketServerUrl", address);
        INSTANCE.putString2("roomId", roomId);
    }
}
