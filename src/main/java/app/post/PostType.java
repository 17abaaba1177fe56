/*
 * Lists post layouts, each with a fixed int code from 1 to 6. all() returns a new array of them in
 * declaration order.
 */
package app.post;

public enum PostType {
    /**
     * 帖子类型
     */
    IMAGE_H(1), //图片横版
    IMAGE_V(2), //图片竖版
    IMAGE_MULTI(3), //图片多宫格版
    VIDEO(4), //视频
    DAY_QUESTION(5), //每日一问
    VOTE(6), //投票

    ;

    public int code;

    PostType(int code) {
        this.code = code;
    }

    public static PostType[] all() {
        return new PostType[]{IMAGE_H, IMAGE_V, IMAGE_MULTI, VIDEO, DAY_QUESTION, VOTE};
    }

    public int getCode() {
        return code;
    }
}
