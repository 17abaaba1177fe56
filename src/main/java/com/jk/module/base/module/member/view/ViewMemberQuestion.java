/*
 * Builds the FAQ block of the membership page. The constructor adds a coloured divider strip and a
 * centred bold heading. setData then appends one inflated row per question. Which questions appear
 * depends on LearnPrefs.getKmType() and the isVip flag. Each row is numbered from 1, and its HTML
 * answer may open a comparison web page or the feedback page when clicked. setData only adds
 * views, so a second call appends a second numbered list below the first.
 */
package com.jk.module.base.module.member.view;

import app.navigation.PageRoute;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.ui.web.WebActivity;

import app.util2.AppUtils;

import app.api.AppConfig;

import java.util.ArrayList;
import java.util.List;

import app.prefs.LearnPrefs;

public class ViewMemberQuestion extends LinearLayout {

    public ViewMemberQuestion(Context context) {
        this(context, null);
    }

    public ViewMemberQuestion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMemberQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 16dp in pixels is the shared unit. It sets the divider height and the bottom padding,
        // and the title gets twice it (32dp) on top and once (16dp) below.
        int heightPx = AppUtils.dipToPx(16);

        setBackgroundColor(getResources().getColor(R.color.yq_bg, null));
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, heightPx);

        View line = new View(getContext());
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, heightPx));
        line.setBackgroundColor(getResources().getColor(R.color.yq_line_top, null));
        addView(line);

        TextView titleView = new TextView(getContext());
        titleView.setPadding(0, heightPx * 2, 0, heightPx);
        titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("常见问题");
        titleView.setTextColor(getResources().getColor(R.color.yq_text_333, null));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        addView(titleView);
    }

    public void setData(final boolean isVip) {
        List<QuestionItem> list = new ArrayList<>();

        // This question is added first and only when kmType is 12, so it becomes item 1 and pushes
        // the others one number down.
        if (LearnPrefs.getKmType() == 12) {
            list.add(new QuestionItem("扣满12分VIP课程适合哪些学员购买？", "在一个记分周期内扣满12分，要求重考理论的学员，都适合使用。助你快速通过考试，拿回驾照。"));
        }
        list.add(new QuestionItem("什么是VIP会员，跟普通用户有什么区别？", "" +
            "开通VIP后，您可以使用精简题库、答题技巧、考前冲刺、理论保过等多项会员专属服务，而普通用户则无权使用。有效帮您提升考试合格率，加快拿证速度。<br/>" +
            "（一）精简题库：精选500真题，节省练题时间；<br/>" +
            "（二）答题技巧：精编速记口诀，学车轻松有趣；<br/>" +
            "（三）难题攻克：把握大纲考点，定制强化模拟；<br/>" +
            "（四）考前密卷：常考必考总结，押题重点复习；<br/>" +
            "（五）精选易错：总结历史易错，技巧记忆避坑；<br/>" +
            "（六）精选课程：每日精选易错，还有视频教学；<br/>" +
            "（七）去除广告：页面干净清爽，刷题记得更牢；<br/>" +
            "（八）理论保过：考不过赔现金，增强考试信心。"));

        // Both branches give the same answer with the same marker text. Only the question title
        // changes with isVip; the marker is what the click handler later looks for.
        if (isVip) {
            final String content1 = "不同的会员套餐，特权有效期、以及享受的特权服务数量不同，" +
                "<font color='" + getResources().getColor(R.color.colorBlue, null) + "' > " +
                "点击查看套餐权益对比</font>";
            list.add(new QuestionItem("68和38的会员有什么不同？", content1));
        } else {
            final String content2 = "不同的会员套餐，特权有效期、以及享受的特权服务数量不同，" +
                "<font color='" + getResources().getColor(R.color.colorBlue, null) + "' > " +
                "点击查看套餐权益对比</font>";
            list.add(new QuestionItem("实惠版、超值版和永久版套餐有什么不同？", content2));
        }

        list.add(new QuestionItem("购买会员后，会员服务什么时候生效？", "支付成功后，会员服务即刻生效。"));
        // The validity answer follows the same isVip split as the package question above.
        if (isVip) {
            list.add(new QuestionItem("会员服务有效期是多久？", "会员服务有效期根据开通会员时所购买的会员套餐决定，目前是68元永久使用，38元1个月有效期。"));
        } else {
            list.add(new QuestionItem("会员服务有效期是多久？", "会员服务有效期根据开通会员时所购买的会员套餐决定，目前有1个月、12个月和永久有效期三种。"));
        }

        list.add(new QuestionItem("考试不通过，如何申请退款", "登录12123交管app，查询成绩，截图反馈给客服，审核通过后，金额全额退回。"));
        final String content3 = "可以在【我的】页面找到【<font color='" + getResources().getColor(R.color.colorBlue, null) + "' >帮助反馈</font>】留言，我们会及时为您解答。";
        list.add(new QuestionItem("其它问题及注意事项", content3));

        // Numbering starts at 1, giving titles such as "1、..." in list order.
        int idx = 1;
        for (QuestionItem item : list) {
            // Inflated with attachToRoot false and added explicitly below. The LinearLayout params
            // are then replaced with full-width, wrap-height ones.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.member_view_question_list, this, false);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            AppCompatTextView titleView = view.findViewById(R.id.tv_title);
            titleView.setText(idx + "、" + item.getTitle());

            AppCompatTextView contentView = view.findViewById(R.id.tv_content);
            // Legacy mode renders the <br/> and font tags in the answer strings.
            contentView.setText(HtmlCompat.fromHtml(item.getContent(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Answers with a link text open the matching page
            contentView.setOnClickListener(v -> {
                // The target is chosen by searching the answer's raw HTML, not by row position.
                // isVip picks index2.html or index.html. Rows containing neither marker still get
                // a listener, but it does nothing.
                if (item.getContent().contains("点击查看套餐权益对比")) {
                    WebActivity.openUrl(AppConfig.getOSSPath() + "jk/html/vip/diff/" + (isVip ? "index2.html" : "index.html"));
                } else if (item.getContent().contains("帮助反馈")) {
                    CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_LIST, "帮助反馈");
                }
            });
            addView(view);
            idx++;
        }
    }

    /**
     * Plain holder for a question title and its HTML answer. The fields are public and mutable,
     * and the getters return them directly.
     */
    public static class QuestionItem {

        public String title;
        public String content;

        public QuestionItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }

}
