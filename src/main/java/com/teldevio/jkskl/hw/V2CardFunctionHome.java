/*
 * Builds an eleven-card function grid for the home screen and routes each tap to a learning
 * screen, a list page, the VIP page or a city question set. getFunData supplies the labels and
 * icons in a fixed order, and onFunctionClick switches on the tapped index, so the two must stay
 * aligned. Most cases start an activity at once. The local-question card first checks a stored
 * bank count, then getCityQuestion loads question ids on a TaskRunner background task before
 * opening LearnActivity. Positions with no case go to an optional OnClickItemListener.
 */
package com.teldevio.jkskl.hw;

import app.prefs.LearnPrefs;

import app.questiondb.QuestionDatabase;

import app.util2.AppHelper;

import app.user.UserSession;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jk.module.base.common.view.CardFunction;
import app.learn.LearnType;
import com.jk.module.base.module.learn.LearnActivity;
import app.dialog.MessageDialog;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import app.navigation.PageRoute;
import app.vip.VipFeature;
import app.vip.VipSource;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.base.module.signs.SignsActivity;
import com.jk.module.library.storage.BaseLearnPreferences;
import com.jk.module.library.storage.BaseUserPreferences;
import com.jk.module.db.model.BeanBankVersion;
import app.bank.BankCountStore;
import app.http.TaskRunner;
import com.jk.module.library.http.network.HttpException;
import app.http.TaskCallback;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.main.HomeFragment;
import com.welrotro.pldialog.PLDialogLoadTxt;

import java.util.ArrayList;
import java.util.List;

/**
 * Home grid of function cards. The order of items from getFunData is the contract for the pos
 * values that onFunctionClick switches on.
 */
public class V2CardFunctionHome extends CardFunction {
    /**
     * Each constructor only forwards to the matching CardFunction constructor, so
     * mOnClickItemListener starts out null.
     */
    public V2CardFunctionHome(Context context) {
        super(context);
    }

