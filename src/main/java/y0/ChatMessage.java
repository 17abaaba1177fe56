/*
 * Builds display-ready chat feed entries. Each static factory fills a new instance with a
 * MessageType, an avatar and an HTML content string in which the name is wrapped in a font tag
 * coloured with the text_blue resource. Factories that take an app.chat.ChatMessage copy the
 * sender's avatar and nickname from it and pass the nickname and payload through escapeHtml. The
 * random variants take a name and head from AppConfig, and the self variants read UserPrefs. The
 * fields are public and are also reachable through plain getters and setters.
 */
package y0;

import android.text.TextUtils;

import com.jk.module.base.R;
import com.jk.module.library.BaseApp;

import app.util2.AppUtils;

import app.api.AppConfig;

import app.prefs.UserPrefs;

import app.chat.MessageType;

public class ChatMessage
{
    /**
     * 消息内容
     */
    public String content;
    /**
     * 消息头像
     */
    public String avatar;
    /**
     * 消息类型
     */
    public MessageType type;

    /**
     * 创建一条模拟考试模拟测试成绩随机消息
     * @return 创建一条模拟考试模拟测试成绩随机消息
     */
    public static ChatMessage createRandomExamScore(){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.MSG_EXAM_SCORE);
        chatMessage.setAvatar(AppConfig.getRandomHead());
        // The colour is an ARGB int written in decimal. For an opaque colour the top byte is 0xFF,
        // so both the int and the attribute text are negative.
        int color = BaseApp.getAppContext().getColor(R.color.text_blue);
        String randName = "<font color=" + color + ">" + AppConfig.getRandomName() + "</font>";
        // The score comes from AppUtils.randomInt with bounds 90 and 97, so a result of 93 reads
        // 恭喜<name>模考93分.
        chatMessage.setContent("恭喜" + randName + "模考" + AppUtils.randomInt(90,97) + "分");
        return chatMessage;
    }
    /**
     * 创建一条模拟考试模拟测试成绩消息
     * @return 创建一条模拟考试模拟测试成绩消息
     */
    public static ChatMessage createExamScore(app.chat.ChatMessage msg){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.MSG_EXAM_SCORE);
        chatMessage.setAvatar(msg.getUser().getAvatar());
        int color = BaseApp.getAppContext().getColor(R.color.text_blue);
        // Escaping keeps remote text from opening tags inside the markup. For example, the
        // nickname <b> becomes &lt;b&gt;, and a null payload turns into the text null.
        String randName = "<font color=" + color + ">" + escapeHtml(msg.getUser().getNickName()) + "</font>";
        chatMessage.setContent("恭喜" + randName + "模考" + escapeHtml(msg.getData()) + "分");
        return chatMessage;
    }

    /**
     * 创建一条自己或随机用户来了的消息
     * @return 创建一条自己或随机用户来了的消息
     */
    public static ChatMessage createJoinRoom(boolean local){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.JOIN_ROOM);
        int color = BaseApp.getAppContext().getColor(R.color.text_blue);
        // The content is built in two steps: the opening tag goes in first, and each branch then
        // appends the name, a space and the closing tag.
        chatMessage.setContent("<font color=" + color + ">");
        if (local) {
            chatMessage.setContent(chatMessage.getContent() + escapeHtml(UserPrefs.getDisplayName()) + " </font>来了");
            chatMessage.setAvatar(UserPrefs.getAvatar());
        } else {
            chatMessage.setContent(chatMessage.getContent() + AppConfig.getRandomName() + " </font>来了");
            chatMessage.setAvatar(AppConfig.getRandomHead());
        }
        return chatMessage;
    }
    /**
     * 创建一条有人来了或走了的消息
     * @param msg 消息
     * @return 创建一条有人来了或走了的消息
     */
    public static ChatMessage createJoinOrLeaveRoom(app.chat.ChatMessage msg,boolean isLeave){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.JOIN_ROOM);
        int color = BaseApp.getAppContext().getColor(R.color.text_blue);
        // isLeave picks 走了 or 来了, but the type is JOIN_ROOM in both cases, so the type alone
        // cannot tell an arrival from a departure.
        chatMessage.setContent("<font color=" + color + ">" + escapeHtml(msg.getUser().getNickName()) + " </font>" + (isLeave? "走了":"来了"));
        chatMessage.setAvatar(msg.getUser().getAvatar());
        return chatMessage;
    }

    /**
     * 创建一条点赞消息
     * @return 创建一条点赞消息
     */
    public static ChatMessage createLike(app.chat.ChatMessage msg){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.MSG_LIKE);
        chatMessage.setAvatar(msg.getUser().getAvatar());
        int color = BaseApp.getAppContext().getColor(R.color.text_blue);
        chatMessage.setContent("<font color=" + color + ">" + escapeHtml(msg.getUser().getNickName()) + "</font>点了个赞");
        return chatMessage;
    }
    /**
     * 创建一条自己或者随机点赞消息
     *
     * @param isLocal 是否是自己 否 则是随机用户
     * @return 创建一条自己或者随机点赞消息
     */
    public static ChatMessage createSelfOrRandomLike(boolean isLocal){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.MSG_LIKE);
        if(isLocal){
            chatMessage.setAvatar(UserPrefs.getAvatar());
            int color = BaseApp.getAppContext().getColor(R.color.text_blue);
            // The local branch shows the literal 我 instead of the user's name, so it has nothing
            // to escape.
            chatMessage.setContent("<font color=" + color + ">我</font>点了个赞");
        }else{
            chatMessage.setAvatar(AppConfig.getRandomHead());
            int color = BaseApp.getAppContext().getColor(R.color.text_blue);
            chatMessage.setContent("<font color=" + color + ">" + AppConfig.getRandomName() + "</font>点了个赞");
        }
        return chatMessage;
    }

    /**
     * 创建一条自己发的文本消息
     *
     * @param txt 发的信息
     * @return 创建一条自己发的文本消息
     */
    public static ChatMessage createSelfText(String txt){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.MSG_TXT);
        int color = BaseApp.getAppContext().getColor(R.color.text_blue);
        // The label uses a full-width colon. The typed text is escaped, so a<b is stored as
        // a&lt;b.
        chatMessage.setContent("<font color=" + color + ">我：</font>" + escapeHtml(txt));
        chatMessage.setAvatar(UserPrefs.getAvatar());
        return chatMessage;
    }
    /**
     * 创建一条收到别人的的文本消息
     * @param msg 消息
     * @return 创建一条收到别人的的文本消息
     */
    public static ChatMessage createText(app.chat.ChatMessage msg){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.MSG_TXT);
        int color = BaseApp.getAppContext().getColor(R.color.text_blue);
        // Both the sender's nickname and the message payload are escaped before they go into the
        // markup.
        chatMessage.setContent("<font color=" + color + ">" + escapeHtml(msg.getUser().getNickName()) + "：</font>" + escapeHtml(msg.getData()));
        chatMessage.setAvatar(msg.getUser().getAvatar());
        return chatMessage;
    }

    /**
     * 创建一条随机的开通会员消息
     * @return 创建一条随机的开通会员消息
     */
    public static ChatMessage createRandomOpenVip(){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.MSG_OPEN_VIP);
        chatMessage.setAvatar(AppConfig.getRandomHead());
        int color = BaseApp.getAppContext().getColor(R.color.text_blue);
        chatMessage.setContent("<font color=" + color + ">" + AppConfig.getRandomName() + "</font>已开通了会员");
        return chatMessage;
    }

    /**
     * 创建一条开通会员消息
     * @param msg 消息
     * @return 创建一条开通会员消息
     */
    public static ChatMessage createOpenVip(app.chat.ChatMessage msg){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(MessageType.MSG_OPEN_VIP);
        chatMessage.setAvatar(msg.getUser().getAvatar());
        int color = BaseApp.getAppContext().getColor(R.color.text_blue);
        // Like createRandomOpenVip, but the avatar and the escaped nickname come from the incoming
        // message instead of AppConfig.
        chatMessage.setContent("<font color=" + color + ">" + escapeHtml(msg.getUser().getNickName()) + "</font>已开通了会员");
        return chatMessage;
    }

    /**
     * String.valueOf turns null into the text null and other objects into their toString form.
     * htmlEncode then replaces <, >, &, ' and " with entities, so Tom & "Jo" becomes Tom &amp;
     * &quot;Jo&quot;.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public MessageType getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setType(MessageType type) {
        this.type = type;
    }
}
