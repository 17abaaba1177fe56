/*
 * Callbacks a ChatSocket raises on open, parsed message, close/error and reconnect.
 */
package app.chat;

public interface ChatCallback {
    void onConnected();

    void onMessage(ChatMessage message);

    void onLogout(String roomId, String reason, long duration);

    void onReconnect();
}
