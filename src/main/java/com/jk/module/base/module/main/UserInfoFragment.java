/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, user id, phone, WeChat
 * binding, logout and account deletion. Each edit stores its input in shared fields, then calls
 * loadData with a request code. doInBackground runs the matching API call off the UI thread, and
 * onSuccess or onError updates the rows and UserPrefs. The avatar flow chains a gallery picker, a
 * crop step, an upload, and a bus event that starts the URL update. Account deletion passes
 * through three dialogs before any request runs. WeChat flows hand their result to a callback on
 * the WeixinManager instance.
 */
package com.jk.module.base.module.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.user.AppSettings;
import app.user.UserSession;
import app.api.AppConfig;
import app.api.BaseApi;
import app.api.UserAuthApi;
import app.questiondb.LearnRepository;
import app.prefs.AppPrefs;
import app.prefs.UserPrefs;
import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.Logger;
import app.util2.MediaEntry;
import app.util2.PermissionHelper;
import app.util2.UriUtils;
import app.bank.sync.WeixinManager;

import com.jk.module.base.R;
import com.jk.module.base.module.login.LoginBindPhoneDialog;
import com.jk.module.library.common.utils.CropImage;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.DataStringResponse;
import com.jk.module.library.http.response.ThirdUserInfoResponse;
import com.jk.module.library.model.BeanUserInfo;
import com.jk.module.library.model.BeanWXUser;
import com.jk.module.library.ui.ViewAvatar;
import com.jk.module.library.ui.ViewButtonLine;
import com.welrotro.pldialog.PLDialog;
import com.welrotro.pldialog.PLDialogChoice;
import com.welrotro.pldialog.PLDialogInput;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLDialogTips;
import com.welrotro.pldialog.PLDialogTipsSucc;
import com.welrotro.pldialog.PLToast;

import app.dialog.DialogBuilder;

