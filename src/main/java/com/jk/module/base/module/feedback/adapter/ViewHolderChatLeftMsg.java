/*
 * Shows an incoming feedback reply, with an optional extra button whose key in the message selects
 * one of six actions. The actions are: disable ads, jump to a question, rebuild the local question
 * databases, check for an app update, resync membership, or claim a coupon. setData labels and
 * shows the button, and onExtraButtonClick runs the action, either directly or through requestData
 * with one of three request codes. The holder is its own TaskCallback: doInBackground maps each
 * code to a BaseApi call. onSuccess and onError close the loading dialog the click opened and
 * report the outcome with toasts or dialogs.
 */
package com.jk.module.base.module.feedback.adapter;

import app.user.UserSession;
import app.user.CouponKeys;

import app.questiondb.QuestionDatabase;
import app.questiondb.EssenceDatabase;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.base.module.member.OpenVipActivity;
import com.jk.module.library.http.response.GetCouponResponse;
import com.jk.module.library.http.response.UserAdvertisingResponse;
import com.jk.module.library.http.response.UserInfoResponse;
import com.jk.module.library.model.BeanAppFeedback;
import com.jk.module.library.model.BeanCoupon;
import com.jk.module.library.model.BeanUserInfo;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLDialogTips;
import com.welrotro.pldialog.PLToast;

import app.util2.CacheManager;
import app.util2.BusEvent;
import app.util2.AppHelper;

import app.bank.sync.RemoteApi;
import app.api.BaseApi;
import app.vip.VipSource;
import app.learn.LearnType;
import app.coupon.CouponReceiveDialog;

import java.io.File;
import java.util.ArrayList;

import app.http.TaskRunner;
import app.http.ApiException;
import app.http.ErrorMessages;
import app.http.TaskCallback;

public class ViewHolderChatLeftMsg extends RecyclerView.ViewHolder implements TaskCallback {
    /**
     * Each code links a click action to its API call in doInBackground and to its branch in
     * onSuccess, so the codes must stay distinct.
     */
    public final int advertisingRequestCode = 18;
    public final int userInfoRequestCode = 38;
    public final int couponRequestCode = 48;
    /**
     * The runner is created lazily on the first request and then reused by this holder.
     */
    public TaskRunner requester;
    public AppCompatTextView contentView;
    public AppCompatButton extraButton;

