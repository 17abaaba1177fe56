/*
 * Lets a signed-in member file a refund request with a name, a phone number, an ID card number and
 * up to three screenshots, and shows the state of any earlier request. When the view is created,
 * the fragment queries the previous request and fills the form from it; its status decides what
 * the send button does. A picked image is copied into app storage, compressed with Luban and
 * uploaded in the background. The upload result is read back from bus events coded 1900 to 1909,
 * which fill the matching pic path field. imageIndex and compressedFile are the state shared along
 * this pick, compress and upload chain, so only one image should be in flight at a time.
 */
package com.jk.module.base.module.feedback;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.RoundedImageView;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.GetFeedbackRefundResponse;
import com.jk.module.library.model.BeanAppFeedbackRefund;
import com.jk.module.library.ui.web.WebActivity;
import com.welrotro.pldialog.PLDialogInputNum;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLDialogPhotoPreview;
import com.welrotro.pldialog.PLToast;

import app.dialog.MessageDialog;

import app.navigation.PageRoute;

import app.util2.BusEvent;
import app.util2.IdCardUtils;
import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.Logger;
import app.util2.PermissionHelper;
import app.util2.SpannableTextKit;
import app.util2.TimeUtils;
import app.util2.UriUtils;

import app.api.AppConfig;

import java.io.File;

import app.http.ApiException;

import app.prefs.UserPrefs;

import app.user.UserSession;

import app.api.BaseApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Background work is dispatched through BaseFragment's loadData/doInBackground/onSuccess cycle,
 * keyed by the request codes declared below.
 */
public class FeedbackRefundFragment extends BaseFragment implements View.OnClickListener {

    AppCompatButton sendButton;
    AppCompatTextView tipsText;
    AppCompatEditText nameInput;
    AppCompatButton phoneButton;
    AppCompatButton idCardButton;

    RoundedImageView imageView1;
    RoundedImageView imageView2;
    RoundedImageView imageView3;

    AppCompatImageButton deleteButton1;
    AppCompatImageButton deleteButton2;
    AppCompatImageButton deleteButton3;

    AppCompatTextView resultText;
    View resultLine;

    /**
     * App-specific pictures directory, resolved in onViewCreated; the copy and compress folders
     * live under it.
     */
    File pictureDir;

    /**
     * Picked images are copied here first, so Luban reads a real file path instead of a content
     * Uri.
     */
    private File pickCopyDir;
    /**
     * Target folder for Luban's output; the compressed file's path is handed on through
     * compressedFile.
     */
    private File compressDir;
    private File compressedFile; // 当前已压缩的图片
    /**
     * Registered in onCreate with the GetContent contract and launched with an image MIME filter
     * once storage permission is granted.
     */
    ActivityResultLauncher pickImageLauncher;
    /**
     * Slot (1 to 3) the current pick belongs to; it is set just before the picker opens and read
     * again when compression finishes to build the upload code.
     */
    private int imageIndex;

    // 提交的资料及已上传图片的路径
    String userName;
    String phone;
    String idCard;
    /**
     * Each path is relative to the OSS base path; null or empty means the slot has no uploaded
     * image, and submission requires slots 1 and 2.
     */
    String pic1Path;
    String pic2Path;
    String pic3Path;
    /**
     * Latest refund record from the query; it stays null when the user has none or the query never
     * ran, and in that case the form behaves as a first submission.
     */
    BeanAppFeedbackRefund refund;