import app.http.ApiException;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {

    // request codes for the background tasks run through loadData
    private final int requestUploadHead = 280;
    private final int requestNickname = 380;
    private final int requestSex = 382;
    private final int requestAvatarUrl = 383;
    private final int requestThirdUserInfo = 480;

    /**
     * Direct deletes only the account; Check deletes the account and then starts Delete, which
     * clears the local learning records.
     */
    private final int requestAccountDeleteDirect = 580;
    private final int requestAccountDeleteCheck = 581;
    private final int requestAccountDelete = 582;

    private ViewAvatar avatarView;
    private ViewButtonLine nicknameLine, sexLine, userIdLine, phoneLine, weixinLine;

    /**
     * Set just before requestUploadHead is started, because doInBackground reads it on the worker
     * thread.
     */
    private Uri avatarUri;
    /**
     * One buffer shared by the nickname, sex and avatar-URL requests; the background task reads
     * whatever value was written last.
     */
    private String pendingText;
    /**
     * Stays false until the third-party query answers, whether it succeeds or fails; the WeChat
     * row ignores taps until then.
     */
    private boolean thirdInfoLoaded;

    private ActivityResultLauncher<String> pickImageLauncher;
    private ActivityResultLauncher<MediaEntry> cropLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result launchers must be registered before the fragment starts, so they are created
        // here, not on click. Flow: picked image, then launchCrop, then the crop contract, then
        // onAvatarCropped.
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                this::launchCrop
        );
        cropLauncher = registerForActivityResult(
                new CropImage(),
                this::onAvatarCropped
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo, container, false);

        avatarView = view.findViewById(R.id.mViewAvatar);
        nicknameLine = view.findViewById(R.id.btn_nickname);
        sexLine = view.findViewById(R.id.btn_sex);
        userIdLine = view.findViewById(R.id.btn_user_id);
        phoneLine = view.findViewById(R.id.btn_phone);
        weixinLine = view.findViewById(R.id.btn_weixin);

        view.findViewById(R.id.account_head).setOnClickListener(this);
        nicknameLine.setOnClickListener(this);
        sexLine.setOnClickListener(this);
        phoneLine.setOnClickListener(this);
        weixinLine.setOnClickListener(this);
        userIdLine.setOnClickListener(this);
        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        view.findViewById(R.id.btn_account_del).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String userId = AppPrefs.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userIdLine.setTextDesc("");
        } else {
            // Shows the id from index 8 onward, so a non-empty stored id must have at least eight
            // characters.
            userIdLine.setTextDesc(userId.substring(8));
        }
        refreshInfoDescs();
        // Reset on every view creation so a rebuilt view blocks WeChat taps until a new query
        // returns.
        thirdInfoLoaded = false;
        weixinLine.setTextDesc("...");
        loadData(requestThirdUserInfo);
    }

    private void refreshInfoDescs() {
        String name = UserPrefs.getName();
        if (TextUtils.isEmpty(name)) {
            // This placeholder and the phone one below are compared by text in onClick, so any
            // change here must also be made there.
            nicknameLine.setTextDesc("请设置");
        } else {
            nicknameLine.setTextDesc(name);
        }
        sexLine.setTextDesc(UserPrefs.getSex());

        String phone = UserPrefs.getPhone();
        if (TextUtils.isEmpty(phone)) {
            phoneLine.setTextDesc("请绑定");
        } else {
            phoneLine.setTextDesc(phone);
        }
    }

    private void launchCrop(Uri imageUri) {
        if (imageUri == null) return;
        // A null uri means the picker was cancelled; otherwise the picked image is sent to the
        // crop contract with the value 240.
        cropLauncher.launch(new MediaEntry(imageUri, 240));
    }

    private void onAvatarCropped(Uri resultUri) {
        if (resultUri == null) return;
        String localPath = UriUtils.getPath(context, resultUri);
        // The upload needs a real local file, so a crop result that does not resolve to an
        // existing path is dropped without a message.
        if (localPath == null || !new File(localPath).exists()) return;
        avatarUri = resultUri;
        // The preview shows the cropped image before the upload finishes; the loading dialog stays
        // open until an upload or URL-update result closes it.
        avatarView.setAvatarUri(resultUri);
        PLDialogLoadTxt.show(getActivity(), "修改中", false);
        loadData(requestUploadHead);
    }

    @Override
    public Object doInBackground(int requestCode, String echo) throws ApiException {
        if (requestCode == requestUploadHead) {
            // Returns nothing of its own and falls through to the base implementation; the URL
            // update is started later by the bus event with code 1900.
            AppConfig.ossUploadOne(0, avatarUri, "jk/userHead/", "head_", ".jpg");
        }
        if (requestCode == requestNickname) {
            return UserAuthApi.updateNickname(pendingText);
        }
        if (requestCode == requestSex) {
            return BaseApi.updateUser("sex_", pendingText);
        }
        if (requestCode == requestAvatarUrl) {
            return BaseApi.updateHeadImg(pendingText);
        }
        if (requestCode == requestThirdUserInfo) {
            return BaseApi.queryThirdUserInfo();
        }
        // Both deletion codes make the same server call; they differ only in what onSuccess does
        // next.
        if (requestCode == requestAccountDeleteDirect || requestCode == requestAccountDeleteCheck) {
            return BaseApi.logoutUser();
        }
        if (requestCode == requestAccountDelete) {
            // Runs only as the second step of the Check path, after the server deletion has
            // succeeded.
            LearnRepository.getInstance(context).clearAllRecords();
        }
        return super.doInBackground(requestCode, echo);
    }

    @Override
    public void onError(int requestCode, int statusCode, Object apiError) {
        if (requestCode == requestNickname) {
            PLDialogLoadTxt.dismiss(context);
            PLToast.showErr(context, "修改失败，请重试");
            return;
        }
        if (requestCode == requestSex) {
            PLDialogLoadTxt.dismiss(context);
            // The click handler already showed the new sex, so a failed request restores the
            // stored value.
            sexLine.setTextDesc(UserPrefs.getSex());
            PLToast.showErr(context, "修改失败，请重试");
            return;
        }
        if (requestCode == requestAvatarUrl) {
            PLDialogLoadTxt.dismiss(context);
            PLToast.showErr(context, "修改失败，请重试");
            return;
        }
        if (requestCode == requestThirdUserInfo) {
            // Marks loading as done even on failure, so the row is not stuck behind the wait
            // toast.
            thirdInfoLoaded = true;
            weixinLine.setTextDesc("");
        }
        super.onError(requestCode, statusCode, apiError);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == requestNickname) {
            PLDialogLoadTxt.dismiss(context);
            BaseResponse baseResponse = (BaseResponse) result;
            if (baseResponse.isSucc()) {
                // Row and prefs are updated only after the server accepts the change; a rejected
                // name leaves both untouched.
                nicknameLine.setTextDesc(pendingText);
                UserPrefs.setName(pendingText);
                PLToast.showSucc(context, "已修改");
            } else {
                PLToast.showErr(context, baseResponse.getErrInfo());
            }
        } else if (requestCode == requestSex) {
            PLDialogLoadTxt.dismiss(context);
            BaseResponse baseResponse = (BaseResponse) result;
            if (baseResponse.isSucc()) {
                // The row was set when the user chose, so success only needs to save the value.
                UserPrefs.setSex(pendingText);
            }
        } else if (requestCode == requestAvatarUrl) {
            PLDialogLoadTxt.dismiss(context);
            DataStringResponse stringResponse = (DataStringResponse) result;
            if (stringResponse.isSucc()) {
                // Saves the value the server returns, which can differ from the URL that was sent
                // in pendingText.
                UserPrefs.setAvatar(stringResponse.getData());
            } else {
                PLToast.showErr(context, stringResponse.getErrInfo());
            }
        } else if (requestCode == requestThirdUserInfo) {
            ThirdUserInfoResponse thirdUserInfoResponse = (ThirdUserInfoResponse) result;
            // A failed or empty response is shown the same way as an unbound account, so the user
            // can still start binding.
            if (thirdUserInfoResponse.isSucc() && thirdUserInfoResponse.getData() != null) {
                if (thirdUserInfoResponse.getData().isBindWeixin()) {
                    weixinLine.setTextDesc("已绑定");
                } else {
                    weixinLine.setTextDesc("去绑定");
                }
            } else {
                weixinLine.setTextDesc("去绑定");
            }
            thirdInfoLoaded = true;
        } else if (requestCode == requestAccountDeleteDirect || requestCode == requestAccountDeleteCheck) {
            BaseResponse baseResponse = (BaseResponse) result;
            if (baseResponse.isSucc()) {
                if (requestCode == requestAccountDeleteCheck) {
                    // Check path: after the server deletion succeeds, local records are cleared in
                    // a second background task, and its success closes the screen.
                    loadData(requestAccountDelete, false);
                } else {
                    PLDialogLoadTxt.dismiss(context);
                    new PLDialogTipsSucc(context, "注销成功", "").show();
                    UserPrefs.clearAll();
                    BusEvent.post2(1000);
                    // The same cleanup as logout: clear prefs, post event 1000, close the host
                    // activity.
                    requireActivity().finish();
                }
            } else {
                PLDialogLoadTxt.dismiss(context);
                PLDialogTips dialogTips = new PLDialogTips(context);
                dialogTips.setTitle("注销失败");
                dialogTips.setContent(baseResponse.getErrInfo() + "\n\n详情请咨询客服");
                dialogTips.show();
            }
        } else if (requestCode == requestAccountDelete) {
            PLDialogLoadTxt.dismiss(context);
            // Only the path that also clears local records resets AppSettings.
            AppSettings.reset();
            new PLDialogTipsSucc(context, "注销成功", "").show();
            UserPrefs.clearAll();
            BusEvent.post2(1000);
            requireActivity().finish();
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every branch needs a live activity for dialogs or permission requests, so taps are
        // ignored once the fragment is detached.
        if (getActivity() == null) return;
        if (id == R.id.account_head) {
            PLDialogChoice dialog = new PLDialogChoice(requireActivity());
            dialog.setItems(new String[]{"从相册中选取", "同步微信头像"});
            dialog.setBgRounded(8);
            dialog.setOnClickListener((DialogInterface dialogInterface, int index) -> {
                // Index 0 picks from the gallery after the storage permission is granted; index 1
                // copies the avatar from the WeChat profile.
                if (index == 0) {
                    ((CommLayoutActivityBase) requireActivity()).requestPermissions(
                            PermissionHelper.readStoragePermission,
                            (requestCode, granted) -> {
                                if (!granted) {
                                    PLToast.showErr(context, "请提供存储权限哟");
                                    return;
                                }
                                pickImageLauncher.launch("image/*");
                            }
                    );
                } else if (index == 1) {
                    PLDialogLoadTxt.show(context);
                    WeixinManager weixinManager = WeixinManager.getInstance();
                    // The manager keeps one callback, so it is set again before each start; this
                    // flow uses type 0 and binding uses type 2.
                    weixinManager.setType(0);
                    weixinManager.setCallback(new WeixinManager.WeixinAuthCallback() {
                        @Override
                        public void onResult(BeanWXUser wxUser, BeanUserInfo userInfo, ArrayList list, String error) {
                            PLDialogLoadTxt.dismiss(context);
                            if (!TextUtils.isEmpty(error)) {
                                // Error results can arrive off the main thread, so the toast goes
                                // through postIfAdded.
                                postIfAdded(() -> PLToast.showAlert(context, error));
                                return;
                            }
                            pendingText = wxUser.getHeadimgurl();
                            // The WeChat image URL goes straight to the avatar-URL update, with no
                            // upload step.
                            loadData(requestAvatarUrl);
                            avatarView.loadAvatar(wxUser.getHeadimgurl());
                        }

                        @Override
                        public void onError(final String error) {
                            postIfAdded(() -> {
                                PLDialogLoadTxt.dismiss(context);
                                PLToast.showAlert(context, error);
                            });
                        }
                    });
                    weixinManager.start();
                }
                dialogInterface.dismiss();
            });
            dialog.show();
        } else if (id == R.id.btn_nickname) {
            PLDialogInput dialogInput = new PLDialogInput(getActivity());
            dialogInput.setTitle("昵称");
            // Input is optional in the dialog, but an empty result is ignored below, so no request
            // is sent.
            dialogInput.setMustInput(false);
            dialogInput.getEditText().setTextColor(getResources().getColor(R.color.colorAccent, null));
            dialogInput.setCallback((Object[] result) -> {
                String content = (String) result[0];
                if (TextUtils.isEmpty(content)) return;
                pendingText = content;
                loadData(requestNickname);
            });
            dialogInput.show();
        } else if (id == R.id.btn_sex) {
            String[] items = new String[]{"男", "女"};
            PLDialogChoice dialogChoice = new PLDialogChoice(getActivity());
            dialogChoice.setItems(items);
            dialogChoice.setOnClickListener((DialogInterface dialogInterface, int i) -> {
                // A negative index means no item was chosen.
                if (i < 0) return;
                pendingText = items[i];
                loadData(requestSex);
                // Shows the new value at once; onError restores the stored value if the request
                // fails.
                sexLine.setTextDesc(pendingText);
            });
            dialogChoice.show();
        } else if (id == R.id.btn_user_id) {
            // Copies the displayed text, which is the id from index 8 onward, not the full stored
            // id.
            AppUtils.copyToClipboard(userIdLine.getTextDesc());
            PLToast.showSucc(context, "已复制");
        } else if (id == R.id.btn_phone) {
            // Opens binding only while the row shows the unbound placeholder; a bound phone cannot
            // be changed here.
            if (TextUtils.equals(phoneLine.getTextDesc(), "请绑定")) {
                startActivity(new Intent(requireActivity(), LoginBindPhoneDialog.class));
            }
        } else if (id == R.id.btn_weixin) {
            if (!thirdInfoLoaded) {
                PLToast.show(context, "请稍候...");
                return;
            }
            // An already bound account does nothing on tap; only the unbound text starts binding.
            if (TextUtils.equals(weixinLine.getTextDesc(), "去绑定")) {
                PLDialogLoadTxt.show(context);
                WeixinManager weixinManager = WeixinManager.getInstance();
                weixinManager.setType(2);
                weixinManager.setCallback(new WeixinManager.WeixinAuthCallback() {
                    @Override
                    public void onResult(BeanWXUser wxUser, BeanUserInfo userInfo, ArrayList list, String error) {
                        PLDialogLoadTxt.dismiss(context);
                        if (!TextUtils.isEmpty(error)) {
                            PLToast.showAlert(context, error);
                            return;
                        }
                        // On success the returned user info is saved, then the avatar and the
                        // other rows are refreshed from the saved prefs.
                        UserSession.saveUserInfo(userInfo);
                        weixinLine.setTextDesc("已绑定");
                        avatarView.loadAvatar(userInfo.getHead_img_url_());
                        refreshInfoDescs();
                        PLToast.showSucc(context, "绑定成功");
                    }

                    @Override
                    public void onError(final String error) {
                        // Unlike onResult, this path moves to the UI thread with runOnUiThread, so
                        // the calls below are safe for views.
                        requireActivity().runOnUiThread(() -> {
                            PLDialogLoadTxt.dismiss(context);
                            PLToast.showAlert(context, error);
                        });
                    }
                });
                weixinManager.start();
            }
        } else if (id == R.id.btn_logout) {
            // Logout is local only: no server call is made before the prefs are cleared and the
            // screen closes.
            UserPrefs.clearAll();
            BusEvent.post2(1000);
            requireActivity().finish();
        } else if (id == R.id.btn_account_del) {
            PLDialog dialog = new PLDialog(context);
            dialog.setTitle("注销账号");
            dialog.setBtnOkText("仍要注销");
            dialog.setBtnCancelText("算了");
            dialog.setContent("如果您不再需要本帐号，可以做销号处理。\n\n注意事项：\n1、注销账号后，会清空所有跟你账号相关的数据，若你购买了会员，也同样不可恢复，请谨慎操作；\n2、做题相关的记录保存在本地，若你选择了注销并同时清空本地做题数据，同样，清空后不可恢复，请谨慎操作。");
            // Confirming the warning opens the choice dialog, then the captcha dialog; nothing is
            // sent until the last dialog is confirmed.
            dialog.setOnClickOK((View disView) -> showDeleteChoice(disView));
            dialog.show();
        }
    }

    private void showDeleteChoice(View disView) {
        PLDialogChoice dialog = new PLDialogChoice(context);
        dialog.setItems(new String[]{"仅注销账号", "注销账号，同时清空本地做题记录"});
        dialog.setOnClickListener((DialogInterface dialogInterface, int i) -> {
            // Index -1 means no choice was made; index 1 ("also clear local records") selects the
            // Check path.
            if (i != -1) {
                showCaptchaDialog(i == 1);
            }
        });
        dialog.show();
    }

    private void showCaptchaDialog(final boolean clearData) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setContent("请输入图形验证码后，以确认注销");
        builder.setCancelText("取消");
        builder.setConfirmButton("确认", (View view) -> {
            PLDialogLoadTxt.show(context);
            // The loading dialog shown here is closed by the deletion success or failure branches
            // in onSuccess.
            loadData(clearData ? requestAccountDeleteCheck : requestAccountDeleteDirect);
        });
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent msg) {
        Logger.logDebug("info", "[" + this.getClass().getSimpleName() + "][EventBUS]--->" + msg.getCode());
        // With POSTING the handler runs on the poster's thread, so UI work is routed through
        // postIfAdded. Code 1900 with null data is treated as a failed upload.
        if (msg.getCode() == 1900) {
            if (msg.getData() == null) {
                PLDialogLoadTxt.dismiss(context);
                postIfAdded(() -> {
                    Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                });
                return;
            }
            // The uploaded data plus a ".tmp" suffix becomes the head image value sent by
            // requestAvatarUrl.
            pendingText = msg.getData() + ".tmp";
            loadData(requestAvatarUrl);
        } else if (msg.getCode() == 1083) {
            postIfAdded(() -> {
                PLDialogLoadTxt.dismiss(context);
                PLToast.showErr(context, "微信授权失败：" + msg.getData());
            });
        } else if (msg.getCode() == 1082) {
            // Passes the auth code to WeixinManager, which ends in the callback registered by the
            // last WeChat flow.
            WeixinManager.getInstance().handleAuthCode((String) msg.getData());
        } else if (msg.getCode() == 133) {
            // An empty phone value leaves the row unchanged and shows no toast.
            String phone = (String) msg.getData();
            if (!TextUtils.isEmpty(phone)) {
                PLToast.showSucc(context, "绑定成功");
                phoneLine.setTextDesc(phone);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times; the check avoids registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so events are still received while the fragment is
        // paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
