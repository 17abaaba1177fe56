/*
 * Enumerates app page identifiers, some flagged as needing login, and turns a string key into a
 * navigation action. openRoute does nothing for an empty key and opens any key beginning with
 * "http" in WebActivity. Otherwise it lower-cases the key and compares it, one branch at a time,
 * with the lower-cased names of a subset of constants. A match launches CommLayoutActivityBase
 * with that constant plus a title, bundle or parameter, or, for the update-check key, asks
 * RemoteApi to check the app version. A key that matches no branch opens nothing. getAllRoutes
 * returns a hand-written array of the constants.
 */
package app.navigation;

import app.user.UserSession;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.manfen.MFIntroFragment;
import com.jk.module.library.ui.web.WebActivity;

import java.util.Locale;

import app.bank.sync.RemoteApi;
import app.prefs.LearnPrefs;

/**
 * Constant names double as the string keys openRoute accepts, so renaming a constant changes which
 * key reaches its branch.
 */
public enum PageRoute {
    DEV_SETTING(),
    USER_INFO(),
    ABOUT(),
    RECOMMEND(),
    INTRO_IMAGE(),
    LOGIN_SMS(),
    COUPON_RECEIVE(),
    SETTING_PRIVACY(),
    /**
     * Passing true sets loginRequired; constants built with the no-argument constructor keep the
     * default false.
     */
    MINE_NOTE(true),
    //会员权益页
    MEMBER_RIGHTS(),
    //模拟考试
    EXAM_READY(),
    EXAM_SCORE(true),
    //顺序练习
    LEARN_READY(true),
    LEARN_SCORE(true),
    //新题库
    CLASSIFY_NEW_QUESTION(),
    //章节练习
    CLASSIFY_CHAPTER(),
    CLASSIFY_LOT_SKILL(true),
    //冲刺背诵
    CLASSIFY_SPRINT(true),
    //专项练习
    CLASSIFY_SPECIAL(),
    //速记秘籍
    CLASSIFY_SHORTHAND(true),
    //逐题模拟
    CLASSIFY_SIMULATION(true),
    //整合速记
    CLASSIFY_CONSOLIDATE(true),
    //考试要点(知识点)
    CLASSIFY_KNOWLEDGE(true),
     //新规
    CLASSIFY_XINGUI_List(),
    //我的错题
    CLASSIFY_ERROR(),
    //我的收藏
    CLASSIFY_COLLECT(),
    //标志考点
    SIGNS_BZ(),
    SIGNS_LIST(),
    SIGNS_DETAIL(),
    SIGNS_DETAIL_SS(),
    //建议反馈
    FEEDBACK_LIST(),
    FEEDBACK_INPUT(),
    FEEDBACK_INPUT_CORRECT(),
    FEEDBACK_INPUT_LIVE(),
    FEEDBACK_CHAT(),
    FEEDBACK_REFUND(),
    //技巧小视频
    VIDEO_SHORT_LIST(),
    //课程-播放页
    VIDEO_PLAY_COURSE(true),
    //科二视频列表
    VIDEO_KM2_LIST(),
    VIDEO_KM3_LIST(),
    //筛选课程
    COURSE_FILTER(true),
    //三力测试
    SANLI_HOME(true),
    XFJF_HOME(true),

    /**
     * openRoute gives this route arguments that depend on UserSession.hasValidExpiry() instead of
     * a title.
     */
    MF_INTRO(true),
    //检测新版本对话框
    DIALOG_CHECK_APP_UPDATE(),
    //申请成为代理商-介绍页
    PROXY_APPLY_TIPS(),
    //申请成为代理商-成功页
    PROXY_APPLY_SUCC(),
    PROXY_USER_INFO(),
    //申请成为代理商-二维码页
    PROXY_MY_QRCODE(),
    //申请成为代理商-海报页
    PROXY_POSTER_LIST(),
    //代理商-我的学生
    PROXY_MY_STUDENT(true),
    //代理商-我的收益
    PROXY_MY_PROFIT(true),
    //代理商-提现详情
    PROXY_WITHDRAW_WX(),
    //代理商-客服
    PROXY_KF(),
    //结尾
    END();

    /**
     * Public and not final, so any code can change it at runtime; openRoute itself never reads
     * this flag.
     */
    public boolean loginRequired;

    /**
     * Leaves loginRequired at its default false.
     */
    PageRoute() {
    }

