/*
 * Type codes shared with the server: the 1000s are session and room events, 2001 is the room head
 * count, and the 3000s are chat content, which ChatManager forwards as the range 3000–3999.
 */
package app.chat;

import java.io.Serializable;

public enum MessageType implements Serializable {

    LOGIN(1000),                        // 登录成功
    UPDATE_USER_INFO(1001),             // 更新用户信息
    JOIN_ROOM(1002),                    // 加入房间
    LEAVE_ROOM(1003),                   // 离开房间

    OPT_NUM_COUNT(2001),                // 房间人数

    MSG_TXT(3000),                      // 普通文本
    MSG_LIKE(3001),                     // 点赞
    MSG_EXAM_SCORE(3002),
    MSG_OPEN_VIP(3003);                 // 开通VIP

    public int code;

    MessageType(final int code) {
        this.code = code;
    }

    /**
     * Lists every constant in declaration order, the same as values(), and builds a new array on
     * each call.
     */
    public static MessageType[] all() {
        return new MessageType[]{
                LOGIN, UPDATE_USER_INFO, JOIN_ROOM, LEAVE_ROOM, OPT_NUM_COUNT,
                MSG_TXT, MSG_LIKE, MSG_EXAM_SCORE, MSG_OPEN_VIP

        };
    }

    public int getCode() {
        return code;
    }
}
