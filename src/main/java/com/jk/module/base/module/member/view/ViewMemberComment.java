/*
 * Builds a fixed comment section in code: a 16 dp colored band at the top, a bold centered title,
 * and eight hard-coded comment rows inflated from a row layout. Each row gets an avatar, a
 * nickname, the text, and the current date formatted as yyyy-MM-dd. Nothing is loaded later; all
 * content is set in the constructor.
 */
package com.jk.module.base.module.member.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.library.common.view.CircleImageView;

import app.util2.TimeUtils;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewMemberComment extends LinearLayout {

    public ViewMemberComment(Context context) {
        this(context, null);
    }

    public ViewMemberComment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMemberComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // One 16 dp value, in pixels, drives the band height, the bottom padding, the title
        // padding and each row's top margin.
        final int margin = AppUtils.dipToPx(16);

        //背景色
        setBackgroundColor(getResources().getColor(R.color.yq_bg, null));
        setOrientation(LinearLayout.VERTICAL);
        // Bottom padding only, so the last row keeps the same 16 dp gap below it as above.
        setPadding(0, 0, 0, margin);

        //顶部横线 ui
        View topLine = new View(getContext());
        topLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin));
        topLine.setBackgroundColor(getResources().getColor(R.color.yq_line_top, null));
        addView(topLine);

        //使用评价 ui
        TextView commentTitle = new TextView(getContext());
        // Title padding is 2 times the margin above and 1 times it below, 32 dp and 16 dp.
        commentTitle.setPadding(0, 2 * margin, 0, margin);
        commentTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        commentTitle.setGravity(Gravity.CENTER);
        commentTitle.setText("使用评价");
        commentTitle.setTextColor(getResources().getColor(R.color.yq_text_333, null));
        // Size is given in dip, so the title does not follow the user's font scale as sp would.
        commentTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        commentTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        addView(commentTitle);

        //评论内容
        List<CommentItem> comments = new ArrayList<CommentItem>() {{
            // Entries are added in an instance initializer of an anonymous ArrayList subclass and
            // are shown in this order.
            add(new CommentItem(R.mipmap.ic_head_stu_1, "小鹿🌸", "App干净整洁，用起来得心应手，其它啥啥app的，全都是广告，还是这个好，真心推荐"));
            add(new CommentItem(R.mipmap.ic_head_stu_2, "青山绿水", "交警手势题，记分题总是搞混淆，有了技巧分析后，都记住了，已过科一，前来打call"));
            add(new CommentItem(R.mipmap.ic_head_stu_3, "午后微风", "开通vip之后，给我精选了好多易错题呢，考前刷了一遍易错题，考试都不慌张了，科目一顺利通过~"));
            add(new CommentItem(R.mipmap.ic_head_stu_4, "星河漫步", "一杯奶茶几分钟喝完了，买了vip能用一年！哈哈，本身自己理论基础就不好，没想到这个500道精选题库，刷了两天，就顺利通过考试了。"));
            add(new CommentItem(R.mipmap.ic_head_stu_5, "清风明月", "科目一考了2次才过，请了两天假，亏大发了。这次科四特地提前开了VIP会员，要是挂了还能赔付，祝愿我科四能一把过！"));
            add(new CommentItem(R.mipmap.ic_head_stu_6, "李明", "我爸54岁，通过了，我说每道题都有技巧讲解我爸才同意考驾照的，他说听题很有用。"));
            add(new CommentItem(R.mipmap.ic_head_stu_7, "老周", "买了VIP就像吃了定心凡一样，考前等的时候再做了一遍考前密卷，竟然有好多原题，很实用。"));
            add(new CommentItem(R.mipmap.ic_head_stu_8, "海边小屋🍀", "考过科三之后，对科四就没那么重视了，没怎么看，考前那叫一个紧张啊，开通VIP后，赶紧刷了一遍500题，顺利通过！"));
        }};
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (CommentItem commentItem : comments) {
            // Inflated against this with attachToRoot false, so the row is not added yet; addView
            // below adds it after its fields are filled.
            View commentView = inflater.inflate(R.layout.member_view_comment_list, this, false);
            // New LinearLayout params replace those from the row layout's root, forcing full
            // width, wrap height and the 16 dp top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            commentView.setLayoutParams(params);
            CircleImageView ic_head = commentView.findViewById(R.id.ic_head);
            ic_head.setImageResource(commentItem.getAvatarRes());
            AppCompatTextView tv_name = commentView.findViewById(R.id.tv_name);
            tv_name.setText(commentItem.getNickname());
            AppCompatTextView tv_content = commentView.findViewById(R.id.tv_content);
            tv_content.setText(commentItem.getContent());
            AppCompatTextView tv_time = commentView.findViewById(R.id.tv_time);
            // The date is read when the view is built, so every row shows the same date: the day
            // of construction.
            tv_time.setText(TimeUtils.formatNow("yyyy-MM-dd"));

            addView(commentView);
        }
    }

    /**
     * Plain holder for one row's avatar resource id, nickname and text; fields are public and set
     * only by the constructor.
     */
    public static class CommentItem {
        public int avatarRes;
        public String nickname;
        public String content;

        public CommentItem(int avatarRes, String nickname, String content) {
            this.avatarRes = avatarRes;
            this.nickname = nickname;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public int getAvatarRes() {
            return avatarRes;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
