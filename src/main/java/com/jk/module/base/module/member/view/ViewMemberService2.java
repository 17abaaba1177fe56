/*
 * Builds the member-service grid: the constructor inflates one of two layouts depending on whether
 * the stored subject type is 12, wires the service items to one shared click listener, and fills
 * the validity item from the user session. onItemClick routes each click by view id to learn
 * screens, routed pages, dialogs or the exam flow, often branching again on the session's VIP type
 * or expiry. The activity must be set before the simulated-exam item does anything, and
 * refreshValidity can be called again to re-read the session.
 */
package com.jk.module.base.module.member.view;

import app.navigation.PageRoute;

import app.user.UserSession;

import app.questiondb.LearnRepository;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.course.CourseFilterFragment;
import com.jk.module.base.module.exam.ExamReadyFragment;
import com.jk.module.base.module.exam.ExamSimulationReadyActivity;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.manfen.MFIntroFragment;
import com.jk.module.base.module.video.VideoListPlayerActivity;
import com.jk.module.db.entity.EntityExam;
import com.welrotro.pldialog.PLDialogTips;

import app.util2.AppHelper;

import app.dialog.InfoDialog;

import app.post.PostType;

import app.prefs.LearnPrefs;

import app.dialog.ListenQuestionDialog;
import app.learn.LearnType;

public class ViewMemberService2 extends RelativeLayout {
  public final ViewMemberServiceItem validityItem;
  /**
   * A method reference to onItemClick shared by every item; as a field initializer it runs right
   * after the super constructor call, so it is already set when the constructor body registers it.
   */
  public final View.OnClickListener clickListener = (this::onItemClick);
  /**
   * Only the simulated-exam click reads this; while it is null that click is dropped, so it has to
   * be set through setActivity first.
   */
  public Activity activity;

