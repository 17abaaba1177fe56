/*
 * WebSocket client that forwards lifecycle events to a ChatCallback together with its room id.
 * Auto-reconnect starts false, becomes true after onOpen, and is turned off by onError or by
 * owners that call setAutoReconnect(false) before close. onClose then either waits 3 s and asks
 * for a reconnect, or reports a logout. Text frames are parsed as ChatMessage JSON.
 */
package app.chat;

import app.util2.Logger;

import com.alibaba.fastjson.JSON;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class ChatSocket extends WebSocketClient {
    public static final String TAG = "e";

    public final ChatCallback listener;
    public boolean autoReconnect = false;

    public final String roomId;

    public ChatSocket(final URI serverUri, final String roomId, final ChatCallback listener) {
        super(serverUri);
        this.roomId = roomId;
        this.listener = listener;
    }

    public void setAutoReconnect(final boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.logError(TAG, "【onClose】 --> code:"+code+",reason:"+reason+",remote:"+remote);
        if (autoReconnect) {
            try {
                // Blocks the callback thread for 3 s before the reconnect request; an interrupt
                // only cuts the wait short.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.logError("Exception", e);
            }
            listener.onReconnect();
        } else {
            try {
                // The logout reason is the literal onClose with duration 0, and any exception the
                // listener throws is swallowed.
                listener.onLogout(roomId, "onClose", 0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onError(Exception ex) {
        Logger.logError(TAG, "【onError】 --> " + ex.toString());
        try {
            listener.onLogout(roomId, "onError", 0);
        } catch (Exception e) {
        }

        // Cleared after the logout callback, so a later onClose reports a logout instead of
        // reconnecting.
        autoReconnect = false;
    }

    @Override
    public void onMessage(String message) {
        Logger.logInfo(TAG, "【onMessage】--> 收到消息：" + message);
        listener.onMessage(JSON.parseObject(message, ChatMessage.class));
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        Logger.logError(TAG, "【onOpen】");
        try {
            listener.onConnected();
        }catch (Exception e){
        }

        // Set after onConnected even if that call threw, so any close after an open triggers a
        // reconnect unless it is turned off again.
        autoReconnect = true;
    }
}
