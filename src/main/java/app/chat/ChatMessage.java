/*
 * Wire model for chat messages, turned into JSON and parsed from JSON through its fields and
 * accessors. type holds a MessageType code and data holds a string payload.
 */
package app.chat;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    public int type;
    public String data;
    public String roomId;
    public UserInfo user;

    /**
     * Returns 0 when data is null or not an integer, such as "abc" or "3.5"; "42" gives 42.
     */
    public int parsePayloadInt() {
        try {
            return Integer.parseInt(data);
        } catch (final Exception e) {
            return 0;
        }
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getRoomId() {
        return roomId;
    }

    public UserInfo getUser() {
        // Never returns null: a missing user yields an empty UserInfo whose fields are all null.
        return user == null ? new UserInfo() : user;
    }

    public void setData(final String data) {
        this.data = data;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setRoomId(final String roomId) {
        this.roomId = roomId;
    }

    public void setUser(final String userId, final String nickName, final String avatarUrl) {
        user = new UserInfo(userId, nickName, avatarUrl);
    }
}
