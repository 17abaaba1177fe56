package com.teldevio.jkskl.hw;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jk.module.base.common.view.CardFunction;
import com.jk.module.base.module.learn.EnumLearnType;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.login.dialog.DialogSucc;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.base.module.main.EnumLayoutType;
import com.jk.module.base.module.member.EnumOpenVIPIntroType;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.base.module.signs.SignsActivity;
import com.jk.module.base.storage.LearnPreferences;
import com.jk.module.base.storage.UserPreferences;
import com.jk.module.db.DBBankManager;
import com.jk.module.db.model.BeanBankVersion;
import com.jk.module.db.storage.BankPreferences;
import com.jk.module.library.common.utils.JKUtils;
import com.jk.module.library.http.network.AsyncTaskManager;
import com.jk.module.library.http.network.HttpException;
import com.jk.module.library.http.network.OnDataListener;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.main.CommLayoutActivity;
import com.teldevio.jkskl.main.HomeFragment;
import com.welrotro.pldialog.PLDialogLoadTxt;

import java.util.ArrayList;
import java.util.List;

/**
 * Home grid of function cards. The order of items from getFunData is the contract for the pos
 * values that funOnClick switches on.
 */
public class V2CardFunctionHome extends CardFunction {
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

    private OnClickItemListener mOnClickItemListener;

    public void setOnClickItemListener(OnClickItemListener mOnClickItemListener) {
        this.mOnClickItemListener = mOnClickItemListener;
    }

    public interface OnClickItemListener {
        void onClickItem(int position);
    }

    @Override
    public List<BeanCardFunction> getFunData() {
        // Index in this list equals the case number in funOnClick (0 to 10). Inserting, removing
        // or reordering an item means renumbering the switch to match.
        List<BeanCardFunction> data = new ArrayList<>();
        data.add(new BeanCardFunction("精简" + JKUtils.getSimplifyLimitCount(1) + "题", R.mipmap.ic_home_fun_500));
        data.add(new BeanCardFunction("精选技巧", R.mipmap.ic_home_fun_undone));
        data.add(new BeanCardFunction("我的错题", R.mipmap.ic_home_fun_err));
        data.add(new BeanCardFunction("我的收藏", R.mipmap.ic_home_fun_fav));
        data.add(new BeanCardFunction("图标速记", R.mipmap.ic_home_fun_tubiao_new));

        data.add(new BeanCardFunction("考点练习", R.mipmap.ic_home_fun_key));
        data.add(new BeanCardFunction("章节练习", R.mipmap.ic_home_fun_chapter));
        data.add(new BeanCardFunction("新题练习", R.mipmap.ic_home_fun_classify));
        data.add(new BeanCardFunction("未做题练习", R.mipmap.ic_home_fun_t2));
        data.add(new BeanCardFunction("随机练习", R.mipmap.ic_home_fun_t1));
        data.add(new BeanCardFunction("地方题练习", R.mipmap.ic_home_fun_t3));
        return data;
    }

    @Override
    public void funOnClick(BeanCardFunction beanCardFunction, int pos) {
        // Prefix built from the car type and subject type names, space-separated, used in the
        // titles of the error, favourite and chapter screens.
        String title = LearnPreferences.getLearnCarTypeToString() + " " + LearnPreferences.getLearnKMTypeToString();
        switch (pos) {
            case 0:
                // Only isNiuBi users open the simplified set directly. Everyone else is sent to
                // the VIP page, tagged with HomeFragment.TAG.
                if (UserPreferences.isNiuBi()) {
                    LearnActivity.start(EnumLearnType.TYPE_500, null, true, null);
                } else {
                    OpenVipActivity.start(EnumOpenVIPIntroType.SIMPLIFY_500, HomeFragment.TAG);
                }
                break;
            case 1:
                CommLayoutActivity.start(EnumLayoutType.V2_CLASSIFY_LOT_SKILL);
                break;
            case 2:
                CommLayoutActivityBase.start(EnumLayoutType.CLASSIFY_ERROR, title + " 我的错题");
                break;
            case 3:
                CommLayoutActivityBase.start(EnumLayoutType.CLASSIFY_COLLECT, title + " 我的收藏");
                break;
            case 4:
                SignsActivity.start();
                break;
            case 5:
                CommLayoutActivityBase.start(EnumLayoutType.CLASSIFY_KNOWLEDGE);
                break;
            case 6:
                CommLayoutActivityBase.start(EnumLayoutType.CLASSIFY_CHAPTER, title + " 章节练习");
                break;
            case 7:
                CommLayoutActivityBase.start(EnumLayoutType.CLASSIFY_NEW_QUESTION, "必学新题");
                break;
            case 8:
                LearnActivity.start(EnumLearnType.TYPE_NOT_DONE, null);
                break;
            case 9:
                LearnActivity.start(EnumLearnType.TYPE_RANDOM, null);
                break;
            case 10:
                BeanBankVersion bankVersion = BankPreferences.getBankVersion();
                String cityName = LearnPreferences.getProvinceChoose();
                int count = 0;
                // With no province chosen, or with "全国" chosen, count stays 0 and the
                // no-local-bank dialog is shown without querying the bank version.
                if (!TextUtils.isEmpty(cityName) && !TextUtils.equals(cityName, "全国")) {
                    count = bankVersion.getBankCountByCityAndKm(LearnPreferences.getLearnKMType(), cityName);
                }
                if (count > 0) {
                    getCityQuestion();
                } else {
                    new DialogSucc(getContext(), "你的地区\n没有地方题库", "若地区选择不正确\n请重新选择").show();
                }
                break;
            // Reached only by positions outside 0 to 10. With the current 11 items this happens
            // only if the list grows.
            default:
                if (mOnClickItemListener != null) mOnClickItemListener.onClickItem(pos);
                break;
        }
    }

    /**
     * Reads local question ids off the main thread behind a loading dialog, then opens them as a
     * progress-tracked learning session.
     */
    private void getCityQuestion() {
        PLDialogLoadTxt.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(1, false, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String json) throws HttpException {

                return DBBankManager.getInstance(getContext()).selectCityQuestion();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                String ids = (String) result;
                PLDialogLoadTxt.dismiss(getContext());
                // An empty id string only closes the loading dialog, and no screen is opened.
                if (!TextUtils.isEmpty(ids)) {
                    LearnActivity.start(EnumLearnType.TYPE_NORMAL_PROGRESS, ids, true, HomeFragment.TAG);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }
}
