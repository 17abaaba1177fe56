/*
 * Sends one chat message over a short-lived socket. prepare, or a with* helper, reads the room id
 * from LivePrefs, builds the ws URL and stores the message type and payload. connect then opens a
 * ChatSocket whose onOpen calls onConnected, which sends that one message as JSON and schedules
 * disconnect 50 ms later on the main thread. The other callbacks do nothing. prepare must run
 * before connect, because onConnected reads messageType and payload.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;

import app.prefs.AppPrefs;
import app.prefs.LivePrefs;
import app.prefs.UserPrefs;
import app.util2.Logger;

import com.alibaba.fastjson.JSON;

import java.net.URI;
import java.net.URISyntaxException;

public class ChatClient implements ChatCallback {
    public final String tag = ChatClient.class.getSimpleName();

    /**
     * Double-checked lazy singleton; volatile makes the instance created in getInstance visible to
     * other threads once it is assigned.
     */
    public static volatile ChatClient instance;
    public ChatSocket socket;

    public String userId;
    public String url;

    public MessageType messageType;
    public String payload;

    public static ChatClient getInstance() {
        if (instance == null) {
            synchronized (ChatClient.class) {
                if (instance == null) {
                    instance = new ChatClient();
                }
            }
        }
        return instance;
    }

    private void disconnect() {
        Logger.logDebug(tag, "【unConnect】");
        if (socket != null) {
            socket.setAutoReconnect(false);
            socket.close();
            socket = null;
        }
    }

    @Override
    public void onConnected() {
        // Returns without sending if disconnect already cleared the socket or the connection is no
        // longer open.
        if (socket == null || !socket.isOpen()) {
            return;
        }

        Logger.logDebug(tag, "【发送消息】--> " + payload);
        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(messageType.getCode());
        chatMessage.setUser(AppPrefs.getUserId(), UserPrefs.getName(), UserPrefs.getAvatar());
        chatMessage.setRoomId(userId);
        chatMessage.setData(payload);
        socket.send(JSON.toJSONString(chatMessage));
        // The 50 ms delay lets the send go out before the close. disconnect turns auto-reconnect
        // off first, so the resulting onClose reports a logout instead of reconnecting.
        new Handler(Looper.getMainLooper()).postDelayed(this::disconnect, 50);
    }

    @Override
    public void onLogout(String roomId, String reason, long duration) {

    }

    @Override
    public void onMessage(ChatMessage chatMessage) {

    }

    @Override
    public void onReconnect() {

    }

    public void connect() {
        URI serverUri;
        try {
            Logger.logDebug(tag, "【connect】--> 地址：" + url);
            serverUri = new URI(url);
        } catch (URISyntaxException e) {
            Logger.logError("Exception", e);
            return;
        }

        socket = new ChatSocket(serverUri, userId, this);
        socket.connect();
    }

    public ChatClient prepare(final MessageType msgType, final String payload){
        userId = LivePrefs.getRoomId();
        url = "ws://" + LivePrefs.getWebSocketServerUrl() + "/ws/" + userId + "/" + AppPrefs.getUserId();

        this.messageType = msgType;
        this.payload = payload;
        return this;
    }

    public ChatClient withExamScore(final int examId){
        return prepare(MessageType.MSG_EXAM_SCORE, String.valueOf(examId));
    }

    public ChatClient withOpenVip(){
        // The payload is empty, so only the type code carries the event.
        return prepare(MessageType.MSG_OPEN_VIP, "");
    }
}