    public ViewHolderChatLeftMsg(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.tv_content);
        extraButton = itemView.findViewById(R.id.btn_extra_option);
    }


    /**
     * Every key recognized here also needs a matching branch in onExtraButtonClick. An empty or
     * unknown key hides the button and clears its text, which also resets a recycled holder.
     */
    public void setData(BeanAppFeedback message) {
        contentView.setText(message.getMessage_());
        String extraText = message.getExtra_button_();
        if (TextUtils.isEmpty(extraText)) {
            extraButton.setVisibility(View.GONE);
            extraButton.setText("");
        } else if (TextUtils.equals(extraText, AppHelper.FeatureItem.disableAdvertising.getKey())) {
            extraButton.setText(AppHelper.FeatureItem.disableAdvertising.getTitle());
            extraButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(extraText, AppHelper.FeatureItem.jumpQuestion.getKey()) && !TextUtils.isEmpty(message.getRemark_())) {
            extraButton.setText(AppHelper.FeatureItem.jumpQuestion.getTitle());
            extraButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(extraText, AppHelper.FeatureItem.refreshDB.getKey())) {
            extraButton.setText(AppHelper.FeatureItem.refreshDB.getTitle());
            extraButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(extraText, AppHelper.FeatureItem.updateApp.getKey())) {
            extraButton.setText(AppHelper.FeatureItem.updateApp.getTitle());
            extraButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(extraText, AppHelper.FeatureItem.refreshMember.getKey())) {
            extraButton.setText(AppHelper.FeatureItem.refreshMember.getTitle());
            extraButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(extraText, AppHelper.FeatureItem.sendCoupon.getKey())) {
            extraButton.setText(AppHelper.FeatureItem.sendCoupon.getTitle());
            extraButton.setVisibility(View.VISIBLE);
        } else {
            extraButton.setText("");
            extraButton.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden; the visibility check in
        // onExtraButtonClick is what makes a hidden button inert.
        extraButton.setOnClickListener(v -> onExtraButtonClick(extraText, message, v));
    }

    public final void onExtraButtonClick(String featureItemKey, BeanAppFeedback message, View v) {
        // Without this guard, a hidden button still holding a listener could trigger an action.
        if (extraButton.getVisibility() != View.VISIBLE) return;
        if (TextUtils.equals(featureItemKey, AppHelper.FeatureItem.disableAdvertising.getKey())) {/*关闭广告*/
            PLDialogLoadTxt.show(itemView.getContext());
            requestData(advertisingRequestCode, true);
        } else if (TextUtils.equals(featureItemKey, AppHelper.FeatureItem.jumpQuestion.getKey())) {/*跳转题目*/
            if (!TextUtils.isEmpty(message.getRemark_())) {
                LearnActivity.startLearn(LearnType.TYPE_NORMAL, message.getRemark_());
            }
        } else if (TextUtils.equals(featureItemKey, AppHelper.FeatureItem.refreshDB.getKey())) {/*重建题库*/
            // The rebuild runs on the calling thread between showing and dismissing the loading
            // dialog, with no request code involved.
            PLDialogLoadTxt.show(itemView.getContext());

            File dbQuestion = itemView.getContext().getDatabasePath(QuestionDatabase.dbName);
            // Each database is recopied from assets only if its file existed and was deleted. A
            // missing file or a failed delete leaves that database untouched, and the success
            // toast still shows.
            if (dbQuestion.exists() && dbQuestion.delete()) {
                QuestionDatabase.getInstance(itemView.getContext()).copyAssetsToFilesystem();
            }

            File dbEssence = itemView.getContext().getDatabasePath(EssenceDatabase.databaseName);
            if (dbEssence.exists() && dbEssence.delete()) {
                EssenceDatabase.getInstance(itemView.getContext()).copyDatabaseFromAssets();
            }

            PLDialogLoadTxt.dismiss(itemView.getContext());
            PLToast.showSucc(itemView.getContext(), "已重建");
        } else if (TextUtils.equals(featureItemKey, AppHelper.FeatureItem.updateApp.getKey())) {/*更新版本*/
            RemoteApi.getInstance().checkAppVersion(itemView.getContext(), 1);
        } else if (TextUtils.equals(featureItemKey, AppHelper.FeatureItem.refreshMember.getKey())) {/*同步会员*/
            PLDialogLoadTxt.show(itemView.getContext());
            requestData(userInfoRequestCode, true);
        } else if (TextUtils.equals(featureItemKey, AppHelper.FeatureItem.sendCoupon.getKey())) { /*领取优惠券*/
            // Current members are told they need no coupon. Non-members with a coupon already
            // cached under CouponKeys.KEY_COUPON go straight to the VIP page. Only the remaining
            // non-members trigger a network fetch.
            if (UserSession.hasValidExpiry()) {
                PLToast.showSimple(itemView.getContext(), "您已经是会员啦，无须领取");
            } else {
                BeanCoupon coupon = (BeanCoupon) CacheManager.getInstance().get(CouponKeys.KEY_COUPON);
                if (coupon != null) {
                    PLToast.showSimple(itemView.getContext(), "已领取");
                    OpenVipActivity.launchDefault(VipSource.feedback);
                } else {
                    PLDialogLoadTxt.show(itemView.getContext());
                    requestData(couponRequestCode, true);
                }
            }
        }
    }

    @Override
    public Object doInBackground(int requestCode, String taskExtraData) throws ApiException {
        if (requestCode == advertisingRequestCode) {
            return BaseApi.getUserAdvertising();
        } else if (requestCode == userInfoRequestCode) {
            return BaseApi.getUserInfo();
        } else if (requestCode == couponRequestCode) {
            return BaseApi.getCoupon(true);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == advertisingRequestCode) {
            PLDialogLoadTxt.dismiss(itemView.getContext());
            UserAdvertisingResponse response = (UserAdvertisingResponse) result;
            if (response.isSucc() && response.getData() != null) {
                // Success needs both isSucc and non-null data. The data is cached under
                // "FeedbackReplyExtraBtn" followed by the feature key.
                CacheManager.getInstance().put("FeedbackReplyExtraBtn" + AppHelper.FeatureItem.disableAdvertising.getKey(), response.getData());
                PLToast.showSucc(itemView.getContext(), "广告已禁用");
            } else {
                PLToast.showAlert(itemView.getContext(), "禁用失败，请回复客服");
            }
        } else if (requestCode == userInfoRequestCode) {
            PLDialogLoadTxt.dismiss(itemView.getContext());
            UserInfoResponse response = (UserInfoResponse) result;
            if (response.isSucc()) {
                // The old expiry is read before the user info is saved, so any change in the
                // updated value triggers bus event 130.
                String vipExpireTime = UserSession.getRawExpireTime();
                BeanUserInfo userInfo = response.getData().getUserInfo();
                UserSession.saveUserInfo(userInfo);
                String vipNow = UserSession.updateVipExpire(userInfo.getId_(), response.getData().getUserNiubi());
                if (!TextUtils.equals(vipExpireTime, vipNow)) {//会员有效期有变化，发出通知
                    BusEvent.post2(130);
                }
                // An empty expiry after the update means the user is not a member, so only a toast
                // is shown and the dialog is skipped.
                if (TextUtils.isEmpty(vipNow)) {
                    PLToast.showInfo(itemView.getContext(), "您尚未开通会员哟");
                    return;
                }

                // An expiry longer than four characters whose first four digits parse to 2040 or
                // more is shown as permanent; anything else is shown verbatim. This step expects
                // such a value to begin with four digits, since parseInt throws otherwise.
                String year = vipNow;
                if (vipNow.length() > 4 && Integer.parseInt(vipNow.substring(0, 4)) >= 2040)
                    year = "永久使用";
                new PLDialogTips(itemView.getContext(), "您的会员有效期是：" + year).show();
            } else {
                PLToast.showAlert(itemView.getContext(), response.getErrInfo());
            }
        } else if (requestCode == couponRequestCode) {
            PLDialogLoadTxt.dismiss(itemView.getContext());
            GetCouponResponse response = (GetCouponResponse) result;
            if (response.isSucc()) {
                ArrayList<BeanCoupon> list = response.getData();
                if (list != null && !list.isEmpty()) {
                    // The receive dialog's callback opens the VIP page with the feedback source.
                    new CouponReceiveDialog(itemView.getContext(), list, false, o -> OpenVipActivity.launchDefault(VipSource.feedback)).show();
                } else {
                    PLToast.showAlert(itemView.getContext(), "当前没有优惠券哟~");
                }
            } else {
                // A failed response gets a fixed retry message rather than the server's error
                // text, unlike the user-info branch.
                PLToast.showAlert(itemView.getContext(), "领取失败，请重试");
            }
        }
    }

    @Override
    public void onError(int requestCode, int initiative, Object result) {
        // Every failure, whatever its request code, closes the loading dialog and shows a message
        // built from initiative and result.
        PLDialogLoadTxt.dismiss(itemView.getContext());
        PLToast.show(itemView.getContext(), ErrorMessages.getErrorMessage(initiative, result));
    }

    /**
     * isManualRefresh is passed straight to TaskRunner, and every caller here passes true.
     */
    public void requestData(int requestCode, boolean isManualRefresh) {
        if (requester == null) {
            requester = TaskRunner.getInstance(itemView.getContext());
        }
        requester.execute(requestCode, isManualRefresh, this);
    }
}