    PageRoute(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    /**
     * Same value as the public field.
     */
    public boolean getLoginRequired() {
        return loginRequired;
    }

    /**
     * Builds a new array on each call; it currently holds every constant in declaration order, but
     * a constant added to the enum appears here only if it is also added to this literal.
     */
    public static PageRoute[] getAllRoutes() {
        return new PageRoute[]{
                DEV_SETTING,
                USER_INFO,
                ABOUT,
                RECOMMEND,
                INTRO_IMAGE,
                LOGIN_SMS,
                COUPON_RECEIVE,
                SETTING_PRIVACY,

                MINE_NOTE,

                MEMBER_RIGHTS,

                EXAM_READY,
                EXAM_SCORE,

                LEARN_READY,
                LEARN_SCORE,

                CLASSIFY_NEW_QUESTION,
                CLASSIFY_CHAPTER,
                CLASSIFY_LOT_SKILL,
                CLASSIFY_SPRINT,
                CLASSIFY_SPECIAL,
                CLASSIFY_SHORTHAND,
                CLASSIFY_SIMULATION,
                CLASSIFY_CONSOLIDATE,
                CLASSIFY_KNOWLEDGE,
                CLASSIFY_XINGUI_List,
                CLASSIFY_ERROR,
                CLASSIFY_COLLECT,
                //标志考点
                SIGNS_BZ,
                SIGNS_LIST,
                SIGNS_DETAIL,
                SIGNS_DETAIL_SS,
                //建议反馈
                FEEDBACK_LIST,
                FEEDBACK_INPUT,
                FEEDBACK_INPUT_CORRECT,
                FEEDBACK_INPUT_LIVE,
                FEEDBACK_CHAT,
                FEEDBACK_REFUND,
                //技巧小视频
                VIDEO_SHORT_LIST,
                VIDEO_PLAY_COURSE,
                VIDEO_KM2_LIST,
                VIDEO_KM3_LIST,
                COURSE_FILTER,
                //三力测试
                SANLI_HOME,
                XFJF_HOME,
                MF_INTRO,

                //检测版本更新
                DIALOG_CHECK_APP_UPDATE,
                //申请成为代理商-介绍页
                PROXY_APPLY_TIPS,
                //申请成为代理商-成功页
                PROXY_APPLY_SUCC,
                PROXY_USER_INFO,
                //申请成为代理商-二维码页
                PROXY_MY_QRCODE,
                //申请成为代理商-海报页
                PROXY_POSTER_LIST,
                //代理商-我的学生
                PROXY_MY_STUDENT,
                //代理商-我的收益
                PROXY_MY_PROFIT,
                //代理商-提现详情
                PROXY_WITHDRAW_WX,
                //代理商-客服
                PROXY_KF,

                END
        };
    }


    /**
     * 打开路由
     *
     * @param page 网址或页面标识
     */
    public static void openRoute(Context context, String page) {
        // TextUtils.isEmpty is true for null as well as "", so both return without opening
        // anything.
        if (TextUtils.isEmpty(page)) {
            return;
        }

        //处理URL
        if (page.startsWith("http")) {
            WebActivity.openUrl(page);
            return;
        }
        //处理本地页面
        String str = page.toLowerCase(Locale.ROOT);

        // Both sides are lower-cased with Locale.ROOT, so matching ignores case without depending
        // on the device locale: "Classify_Lot_Skill" becomes "classify_lot_skill" and equals the
        // lower-cased name.
        if (TextUtils.equals(str, CLASSIFY_LOT_SKILL.name().toLowerCase(Locale.ROOT))) {
            // Branches using startWithType pass no title, unlike the startWithTitle branches
            // below.
            CommLayoutActivityBase.startWithType(CLASSIFY_LOT_SKILL);
            return;
        }
        //新规
        if (TextUtils.equals(str, CLASSIFY_XINGUI_List.name().toLowerCase(Locale.ROOT))) {
            // The constant's name has mixed case, so lower-casing both sides is what lets
            // "CLASSIFY_XINGUI_LIST" and "classify_xingui_list" both reach this line.
            CommLayoutActivityBase.startWithType(CLASSIFY_XINGUI_List);
            return;
        }
        //新题库
        if (TextUtils.equals(str, CLASSIFY_NEW_QUESTION.name().toLowerCase(Locale.ROOT))) {
            // Fixed title, unlike the practice branches whose titles come from LearnPrefs.
            CommLayoutActivityBase.startWithTitle(CLASSIFY_NEW_QUESTION, "新题练习");
            return;
        }
        //顺序练习
        if (TextUtils.equals(str, LEARN_READY.name().toLowerCase(Locale.ROOT))) {
            // The title is assembled at call time from the current LearnPrefs names, as "<km name>
            // <car name> 顺序练习", so it follows the latest selection.
            CommLayoutActivityBase.startWithTitle(LEARN_READY, LearnPrefs.getKmTypeName() + " " + LearnPrefs.getCarTypeName() + " 顺序练习");
            return;
        }
        //模拟考试
        if (TextUtils.equals(str, EXAM_READY.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithTitle(EXAM_READY, "模拟考试");
            return;
        }
        //章节练习
        if (TextUtils.equals(str, CLASSIFY_CHAPTER.name().toLowerCase(Locale.ROOT))) {
            // Same title pattern as the sequential practice branch, ending in 章节练习.
            CommLayoutActivityBase.startWithTitle(CLASSIFY_CHAPTER, LearnPrefs.getKmTypeName() + " " + LearnPrefs.getCarTypeName() + " 章节练习");
            return;
        }
        //冲刺背诵
        if (TextUtils.equals(str, CLASSIFY_SPRINT.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithType(CLASSIFY_SPRINT);
            return;
        }
        //速记秘籍
        if (TextUtils.equals(str, CLASSIFY_SHORTHAND.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithType(CLASSIFY_SHORTHAND);
            return;
        }
        //逐题模拟
        if (TextUtils.equals(str, CLASSIFY_SIMULATION.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithType(CLASSIFY_SIMULATION);
            return;
        }
        //整合速记
        if (TextUtils.equals(str, CLASSIFY_CONSOLIDATE.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithType(CLASSIFY_CONSOLIDATE);
            return;
        }
        //考试要点(知识点)
        if (TextUtils.equals(str, CLASSIFY_KNOWLEDGE.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithType(CLASSIFY_KNOWLEDGE);
            return;
        }
        //专项练习
        if (TextUtils.equals(str, CLASSIFY_SPECIAL.name().toLowerCase(Locale.ROOT))) {
            // Same LearnPrefs-based title pattern, ending in 专项练习.
            CommLayoutActivityBase.startWithTitle(CLASSIFY_SPECIAL, LearnPrefs.getKmTypeName() + " " + LearnPrefs.getCarTypeName() + " 专项练习");
            return;
        }
        //技巧小视频
        if (TextUtils.equals(str, VIDEO_SHORT_LIST.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithTitle(VIDEO_SHORT_LIST, "技巧小视频");
            return;
        }
        //三力测试
        if (TextUtils.equals(str, SANLI_HOME.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithType(SANLI_HOME);
            return;
        }
        // Handled like SANLI_HOME: started by type with no title.
        if (TextUtils.equals(str, XFJF_HOME.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithType(XFJF_HOME);
            return;
        }
        //我的错题
        if (TextUtils.equals(str, CLASSIFY_ERROR.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithTitle(CLASSIFY_ERROR, "我的错题");
            return;
        }
        //我的收藏
        if (TextUtils.equals(str, CLASSIFY_COLLECT.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithTitle(CLASSIFY_COLLECT, "我的收藏");
            return;
        }

        if (TextUtils.equals(str, MF_INTRO.name().toLowerCase(Locale.ROOT))) {
            // Title is empty and the fragment arguments carry 0 when UserSession.hasValidExpiry()
            // is true and 1 otherwise.
            CommLayoutActivityBase.startWithBundle(MF_INTRO, "", MFIntroFragment.createArguments(UserSession.hasValidExpiry() ? 0 : 1));
            return;
        }

        //检测版本更新
        if (TextUtils.equals(str, DIALOG_CHECK_APP_UPDATE.name().toLowerCase(Locale.ROOT))) {
            // The only branch that uses the context parameter; it opens no page itself and hands
            // the check to RemoteApi with the argument 1.
            RemoteApi.getInstance().checkAppVersion(context, 1);
            return;
        }
        //我的笔记
        if (TextUtils.equals(str, MINE_NOTE.name().toLowerCase(Locale.ROOT))) {
            // Passes an empty Bundle, so the page receives no extra arguments beyond the route and
            // title.
            CommLayoutActivityBase.startWithBundle(MINE_NOTE, "我的笔记", new Bundle());
            return;
        }
        //科二视频列表
        if (TextUtils.equals(str, VIDEO_KM2_LIST.name().toLowerCase(Locale.ROOT))) {
            // The KM2 and KM3 branches differ only in their title and in param1, "2" here and "3"
            // below.
            CommLayoutActivityBase.startWithParam1(VIDEO_KM2_LIST, "科二视频教学", "2");
            return;
        }

        //科三视频列表
        if (TextUtils.equals(str, VIDEO_KM3_LIST.name().toLowerCase(Locale.ROOT))) {
            CommLayoutActivityBase.startWithParam1(VIDEO_KM3_LIST, "科三视频教学", "3");
            // After this last check, any other key, including names of constants such as ABOUT or
            // FEEDBACK_LIST, ends the method with nothing opened.
            return;
        }
    }

}