    public V2CardFunctionHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V2CardFunctionHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public V2CardFunctionHome(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only consulted in the default branch of onFunctionClick; while it is null, taps that reach
     * that branch are dropped.
     */
    private OnClickItemListener mOnClickItemListener;

    public void setOnClickItemListener(OnClickItemListener mOnClickItemListener) {
        this.mOnClickItemListener = mOnClickItemListener;
    }

    /**
     * The position passed is the same index that onFunctionClick received.
     */
    public interface OnClickItemListener {
        void onClickItem(int position);
    }

    @Override
    public List<FunctionItem> getFunData() {
        // Index in this list equals the case number in onFunctionClick (0 to 10). Inserting,
        // removing or reordering an item means renumbering the switch to match.
        List<FunctionItem> data = new ArrayList<>();
        // The label embeds the count from AppHelper.getMaxCountFor(1), so it is rebuilt each time
        // getFunData runs rather than being fixed text.
        data.add(new FunctionItem("精简" + AppHelper.getMaxCountFor(1) + "题", R.mipmap.ic_home_fun_500));
        data.add(new FunctionItem("精选技巧", R.mipmap.ic_home_fun_undone));
        data.add(new FunctionItem("我的错题", R.mipmap.ic_home_fun_err));
        data.add(new FunctionItem("我的收藏", R.mipmap.ic_home_fun_fav));
        data.add(new FunctionItem("图标速记", R.mipmap.ic_home_fun_tubiao_new));

        data.add(new FunctionItem("考点练习", R.mipmap.ic_home_fun_key));
        data.add(new FunctionItem("章节练习", R.mipmap.ic_home_fun_chapter));
        data.add(new FunctionItem("新题练习", R.mipmap.ic_home_fun_classify));
        data.add(new FunctionItem("未做题练习", R.mipmap.ic_home_fun_t2));
        data.add(new FunctionItem("随机练习", R.mipmap.ic_home_fun_t1));
        data.add(new FunctionItem("地方题练习", R.mipmap.ic_home_fun_t3));
        return data;
    }

    @Override
    public void onFunctionClick(FunctionItem beanCardFunction, int pos) {
        // Prefix shared by cases 2, 3 and 6: the car type string and the subject type string
        // joined by one space, with the page name appended after another space.
        String title = BaseLearnPreferences.getLearnCarTypeToString() + " " + BaseLearnPreferences.getLearnKMTypeToString();
        switch (pos) {
            case 0:
                // Only isNiuBi users open the simplified set directly. Everyone else is sent to
                // the VIP page, tagged with the home source.
                if (UserSession.hasValidExpiry()) {
                    LearnActivity.startLearnWithKey(LearnType.TYPE_500, null, true, null);
                } else {
                    OpenVipActivity.launch(VipFeature.SIMPLIFY_500, VipSource.home);
                }
                break;
            case 1:
                CommLayoutActivity.launch(PageRoute.CLASSIFY_LOT_SKILL, null);
                break;
            case 2:
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_ERROR, title + " 我的错题");
                break;
            case 3:
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_COLLECT, title + " 我的收藏");
                break;
            case 4:
                SignsActivity.start();
                break;
            case 5:
                CommLayoutActivityBase.startWithType(PageRoute.CLASSIFY_KNOWLEDGE);
                break;
            case 6:
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_CHAPTER, title + " 章节练习");
                break;
            case 7:
                // The new-question page gets a fixed title with no car or subject prefix, unlike
                // cases 2, 3 and 6.
                CommLayoutActivityBase.startWithTitle(PageRoute.CLASSIFY_NEW_QUESTION, "必学新题");
                break;
            case 8:
                LearnActivity.startLearn(LearnType.TYPE_NOT_DONE, null);
                break;
            case 9:
                LearnActivity.startLearn(LearnType.TYPE_RANDOM, null);
                break;
            case 10:
                // The count comes from the stored bank version for the current subject type and
                // chosen province, and stays 0 when no province is chosen or the choice is 全国, the
                // nationwide option. For example, an empty province string skips the lookup, count
                // remains 0, and the no-local-bank dialog appears instead of a load.
                BeanBankVersion bankVersion = BankCountStore.loadBankVersion();
                String cityName = BaseLearnPreferences.getProvinceChoose();
                int count = 0;
                if (!TextUtils.isEmpty(cityName) && !TextUtils.equals(cityName, "全国")) {
                    count = bankVersion.getBankCountByCityAndKm(BaseLearnPreferences.getLearnKMType(), cityName);
                }
                if (count > 0) {
                    getCityQuestion();
                } else {
                    // This path does no database work; the dialog asks the user to reselect the
                    // region if it is wrong.
                    new MessageDialog(getContext(), "你的地区\n没有地方题库", "若地区选择不正确\n请重新选择").show();
                }
                break;
            default:
                // Reached only for pos values outside 0 to 10.
                if (mOnClickItemListener != null) mOnClickItemListener.onClickItem(pos);
                break;
        }
    }

    /**
     * Shows a loading dialog, reads the city question ids on TaskRunner's background path with
     * request code 1, and opens LearnActivity in progress mode with those ids and
     * HomeFragment.TAG. Both onSuccess and onError dismiss the loading dialog.
     */
    private void getCityQuestion() {
        PLDialogLoadTxt.show(getContext());
        TaskRunner.getInstance(getContext()).execute(1, false, new TaskCallback() {
            @Override
            public Object doInBackground(int requestCode, String json) throws HttpException {

                // Reads the subject and car type from LearnPrefs, while the count check in
                // onFunctionClick used BaseLearnPreferences; onSuccess casts the returned object
                // to String.
                return QuestionDatabase.getInstance(getContext()).selectCityQuestionIds(LearnPrefs.getKmType(), LearnPrefs.getCarTypeEnum());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                String ids = (String) result;
                PLDialogLoadTxt.dismiss(getContext());
                // An empty or null id string closes the dialog and ends there, with no learning
                // screen and no message.
                if (!TextUtils.isEmpty(ids)) {
                    LearnActivity.startLearnWithKey(LearnType.TYPE_NORMAL_PROGRESS, ids, true, HomeFragment.TAG);
                }
            }

            @Override
            public void onError(int requestCode, int state, Object result) {
                PLDialogLoadTxt.dismiss(getContext());
                // A failed task replaces the loading dialog with a load-failed, try-later message.
                new MessageDialog(getContext(), "加载失败", "请稍后重试").show();
            }
        });
    }
}
