/*
 * Sender identity attached to each ChatMessage. The no-arg constructor leaves every field null, as
 * ChatMessage.getUser returns when no user was set.
 */
package app.chat;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String userId;
    public String nickName;
    public String avatar;

    public UserInfo() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public UserInfo(final String userId, final String nickName, final String avatar) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
    }
}
