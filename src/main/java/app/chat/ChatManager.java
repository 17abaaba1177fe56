package app.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.prefs.AppPrefs;
import app.prefs.UserPrefs;
import app.util2.BusEvent;
import app.util2.Logger;

import com.alibaba.fastjson.JSON;

import java.net.URI;
import java.net.URISyntaxException;

public class ChatManager implements ChatCallback {
    public static final String TAG = "g";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ChatSocket socket;

    /**
     * The instance is created when the holder class is first loaded, on the first getInstance
     * call, and class initialization makes that thread-safe.
     */
    public static abstract class ChatManagerHolder {
        public final static ChatManager instance = new ChatManager();

        public static ChatManager getInstance() {
            return instance;
        }
    }

    public ChatManager() {
    }

    public static ChatManager getInstance() {
        return ChatManagerHolder.getInstance();
    }

    @Override
    public void onConnected() {
        Logger.logDebug(TAG, "【onOpen】--> webSocket连接已开启");
    }

    @Override
    public void onLogout(final String roomId, final String reason, final long duration) {
        Logger.logDebug(TAG, "【logout】--> 房间号：" + roomId + "，原因：" + reason + "，时长：" + duration);
        // Only an open socket can carry LEAVE_ROOM. The duration travels as its data string, so
        // 120 becomes "120".
        if (socket != null && socket.isOpen()) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(MessageType.LEAVE_ROOM.getCode());
            chatMessage.setUser(AppPrefs.getUserId(), UserPrefs.getName(), UserPrefs.getAvatar());
            chatMessage.setRoomId(roomId);
            chatMessage.setData(String.valueOf(duration));
            socket.send(JSON.toJSONString(chatMessage));
            // disconnect clears the socket field. When the old socket's onClose later calls back
            // here with reason onClose and the field is still null, event 1110 is posted.
            disconnect();
        } else {
            // onError also reaches this branch with the socket closed, but only the onClose reason
            // posts 1110.
            if (TextUtils.equals(reason, "onClose"))
                BusEvent.post2(1110);
        }
    }

    @Override
    public void onMessage(final ChatMessage chatMessage) {
        if (chatMessage.getType() == MessageType.LOGIN.getCode()) { // 登录成功后，更新用户信息
            ChatMessage chatMessage1 = new ChatMessage();
            chatMessage1.setType(MessageType.UPDATE_USER_INFO.getCode());
            chatMessage1.setUser(AppPrefs.getUserId(), UserPrefs.getName(), UserPrefs.getAvatar());
            chatMessage1.setRoomId(chatMessage.getRoomId());
            if (socket != null && socket.isOpen()) {
                socket.send(JSON.toJSONString(chatMessage1));
            }
        } else if (chatMessage.getType() == MessageType.OPT_NUM_COUNT.getCode()) {   // 直播间人数
            BusEvent.postData(1101, chatMessage.getData());
        } else if (chatMessage.getType() == MessageType.JOIN_ROOM.getCode()) {   // 有人加入房间
            BusEvent.postData(1102, chatMessage);
        } else if (chatMessage.getType() == MessageType.LEAVE_ROOM.getCode()) {  // 有人离开房间
            BusEvent.postData(1103, chatMessage);
        } else if (chatMessage.getType() >= MessageType.MSG_TXT.getCode() && chatMessage.getType() < 4000) {
            BusEvent.postData(1100, chatMessage);
        }
    }

    @Override
    public void onReconnect() {
        Logger.logDebug(TAG, "【reConnect】--> 重连");
        // ChatSocket calls this from onClose after its 3 s wait. Posting to the main looper runs
        // reconnect outside the socket's callback thread.
        mainHandler.post(() -> reconnectSocket());
    }

    public void connect(final String socketUrl, final String roomId, final String userId) {
        // Repeated connects are ignored while the socket is open. A closed but non-null socket is
        // replaced by a new one.
        if (socket != null && socket.isOpen()) {
            Logger.logDebug(TAG, "【connect】--> 当前已连接，地址：" + socket.getURI());
            return;
        }

        URI serverUri;
        try {
            serverUri = new URI("ws://" + socketUrl + "/ws/" + roomId + "/" + userId);
            Logger.logDebug(TAG, "【connect】--> 地址：" + serverUri);
        } catch (URISyntaxException e) {
            Logger.logError("Exception", e);
            return;
        }

        socket = new ChatSocket(serverUri, roomId, this);
        socket.connect();
    }

    public final void reconnectSocket() {
        if (socket != null) {
            socket.reconnect();
        }
    }

    /**
     * The message is silently dropped when there is no open connection.
     */
    public void sendMessage(String roomId, final MessageType msgType, final String data) {
        if (socket != null && socket.isOpen()) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(msgType.getCode());
            chatMessage.setUser(AppPrefs.getUserId(), UserPrefs.getName(), UserPrefs.getAvatar());
            chatMessage.setRoomId(roomId);
            chatMessage.setData(data);
            socket.send(JSON.toJSONString(chatMessage));
        }
    }

    public void disconnect() {
        Logger.logDebug(TAG, "【unConnect】");
        if (socket != null) {
            socket.setAutoReconnect(false);
            socket.close();
            socket = null;
        }
    }
}