    // 复制所选图片到沙盒并压缩，压缩成功后上传
    private void compressAndUpload(Uri uri) {
        // The loading dialog stays up through compression and upload; it is dismissed in onError
        // here or when the upload bus event arrives.
        PLDialogLoadTxt.show(context);
        // The timestamp in the name keeps repeated picks from overwriting each other in pickCopy.
        File file = new File(pickCopyDir, "pickpic_" + System.currentTimeMillis() + ".jpg");
        AppUtils.copyUriToFile(uri, file.getPath());
        Logger.logDebug("info", "选择的图片路径：" + uri.toString());
        Logger.logDebug("info", "拷贝至沙盒中的路径：" + file.getPath());
        final String sourcePath = file.getPath();

        // Luban leaves images under the 500 KB ignoreBy threshold uncompressed, and the filter
        // keeps empty paths and GIFs out of compression.
        Luban.with(getContext())
                .load(sourcePath)
                .setTargetDir(compressDir.getPath())
                .ignoreBy(500)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Logger.logDebug("info", "---->开始压缩：" + sourcePath);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.logDebug("info", "---->压缩成功：" + file.getPath());
                        // Stored for doInBackground, which uploads whatever compressedFile holds
                        // at that moment.
                        compressedFile = file;
                        // Encodes the slot into the request code, e.g. imageIndex 2 gives 282,
                        // which doInBackground turns back into slot 2.
                        loadData(UPLOAD_CODE + imageIndex);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("info", "---->压缩出错：" + e.getLocalizedMessage());
                        PLDialogLoadTxt.dismiss(context);
                        PLToast.showAlert(context, "请重新选择图片");
                    }
                }).launch();
    }

    /**
     * Arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static FeedbackRefundFragment newInstance() {
        Bundle args = new Bundle();
        FeedbackRefundFragment fragment = new FeedbackRefundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Activity Result API requires registration during creation, before the fragment
        // starts, which is why the launcher is set up here rather than on click.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri == null) return;
            // 获取当前的文件路径
            String path = UriUtils.getPath(context, uri);
            if (path == null || !new File(path).exists()) return;
            // Shows the chosen image in its slot at once, before the upload has finished.
            if (imageIndex == 1) {
                Glide.with(imageView1.getContext())
                        .load(uri)
                        .dontAnimate()
                        .into(imageView1);
            } else if (imageIndex == 2) {
                Glide.with(imageView2.getContext())
                        .load(uri)
                        .dontAnimate()
                        .into(imageView2);
            } else if (imageIndex == 3) {
                Glide.with(imageView3.getContext())
                        .load(uri)
                        .dontAnimate()
                        .into(imageView3);
            }
            // 获取到了图片，准备压缩
            compressAndUpload(uri);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Phone and ID card fields are buttons, not edit texts; their values are entered through
        // number dialogs in onClick.
        View view = inflater.inflate(R.layout.feedback_fragment_refund, container, false);
        imageView1 = view.findViewById(R.id.img_1);
        imageView2 = view.findViewById(R.id.img_2);
        imageView3 = view.findViewById(R.id.img_3);
        deleteButton1 = view.findViewById(R.id.btn_img_1_del);
        deleteButton2 = view.findViewById(R.id.btn_img_2_del);
        deleteButton3 = view.findViewById(R.id.btn_img_3_del);
        sendButton = view.findViewById(R.id.btn_send);
        tipsText = view.findViewById(R.id.tv_tips);
        resultText = view.findViewById(R.id.tv_result);
        resultLine = view.findViewById(R.id.line_result);
        nameInput = view.findViewById(R.id.et_input_name);
        phoneButton = view.findViewById(R.id.et_input_phone);
        idCardButton = view.findViewById(R.id.et_input_idcard);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        idCardButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration is made in onResume and kept until onDestroy, so upload events posted while
        // the fragment is paused are still received.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * POSTING mode runs on the poster's thread, so every view change here goes through postIfAdded
     * instead of touching views directly.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        // 图片上传结果
        if (event.getCode() >= 1900 && event.getCode() <= 1909) {
            PLDialogLoadTxt.dismiss(context);
            // 空数据表示上传失败
            if (event.getData() == null) {
                postIfAdded(this::showUploadFailed);
                return;
            }
            // 上传的第几张
            int upIndex = event.getCode() - 1900;
            if (upIndex == 1) {
                pic1Path = (String) event.getData();
                postIfAdded(this::showDeleteButton1);
            } else if (upIndex == 2) {
                pic2Path = (String) event.getData();
                postIfAdded(this::showDeleteButton2);
            } else if (upIndex == 3) {
                pic3Path = (String) event.getData();
                postIfAdded(this::showDeleteButton3);
            }
        }
    }

    private void showUploadFailed() {
        Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
    }

    private void showDeleteButton1() {
        deleteButton1.setVisibility(View.VISIBLE);
    }

    private void showDeleteButton2() {
        deleteButton2.setVisibility(View.VISIBLE);
    }

    private void showDeleteButton3() {
        deleteButton3.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check keeps repeated resumes from registering twice, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mkdir creates only the last folder, so both subfolders depend on this directory already
        // existing.
        pictureDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pickCopyDir = new File(pictureDir, "pickCopy/");
        compressDir = new File(pictureDir, "compress/");
        if (!pickCopyDir.exists()) pickCopyDir.mkdir();
        if (!compressDir.exists()) compressDir.mkdir();
        // 处理一下指引
        SpannableTextKit.newBuilder("")
                .appendText("1、")
                .appendText("点击查看如何找到『电子学习驾驶证明』")
                .setClickListener(v -> WebActivity.openUrl(AppConfig.getOSSPath() + "jk/html/help/help_refund_dzxxzm.html"), true)
                .setColor(getResources().getColor(R.color.colorPrimary, null))
                .appendText("；\n2、")
                .appendText("点击查看如何找到『我的』页面")
                .setClickListener(v -> WebActivity.openUrl(AppConfig.getOSSPath() + "jk/html/help/help_refund_me.html"), true)
                .setColor(getResources().getColor(R.color.colorPrimary, null))
                .appendText("；\n3、若无法提示考试成绩截图，可以提供多次预约考试的记录；\n")
                .appendText("4、提交申请后1个工作日内审核完毕；\n")
                .appendText("5、审核通过后，退款原路退回；\n")
                .appendText("6、没有参加车管所正式考试的，不支持不过包退；\n")
                .appendText("7、我们提供的是理论学习，仅支持科一科四理论考试不过包退；\n")
                .appendText("8、如需帮助，可查看常见问题或咨询")
                .appendText("客服")
                .setClickListener(v -> CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_LIST, "帮助、反馈及咨询"), true)
                .setColor(getResources().getColor(R.color.colorPrimary, null))
                .appendText("。")
                .applyTo(tipsText);
        // Anonymous users and users without a valid expiry see an empty form; photo taps stop them
        // later in onPhotoClick.
        if (UserPrefs.isAnonymous() || !UserSession.hasValidExpiry()) return;
        loadData(QUERY_CODE);
    }

    /**
     * Upload uses 280 to 283 (280 plus the slot index), while submit and query use single codes
     * that fall outside that range.
     */
    final int UPLOAD_CODE = 280;
    final int SUBMIT_CODE = 380;
    final int QUERY_CODE = 480;

    @Override
    public Object doInBackground(int qCode, String remoteFrom) throws ApiException {
        if (qCode >= UPLOAD_CODE && qCode <= UPLOAD_CODE + 3) {
            // Uploads under a monthly folder with a name of day, hour, minute, second and four
            // random digits; the slot index goes along so the result can be routed back to its
            // slot.
            AppConfig.ossUploadOne(qCode - UPLOAD_CODE, compressedFile, "jk/feedback/" + TimeUtils.formatNow("yyyyMM") + "/", TimeUtils.formatNow("ddHHmmss") + "_" + AppUtils.randomDigits(4) + ".jpg");
        } else if (qCode == SUBMIT_CODE) {
            return BaseApi.addFeedbackRefund(userName, phone, idCard, pic1Path, pic2Path, pic3Path);
        } else if (qCode == QUERY_CODE) {
            return BaseApi.getFeedbackRefund();
        }
        // Upload codes also fall through to here, so the upload result arrives through the bus
        // event, not through onSuccess.
        return super.doInBackground(qCode, remoteFrom);
    }

    @Override
    public void onError(int qCode, int responseCode, Object responseObj) {
        super.onError(qCode, responseCode, responseObj);
    }

    @Override
    public void onSuccess(int qCode, Object responseObj) {
        if (qCode == SUBMIT_CODE) {
            BaseResponse res = (BaseResponse) responseObj;
            // Both branches dismiss the loading dialog shown by the send click; on success,
            // closing the message dialog also finishes the host activity.
            if (res.isSucc()) {
                PLDialogLoadTxt.dismiss(context);
                MessageDialog dialog = new MessageDialog(context, "提交成功", "客服将在1个工作日内审核处理，感谢您的支持");
                dialog.setOnDismissListener(this::finishActivity);
                dialog.show();
            } else {
                PLDialogLoadTxt.dismiss(context);
                PLToast.showErr(context, res.getErrInfo());
            }
        } else if (qCode == QUERY_CODE) {
            GetFeedbackRefundResponse res = (GetFeedbackRefundResponse) responseObj;
            // Only the first record in the returned list is used; an empty or failed response
            // leaves the form untouched and refund null.
            if (res.isSucc() && res.getData() != null && !res.getData().isEmpty()) {
                refund = res.getData().get(0);
                // Each slot follows the same rule: no stored picture gives the placeholder and no
                // delete button; a stored picture is copied into the path field and shown, and it
                // can be deleted only when status is 2 (resubmit).
                if (TextUtils.isEmpty(refund.getPic1_())) {
                    imageView1.setImageResource(R.drawable.feedback_ic_add_refund1);
                    deleteButton1.setVisibility(View.GONE);
                } else {
                    pic1Path = refund.getPic1_();
                    ImageLoader.load(imageView1, AppConfig.getOSSPath() + refund.getPic1_(), R.drawable.feedback_ic_add_refund1);
                    // Status 0 and 1 hide the delete button, so the stored image can only be
                    // previewed, not replaced.
                    if (refund.getStatus_() == 2) {
                        deleteButton1.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton1.setVisibility(View.GONE);
                    }
                }
                if (TextUtils.isEmpty(refund.getPic2_())) {
                    imageView2.setImageResource(R.drawable.feedback_ic_add_refund2);
                    deleteButton2.setVisibility(View.GONE);
                } else {
                    pic2Path = refund.getPic2_();
                    ImageLoader.load(imageView2, AppConfig.getOSSPath() + refund.getPic2_(), R.drawable.feedback_ic_add_refund2);
                    if (refund.getStatus_() == 2) {
                        deleteButton2.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton2.setVisibility(View.GONE);
                    }
                }
                if (TextUtils.isEmpty(refund.getPic3_())) {
                    imageView3.setImageResource(R.drawable.feedback_ic_add_refund3);
                    deleteButton3.setVisibility(View.GONE);
                } else {
                    pic3Path = refund.getPic3_();
                    ImageLoader.load(imageView3, AppConfig.getOSSPath() + refund.getPic3_(), R.drawable.feedback_ic_add_refund3);
                    if (refund.getStatus_() == 2) {
                        deleteButton3.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton3.setVisibility(View.GONE);
                    }
                }
                // Status 0 is under review, 1 approved and refunded, 2 rejected and open to
                // resubmission; any other value leaves the button label and result row as laid
                // out.
                if (refund.getStatus_() == 0) {
                    sendButton.setText("审核中");
                    resultText.setText("已提交，1个工作日内审核，通过后立即原路退回款项");
                    resultText.setTextColor(getResources().getColor(R.color.text_333, null));
                    resultText.setVisibility(View.VISIBLE);
                    resultLine.setVisibility(View.VISIBLE);
                } else if (refund.getStatus_() == 1) {
                    sendButton.setText("审核通过，已退款");
                    resultText.setText(refund.getResult_());
                    resultText.setTextColor(getResources().getColor(R.color.colorGreen, null));
                    resultText.setVisibility(View.VISIBLE);
                    resultLine.setVisibility(View.VISIBLE);
                } else if (refund.getStatus_() == 2) {
                    sendButton.setText("重新提交");
                    resultText.setText(refund.getResult_());
                    resultText.setTextColor(getResources().getColor(R.color.colorRed, null));
                    resultText.setVisibility(View.VISIBLE);
                    resultLine.setVisibility(View.VISIBLE);
                }
                // nullToEmpty keeps absent fields from appearing as text.
                nameInput.setText(AppUtils.nullToEmpty(refund.getName_()));
                phoneButton.setText(AppUtils.nullToEmpty(refund.getPhone_()));
                idCardButton.setText(AppUtils.nullToEmpty(refund.getIdcard_()));
            }
        }
        // Called for every code after the local handling, so BaseFragment's own success handling
        // still runs.
        super.onSuccess(qCode, responseObj);
    }

    private void finishActivity(DialogInterface d) {
        requireActivity().finish();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.img_1) {
            onPhotoClick(pic1Path, 1);
        } else if (vId == R.id.img_2) {
            onPhotoClick(pic2Path, 2);
        } else if (vId == R.id.img_3) {
            onPhotoClick(pic3Path, 3);
        } else if (vId == R.id.btn_img_1_del) {
            // Clears only local state and the preview; the next tap on the slot then opens the
            // picker again, because the path is empty.
            pic1Path = null;
            deleteButton1.setVisibility(View.GONE);
            imageView1.setImageResource(R.drawable.feedback_ic_add_refund1);
        } else if (vId == R.id.btn_img_2_del) {
            pic2Path = null;
            deleteButton2.setVisibility(View.GONE);
            imageView2.setImageResource(R.drawable.feedback_ic_add_refund2);
        } else if (vId == R.id.btn_img_3_del) {
            pic3Path = null;
            deleteButton3.setVisibility(View.GONE);
            imageView3.setImageResource(R.drawable.feedback_ic_add_refund3);
        } else if (vId == R.id.et_input_phone) {
            nameInput.clearFocus();
            phoneButton.requestFocus();
            // The dialog callback delivers the number as the first object; an empty result keeps
            // the existing text.
            new PLDialogInputNum(context).setShowType(PLDialogInputNum.TYPE.PHONE).setCallback(objects -> {
                if (objects != null && objects.length > 0) {
                    String num = (String) objects[0];
                    if (!TextUtils.isEmpty(num)) {
                        phoneButton.setText(num);
                    }
                }
            }).show();
        } else if (vId == R.id.et_input_idcard) {
            nameInput.clearFocus();
            idCardButton.requestFocus();
            new PLDialogInputNum(context).setShowType(PLDialogInputNum.TYPE.IDCARD).setCallback(objects -> {
                if (objects != null && objects.length > 0) {
                    String num = (String) objects[0];
                    if (!TextUtils.isEmpty(num)) {
                        idCardButton.setText(num);
                    }
                }
            }).show();
        } else if (vId == R.id.btn_send) {
            // With an existing record, status 0 only shows a toast, status 1 closes the page, and
            // status 2 needs at least one slot path that differs from the stored one before
            // validation continues.
            if (refund != null) {
                if (refund.getStatus_() == 0) {
                    PLToast.showInfo(context, "审核中");
                    return;
                } else if (refund.getStatus_() == 1) {
                    requireActivity().finish();
                    return;
                } else if (refund.getStatus_() == 2) {
                    // 检查图片是否有更换
                    if (TextUtils.equals(refund.getPic1_(), pic1Path) && TextUtils.equals(refund.getPic2_(), pic2Path) && TextUtils.equals(refund.getPic3_(), pic3Path)) {
                        PLToast.showAlert(context, "请提供新的截图");
                        return;
                    }
                }
            }
            Editable nameEditable = nameInput.getText();
            // Fields are checked in order and stop at the first problem, shaking the offending
            // view; name, phone, ID card and screenshots 1 and 2 are required, and the third
            // screenshot is optional.
            if (nameEditable == null || TextUtils.isEmpty(nameEditable.toString().trim())) {
                PLToast.showSimple(context, "请输入姓名");
                AppUtils.shakeView(nameInput);
                return;
            } else {
                // Trimmed values are kept in fields because doInBackground reads them for the
                // submit call on another thread.
                userName = nameEditable.toString().trim();
            }
            phone = phoneButton.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                PLToast.showSimple(context, "请输入手机号");
                AppUtils.shakeView(phoneButton);
                return;
            } else if (!AppUtils.isChinaMobileNumber(phone)) {
                PLToast.showSimple(context, "请输入有效的手机号");
                AppUtils.shakeView(phoneButton);
                return;
            }
            idCard = idCardButton.getText().toString().trim();
            if (TextUtils.isEmpty(idCard)) {
                PLToast.showSimple(context, "请输入身份证码号");
                AppUtils.shakeView(idCardButton);
                return;
            } else if (!IdCardUtils.isValid(idCard)) {
                PLToast.showSimple(context, "请输入有效的身份证号码");
                AppUtils.shakeView(idCardButton);
                return;
            }
            if (TextUtils.isEmpty(pic1Path)) {
                PLToast.showSimple(context, "请上传截图");
                AppUtils.shakeView(imageView1);
                return;
            }
            if (TextUtils.isEmpty(pic2Path)) {
                PLToast.showSimple(context, "请上传截图");
                AppUtils.shakeView(imageView2);
                return;
            }
            PLDialogLoadTxt.show(context, "提交中", true);
            // The loading dialog is closed in onSuccess for this code, whichever way the response
            // goes.
            loadData(SUBMIT_CODE);
        }
    }

    /**
     * A filled slot opens a preview of the uploaded image; an empty slot requests storage
     * permission and then opens the picker for that index.
     */
    private void onPhotoClick(final String refundImgPath, final int index) {
        if (refund != null) {
            // While a request is under review or already approved, empty slots do nothing (review
            // shows a toast); filled slots still go on to the preview.
            if (refund.getStatus_() == 0 && TextUtils.isEmpty(refundImgPath)) {
                PLToast.showInfo(context, "审核中");
                return;
            } else if (refund.getStatus_() == 1 && TextUtils.isEmpty(refundImgPath)) {
                return;
            }
        }
        // Login and membership checks also apply to previewing, so anonymous or expired users
        // cannot open an existing image.
        if (UserPrefs.isAnonymous()) {
            PLToast.showErr(context, "请先登录哟~");
            return;
        } else if (!UserSession.hasValidExpiry()) {
            PLToast.showErr(context, "您还没有开通会员哟~");
            return;
        }
        // VIP type 11 is stopped here with a toast saying that edition does not support the
        // refund.
        if (UserSession.getVipType() == 11) {
            PLToast.show(context, "您开通的是实惠版，不支持不过包退哦");
            return;
        }
        if (TextUtils.isEmpty(refundImgPath)) {
            // 调起选择器之前判断权限
            ((CommLayoutActivityBase) requireActivity()).requestPermissions(PermissionHelper.writeStoragePermission, (code, granted) -> onStoragePermissionResult(index, code, granted));
        } else {
            new PLDialogPhotoPreview(context, AppConfig.getOSSPath() + refundImgPath).show();
        }
    }

    private void onStoragePermissionResult(int index, int code, boolean granted) {
        if (granted) {
            // Setting the index before launching guarantees that the picker callback and the later
            // upload code refer to the slot the user tapped.
            this.imageIndex = index;
            // 开始打开图片选择器
            pickImageLauncher.launch("image/*");
        } else {
            PLToast.showErr(context, "请提供存储权限哟");
        }
    }
}