  public ViewMemberService2(Context context) {
    this(context, null);
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public ViewMemberService2(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ViewMemberService2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Picks both the layout variant and, in the branch below, which extra item ids get listeners;
    // the two must stay in step, because those ids are looked up with findViewById in whichever
    // layout was inflated.
    boolean isMfKm = LearnPrefs.getKmType() == 12;

    inflate(context, isMfKm ? R.layout.member_view_service2_mf : R.layout.member_view_service2, this);

    final ViewMemberServiceItem jjtkView = findViewById(R.id.service_item_jjtk);
    validityItem = findViewById(R.id.service_item_yjsy);

    jjtkView.setOnClickListener(clickListener);
    findViewById(R.id.service_item_dtjq).setOnClickListener(clickListener);
    findViewById(R.id.service_item_jxyc).setOnClickListener(clickListener);
    findViewById(R.id.service_item_bxxt).setOnClickListener(clickListener);
    findViewById(R.id.service_item_lrtt).setOnClickListener(clickListener);
    findViewById(R.id.service_item_kqmj).setOnClickListener(clickListener);
    findViewById(R.id.service_item_ntgk).setOnClickListener(clickListener);
    findViewById(R.id.service_item_fzks).setOnClickListener(clickListener);
    findViewById(R.id.service_item_kcms).setOnClickListener(clickListener);
    findViewById(R.id.service_item_lrbg).setOnClickListener(clickListener);
    validityItem.setOnClickListener(clickListener);
    findViewById(R.id.service_item_xfjf).setOnClickListener(clickListener);

    // Ids registered above this branch are shared by both variants; the subject-12 variant adds
    // only the four-set item, and the other variant adds five different items.
    if (isMfKm) {
      findViewById(R.id.service_item_mf_4tao).setOnClickListener(clickListener);

    }
    else {
      findViewById(R.id.service_item_kqcc).setOnClickListener(clickListener);
      findViewById(R.id.service_item_mfjy).setOnClickListener(clickListener);
      findViewById(R.id.service_item_slcs).setOnClickListener(clickListener);
      findViewById(R.id.service_item_ycjx).setOnClickListener(clickListener);
      findViewById(R.id.service_item_spjj).setOnClickListener(clickListener);
    }

    // The question count is joined into the title, so a count of 500 gives 精简题库500题.
    jjtkView.setTitle("精简题库" + AppHelper.getMaxCount() + "题");
    refreshValidity();
  }

  /**
   * 刷新视图
   */
  public void refreshValidity() {
    // Types 11 and 12 get a one-month or one-year title with the expiry text as content; 13 and 1
    // share the permanent title and set no content; any other type leaves whatever the layout or
    // an earlier call put there.
    switch (UserSession.getVipType()) {
      case 11:
        validityItem.setTitle("有效时长：1个月");
        validityItem.setContent(UserSession.getExpireText());
        break;

      case 12:
        validityItem.setTitle("有效时长：1年");
        validityItem.setContent(UserSession.getExpireText());
        break;

      case 13:
      case 1:
        validityItem.setTitle("有效时长：永久");
        break;
    }

  }

  /**
   * 功能项点击事件
   */
  public final void onItemClick(View v) {
    // Dispatches through an if-else chain on the id; an id that matches no branch does nothing.
    int vid = v.getId();

    if (vid == R.id.service_item_jjtk) { // 精简题库
      LearnActivity.startLearnWithKey(LearnType.TYPE_500, null, true, null);

    }
    else if (vid == R.id.service_item_dtjq) { // 答题技巧
      CommLayoutActivityBase.startWithParam1(PageRoute.INTRO_IMAGE, "答题技巧", "skill");

    }
    else if (vid == R.id.service_item_jxyc) { // 易错题
      LearnActivity.startLearn(LearnType.TYPE_ERROR_PRONE, null);

    }
    else if (vid == R.id.service_item_kqcc) { // 考前冲刺
      CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_SPRINT);

    }
    else if (vid == R.id.service_item_mf_4tao) { // 满分4套
      CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_SIMULATION);

    }
    else if (vid == R.id.service_item_bxxt) { // 必学新题
      CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_NEW_QUESTION, "必学新题");

    }
    else if (vid == R.id.service_item_lrtt) { // 懒人听题
      // Only VIP types 1, 12 and 13 open the listening dialog; type 11 and every other value get
      // the intro page with the no_auth key.
      int vipType = UserSession.getVipType();
      if (vipType == 1 || vipType == 12 || vipType == 13) {

        new ListenQuestionDialog(getContext()).show();
      }
      else {
        CommLayoutActivityBase.startWithParam1(PageRoute.INTRO_IMAGE, "懒人听题", "no_auth");
      }

    }
    else if (vid == R.id.service_item_kqmj) { // 考前秘籍
      new InfoDialog(getContext()).show();

    }
    else if (vid == R.id.service_item_ntgk) { // 难题攻克
      LearnActivity.startLearn(LearnType.TYPE_HARD_PROBLEM, null);

    }
    else if (vid == R.id.service_item_fzks) { // 仿真考试
      // With no activity the click does nothing; otherwise the repository's current exam goes to
      // the exam-ready flow as a real-exam type, with false as the last flag.
      if (activity != null) {

        final LearnRepository learnRepository = LearnRepository.getInstance(getContext());
        EntityExam exam = learnRepository.getCurrentExam();

        ExamReadyFragment.startExam(activity, exam, LearnType.TYPE_EXAM_REAL, false);
      }
    }
    else if (vid == R.id.service_item_kcms) { // 考场模拟
      ExamSimulationReadyActivity.start();

    }
    else if (vid == R.id.service_item_mfjy) { // 满分介绍
      // The intro page gets argument 2 when the session has a valid expiry and 1 otherwise.
      CommLayoutActivityBase.startWithBundle(PageRoute.MF_INTRO, "",
              MFIntroFragment.createArguments(UserSession.hasValidExpiry() ? 2 : 1));

    }
    else if (vid == R.id.service_item_lrbg) { // 退款办理
      // Three outcomes: a valid expiry with type 12 or 13 opens the refund form; a valid expiry
      // with any other type, for example 11, shows the refund_month intro image; no valid expiry
      // shows refund_no_vip.
      if (UserSession.hasValidExpiry()) {
        switch (UserSession.getVipType()) {
          case 12:
          case 13:
            CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_REFUND, "退款办理");
            break;

          default:
            CommLayoutActivityBase.startWithParam1(PageRoute.INTRO_IMAGE, "办理退款", "refund_month");
            break;
        }

      }
      else {
        CommLayoutActivityBase.startWithParam1(PageRoute.INTRO_IMAGE, "办理退款", "refund_no_vip");
      }
    }
    else if (vid == R.id.service_item_yjsy) { // 有效期
      String title = "";
      String content = "";

      // Uses the same type grouping as refreshValidity but for a dialog: 11 and 12 show their
      // edition name plus the expiry date, while 13 and 1 show the permanent edition.
      switch (UserSession.getVipType()) {
        case 11:
          title = "实惠版";
          content = "有效期至：" + UserSession.getExpireText();
          break;
        case 12:
          title = "超值版";
          content = "有效期至：" + UserSession.getExpireText();
          break;
        case 13:
        case 1:
          title = "永久版";
          content = "有效期至：永久使用";
          break;
      }
      new PLDialogTips(getContext())
              .setTitle(title)
              .setContent(content)
              .show();

    }
    else if (vid == R.id.service_item_slcs) { // 三力测试
      CommLayoutActivityBase.startWithType(PageRoute.SANLI_HOME);

    }
    else if (vid == R.id.service_item_ycjx) { // 一错即学
      CommLayoutActivityBase.startWithBundle(PageRoute.COURSE_FILTER, "", CourseFilterFragment.createArgsForType(PostType.DAY_QUESTION.getCode()));

    }
    else if (vid == R.id.service_item_spjj) { // 视频教学
      // Subjects 2 and 3 open the same video-list route with their subject number as the parameter
      // and a matching title; any other subject opens the standalone video player list.
      int kmType = LearnPrefs.getKmType();
      if (kmType == 2) {
        CommLayoutActivityBase.startWithParam1(PageRoute.VIDEO_KM2_LIST, "科二视频教学", "2");
      }
      else if (kmType == 3) {
        CommLayoutActivityBase.startWithParam1(PageRoute.VIDEO_KM2_LIST, "科三视频教学", "3");
      }
      else {
        VideoListPlayerActivity.start();
      }

    }
    else if (vid == R.id.service_item_xfjf) {
      CommLayoutActivityBase.startWithType(PageRoute.XFJF_HOME);
    }

  }
}
