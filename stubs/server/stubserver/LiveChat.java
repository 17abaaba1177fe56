// Stand-in for the app's backend server (live-room chat): the websocket at ws://host:port/ws/<room>/<user>.
// Frames are ChatMessage JSON {type, roomId, data, user:{userId, nickName, avatar}}: on connect the server
// sends 1000 (login) and the online count (2001); the client's 1001 (its user info) is announced to the
// room as 1002 (join); 3000-3999 frames are relayed to the other members; 1003 or a close announces the
// leave (1003) and the new count.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static stubserver.StubServer.obj;

final class LiveChat extends WebSocketServer {
    private static final class Member {
        final String room;
        volatile JSONObject user;

        Member(String room, JSONObject user) {
            this.room = room;
            this.user = user;
        }
    }

    private final Map<String, Set<WebSocket>> rooms = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    LiveChat(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failure != null) {
                throw new IllegalStateException("live chat websocket did not start", failure);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static String frame(int type, String room, String data, JSONObject user) {
        return JSON.toJSONString(obj("type", type, "roomId", room, "data", data, "user", user));
    }

    private void toRoom(String room, WebSocket except, String text) {
        for (WebSocket c : rooms.getOrDefault(room, Set.of())) {
            if (c != except && c.isOpen()) c.send(text);
        }
    }

    private void count(String room) {
        toRoom(room, null, frame(2001, room, String.valueOf(rooms.getOrDefault(room, Set.of()).size()), obj()));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String[] p = handshake.getResourceDescriptor().split("\\?")[0].split("/");   // "", "ws", room, user
        if (p.length < 4 || !"ws".equals(p[1])) {
            conn.close(1008, "expected /ws/<room>/<user>");
            return;
        }
        Member m = new Member(p[2], obj("userId", p[3], "nickName", "", "avatar", ""));
        conn.setAttachment(m);
        rooms.computeIfAbsent(m.room, k -> ConcurrentHashMap.newKeySet()).add(conn);
        conn.send(frame(1000, m.room, "", m.user));
        count(m.room);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Member m = conn.getAttachment();
        if (m == null) return;
        JSONObject f;
        try {
            f = JSON.parseObject(message);
        } catch (RuntimeException e) {
            return;
        }
        if (f == null) return;
        JSONObject user = f.getJSONObject("user");
        if (user != null) {
            if (StubServer.empty(user.getString("userId"))) user.put("userId", m.user.getString("userId"));
            m.user = user;
        }
        int type = f.getIntValue("type");
        String data = f.getString("data") == null ? "" : f.getString("data");
        if (type == 1001) {
            toRoom(m.room, null, frame(1002, m.room, String.valueOf(rooms.getOrDefault(m.room, Set.of()).size()), m.user));
        } else if (type == 1003) {
            leave(conn, m);
        } else if (type >= 3000 && type < 4000) {
            toRoom(m.room, conn, frame(type, m.room, data, m.user));
        }
    }

    private void leave(WebSocket conn, Member m) {
        Set<WebSocket> set = rooms.get(m.room);
        if (set != null && set.remove(conn)) {
            toRoom(m.room, conn, frame(1003, m.room, "", m.user));
            count(m.room);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Member m = conn.getAttachment();
        if (m != null) leave(conn, m);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
        System.out.println("[stub-server] live chat: " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
