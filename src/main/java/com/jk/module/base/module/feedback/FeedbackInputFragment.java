/*
 * Collects a feedback type, text and up to three pictures, uploads each picture, then submits
 * everything to the feedback API. A factory method sets the mode through arguments, and
 * onViewCreated turns that into a type list, a preset type and a device summary. Picking a picture
 * copies and compresses it, then runs an upload task. The stored path comes back through an
 * EventBus event, fills the first empty slot and reveals the next one. Delete buttons shift paths
 * left so filled slots stay contiguous, and the send button joins the paths with | and runs the
 * submit task, whose result onSuccess handles.
 */
package com.jk.module.base.module.feedback;

import android.net.Uri;
import android.os.Build;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.common.view.MultiLineRadioGroup;
import com.jk.module.library.common.view.RoundedImageView;
import com.jk.module.library.http.response.BaseResponse;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLDialogPhotoPreview;
import com.welrotro.pldialog.PLToast;

import app.api.AppConfig;
import app.api.BaseApi;
import app.navigation.PageRoute;
import app.util2.AppUtils;
import app.util2.BusEvent;
import app.util2.Logger;
import app.util2.PermissionHelper;
import app.util2.TimeUtils;
import app.util2.UriUtils;

import app.dialog.MessageDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.http.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedbackInputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Upload tasks use 280 plus the slot index (1 to 3). Submit uses a separate code, so
     * onSuccess can tell them apart.
     */
    private final int uploadTaskBase = 280;
    private final int submitTaskCode = 380;

    private MultiLineRadioGroup typeGroup; // 反馈类型
    private AppCompatEditText inputEdit; // 内容输入框
    private RoundedImageView firstImageView, secondImageView, thirdImageView; // 图片
    private AppCompatImageButton firstDeleteButton, secondDeleteButton, thirdDeleteButton;
    /**
     * Working folders under the app's external pictures folder: picked images are copied into
     * pickCopy and compressed output goes into compress. Both are set in onViewCreated.
     */
    private File picturesDir, pickCopyDir, compressDir;
    /**
     * A null or empty path means the slot is free. onClick treats a non-empty path as preview and
     * an empty one as pick.
     */
    private String firstPicPath, secondPicPath, thirdPicPath; // 保存上传后返回的图片路径
    /**
     * Shared by every upload task and read when doInBackground runs, so it must be set before
     * loadData is called with an upload code.
     */
    private File uploadFile; // 要上传的文件
    /**
     * Slot number (1 to 3) whose tap opened the picker. onImagePicked and the compression callback
     * read it later to pick the preview view and the task code.
     */
    private int selectedImageIndex;
    private ActivityResultLauncher<String> pickImageLauncher;

    /**
     * feedbackType may be preset from the arguments or filled when send is tapped. content and
     * deviceInfo are set before the submit task runs.
     */
    private String feedbackType, content, deviceInfo; // 反馈参数
    private boolean jumpToFeedbackList = false; // 跳转进列表

    /**
     * additional has two meanings: the exact text jumpToFeedbackList sets a flag, and any other
     * non-empty text is stored as remark, which onViewCreated prefixes to the device summary. A
     * null or empty additional adds neither.
     */
    public static FeedbackInputFragment newInstance(String type, String additional) {
        FeedbackInputFragment fragment = new FeedbackInputFragment();
        Bundle args = new Bundle();
        args.putString("defaultType", type);
        if (!TextUtils.isEmpty(additional)) {
            if (TextUtils.equals(additional, "jumpToFeedbackList")) {
                args.putBoolean("jumpToFeedbackList", true);
            } else {
                args.putString("remark", additional);
            }
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Correction mode. A null remark becomes empty, and a non-empty picFilePath is shown in slot 1
     * and uploaded as soon as the view is created.
     */
    public static FeedbackInputFragment newCorrectionInstance(String picFilePath, String remark) {
        FeedbackInputFragment fragment = new FeedbackInputFragment();
        Bundle args = new Bundle();
        args.putString("defaultType", "题目纠错");
        args.putString("remark", AppUtils.nullToEmpty(remark));
        args.putString("picFilePath", picFilePath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Live-report mode: onViewCreated hides the type chooser and fixes the type.
     */
    public static FeedbackInputFragment newLiveReportInstance() {
        FeedbackInputFragment fragment = new FeedbackInputFragment();
        Bundle args = new Bundle();
        args.putString("defaultType", "直播举报");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object doInBackground(int taskCode, String flag) throws ApiException {
        // Any code from 280 to 283 uploads whatever file uploadFile holds; the slot number in the
        // code picks neither the file nor the slot. Nothing is returned from this branch, so
        // control falls through to super.doInBackground.
        if (taskCode >= uploadTaskBase && taskCode <= uploadTaskBase + 3) {
            // 上传结果通过 EventBus 回传
            AppConfig.ossUploadOne(0, uploadFile, "jk/feedback/" + TimeUtils.formatNow("yyyyMM") + "/", TimeUtils.formatNow("ddHHmmss") + "_" + AppUtils.randomDigits(4) + ".jpg");
        } else if (taskCode == submitTaskCode) {
            // Paths are joined with |, and an empty second or third path is skipped. For first
            // a.jpg, second b.jpg and no third, the result is a.jpg|b.jpg; with no pictures it is
            // empty.
            String ps = TextUtils.isEmpty(firstPicPath) ? "" : firstPicPath;
            if (!TextUtils.isEmpty(secondPicPath)) {
                ps += "|" + secondPicPath;
            }
            if (!TextUtils.isEmpty(thirdPicPath)) {
                ps += "|" + thirdPicPath;
            }
            return BaseApi.addFeedback(0, feedbackType, content, ps, deviceInfo);
        }
        return super.doInBackground(taskCode, flag);
    }

    @Override
    public void onSuccess(int taskCode, Object data) {
        // Only the submit task is handled here, because upload results arrive as bus events.
        if (taskCode == submitTaskCode) {
            BaseResponse rd = (BaseResponse) data;
            if (rd.isSucc()) {
                // Posts bus code 140 before dismissing the loading dialog that the send button
                // opened.
                BusEvent.post2(140);
                PLDialogLoadTxt.dismiss(context);
                MessageDialog dlg = new MessageDialog(context, "提交成功", "感谢您的反馈");
                // The activity finishes only after the success dialog is dismissed. The list page
                // is opened first when the jumpToFeedbackList argument was set.
                dlg.setOnDismissListener(dialog -> {
                    if (jumpToFeedbackList) {
                        CommLayoutActivityBase.startWithTitle(PageRoute.FEEDBACK_LIST, "常见问题");
                    }
                    requireActivity().finish();
                });
                dlg.show();
            } else {
                // On a failed response the form stays open with its input, so the user can tap
                // send again.
                PLDialogLoadTxt.dismiss(context);
                PLToast.showErr(context, rd.getErrInfo());
            }
        }
        super.onSuccess(taskCode, data);
    }

    @Override
    public void onClick(View v) {
        String value;
        int id = v.getId();
        // An empty picture slot opens the picker; a filled one previews the uploaded file, using
        // the OSS base path plus the stored relative path.
        if (id == R.id.img_1) {
            if (TextUtils.isEmpty(firstPicPath)) {
                ((CommLayoutActivityBase) requireActivity()).requestPermissions(PermissionHelper.readStoragePermission, (code, result) -> {
                    if (!result) {
                        PLToast.showAlert(context, "请提供存储权限哟");
                        return;
                    }
                    selectedImageIndex = 1;
                    pickImageLauncher.launch("image/*");
                });
            } else {
                new PLDialogPhotoPreview(context, AppConfig.getOSSPath() + firstPicPath).show();
            }
        } else if (id == R.id.img_2) {
            // Slots 2 and 3 launch the picker directly, without the permission request.
            if (TextUtils.isEmpty(secondPicPath)) {
                selectedImageIndex = 2;
                pickImageLauncher.launch("image/*");
            } else {
                new PLDialogPhotoPreview(context, AppConfig.getOSSPath() + secondPicPath).show();
            }
        } else if (id == R.id.img_3) {
            if (TextUtils.isEmpty(thirdPicPath)) {
                selectedImageIndex = 3;
                pickImageLauncher.launch("image/*");
            } else {
                new PLDialogPhotoPreview(context, AppConfig.getOSSPath() + thirdPicPath).show();
            }
        } else if (id == R.id.btn_img_1_del) {
            // Deleting shifts later paths left and blanks the last filled slot. With A, B and C
            // filled, deleting slot 1 gives A=B and B=C, resets slot 3 to the add icon and reloads
            // both remaining images.
            if (TextUtils.isEmpty(thirdPicPath)) {
                if (TextUtils.isEmpty(secondPicPath)) {
                    // Only slot 1 was filled, so it returns to the add icon and slot 2, which
                    // showed as the next add button, is hidden.
                    firstPicPath = null;
                    firstDeleteButton.setVisibility(View.GONE);
                    firstImageView.setImageResource(R.drawable.feedback_ic_addpic);
                    secondImageView.setVisibility(View.GONE);
                } else {
                    // Two slots filled: B moves to slot 1, slot 2 becomes the add button again and
                    // slot 3 is hidden.
                    firstPicPath = secondPicPath;
                    secondPicPath = null;

                    secondDeleteButton.setVisibility(View.GONE);
                    secondImageView.setImageResource(R.drawable.feedback_ic_addpic);
                    thirdImageView.setVisibility(View.GONE);

                    ((RequestBuilder) Glide.with(firstImageView.getContext()).load(AppConfig.getOSSPath() + firstPicPath).dontAnimate()).into(firstImageView);
                }
            } else {
                firstPicPath = secondPicPath;
                secondPicPath = thirdPicPath;
                thirdPicPath = null;

                thirdDeleteButton.setVisibility(View.GONE);
                thirdImageView.setImageResource(R.drawable.feedback_ic_addpic);

                ((RequestBuilder) Glide.with(firstImageView.getContext()).load(AppConfig.getOSSPath() + firstPicPath).dontAnimate()).into(firstImageView);
                ((RequestBuilder) Glide.with(secondImageView.getContext()).load(AppConfig.getOSSPath() + secondPicPath).dontAnimate()).into(secondImageView);
            }
        } else if (id == R.id.btn_img_2_del) {
            // Same left shift for slot 2. With no third path, slot 2 is emptied and slot 3 hidden;
            // otherwise the third path moves into slot 2.
            if (TextUtils.isEmpty(thirdPicPath)) {
                secondPicPath = null;
                secondDeleteButton.setVisibility(View.GONE);
                secondImageView.setImageResource(R.drawable.feedback_ic_addpic);
                thirdImageView.setVisibility(View.GONE);
            } else {
                secondPicPath = thirdPicPath;
                thirdPicPath = null;

                thirdDeleteButton.setVisibility(View.GONE);
                thirdImageView.setImageResource(R.drawable.feedback_ic_addpic);

                ((RequestBuilder) Glide.with(secondImageView.getContext()).load(AppConfig.getOSSPath() + secondPicPath).dontAnimate()).into(secondImageView);
            }
        } else if (id == R.id.btn_img_3_del) {
            // Slot 3 is last, so nothing shifts, and the slot stays visible as the add button.
            thirdPicPath = null;
            thirdDeleteButton.setVisibility(View.GONE);
            thirdImageView.setImageResource(R.drawable.feedback_ic_addpic);
        } else if (id == R.id.btn_send) {
            List<String> typeValues = typeGroup.getCheckedValues();
            // Only the first checked value is used, and a null or empty list counts as no choice.
            value = typeValues == null || typeValues.isEmpty() ? null : typeValues.get(0);
            if (!TextUtils.isEmpty(value)) {
                // In general mode the chosen item becomes the type. In correction mode it is
                // appended, giving 题目纠错|<item>, and a preset live-report type is left as it is.
                // After the first tap the stored type is neither empty nor the bare correction
                // label, so later taps keep it.
                if (TextUtils.isEmpty(feedbackType)) {
                    feedbackType = value;
                } else if (TextUtils.equals("题目纠错", feedbackType)) {
                    feedbackType = "题目纠错" + "|" + value;
                }
            }
            Editable ble = inputEdit.getText();
            // Whitespace-only text is rejected before any dialog or task starts, and the stored
            // content is the trimmed text.
            if (ble == null || TextUtils.isEmpty(ble.toString().trim())) {
                PLToast.showAlert(context, "请输入内容");
                return;
            }
            content = ble.toString().trim();
            PLDialogLoadTxt.show(context, "提交中", true);
            loadData(submitTaskCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the fragment is started. onImagePicked receives the chosen Uri.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onImagePicked);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All slots, delete buttons and the send button share this fragment's onClick.
        View view = inflater.inflate(R.layout.feedback_fragment_input, container, false);
        typeGroup = view.findViewById(R.id.mMultiLineRadioGroup);
        inputEdit = view.findViewById(R.id.et_input);
        firstImageView = view.findViewById(R.id.img_1);
        secondImageView = view.findViewById(R.id.img_2);
        thirdImageView = view.findViewById(R.id.img_3);
        firstDeleteButton = view.findViewById(R.id.btn_img_1_del);
        secondDeleteButton = view.findViewById(R.id.btn_img_2_del);
        thirdDeleteButton = view.findViewById(R.id.btn_img_3_del);

        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
        thirdImageView.setOnClickListener(this);
        firstDeleteButton.setOnClickListener(this);
        secondDeleteButton.setOnClickListener(this);
        thirdDeleteButton.setOnClickListener(this);

        view.findViewById(R.id.btn_send).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration is made in onResume and removed only here, so upload results still reach
        // the fragment while it is paused or stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logInfo("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        // The upload result lands here rather than in onSuccess. Null data means failure. A
        // path always fills the first empty slot, whichever slot's task started the upload, so
        // slots stay filled left to right.
        if (event.getCode() == 1900) { // 图片上传的结果
            // Dismissed on either outcome. View changes go through postIfAdded instead of being
            // made here, since POSTING runs this handler on whatever thread posted the event.
            PLDialogLoadTxt.dismiss(context);
            if (event.getData() == null) {
                postIfAdded(this::showUploadFailed);
            } else {
                if (TextUtils.isEmpty(firstPicPath)) {
                    firstPicPath = (String) event.getData();
                    postIfAdded(this::revealSecondSlot);
                } else if (TextUtils.isEmpty(secondPicPath)) {
                    secondPicPath = (String) event.getData();
                    postIfAdded(this::revealThirdSlot);
                } else {
                    thirdPicPath = (String) event.getData();
                    postIfAdded(this::revealThirdDeleteButton);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check matters because onResume runs again after every pause, and
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both working folders are created here once and reused by every pick.
        picturesDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pickCopyDir = new File(picturesDir, "pickCopy/");
        compressDir = new File(picturesDir, "compress/");
        if (!pickCopyDir.exists()) {
            pickCopyDir.mkdir();
        }
        if (!compressDir.exists()) {
            compressDir.mkdir();
        }

        // Without arguments no mode is applied: feedbackType and deviceInfo stay null and no type
        // items are added.
        Bundle arg = getArguments();
        if (arg != null) {
            String defaultType = arg.getString("defaultType");
            String picFilePath;
            if (TextUtils.equals(defaultType, "直播举报")) {
                view.findViewById(R.id.tv_title_type).setVisibility(View.GONE);
                typeGroup.setVisibility(View.GONE);
                inputEdit.setHint("请留言...");
                feedbackType = "直播举报";
            } else if (TextUtils.equals(defaultType, "题目纠错")) {
                typeGroup.addItems(Arrays.asList(getResources().getStringArray(R.array.feedback_types_correct)));
                // A supplied picture is previewed from its file path in slot 1 and uploaded at
                // once with code base+1. Its returned path then fills the first empty slot, like
                // any picked picture.
                picFilePath = arg.getString("picFilePath");
                if (!TextUtils.isEmpty(picFilePath)) {
                    ((RequestBuilder) Glide.with(firstImageView.getContext()).load(picFilePath).dontAnimate()).into(firstImageView);
                    uploadFile = new File(picFilePath);
                    loadData(uploadTaskBase + 1); // 提交上传
                }
                inputEdit.setHint("请输入您想要反馈的内容。\n" + getString(R.string.app_name) + "的点滴进步，感谢有您的参与！");
                feedbackType = "题目纠错";
            } else {
                typeGroup.addItems(Arrays.asList(getResources().getStringArray(R.array.feedback_types)));
                // General mode pre-checks the item matching defaultType, and feedbackType stays
                // empty so that send takes the checked item.
                typeGroup.setItemChecked(defaultType);
                inputEdit.setHint("请输入您想要反馈的内容。\n问题、意见、想法和期望都可以。\n" + getString(R.string.app_name) + "的点滴进步，感谢有您的参与！");
            }
            // The remark is prefixed directly, with no separator. Remark r1, version 2.0, code 20,
            // model M1, release 13 and a 1080x2400 screen give r12.0|20|M1|13|1080x2400.
            deviceInfo = arg.getString("remark", "") +
                    AppUtils.getVersionName() + "|" + AppUtils.getVersionCode() + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + getResources().getDisplayMetrics().widthPixels + "x" + getResources().getDisplayMetrics().heightPixels;
            jumpToFeedbackList = arg.getBoolean("jumpToFeedbackList", false);
        }
    }

    private void onImagePicked(Uri uri) {
        // GetContent returns null when the user backs out of the picker. That, a path that cannot
        // be resolved, or a missing file ends here before any dialog is shown.
        if (uri != null) {
            String path = UriUtils.getPath(context, uri);
            if (path != null) {
                File pimg = new File(path);
                if (!pimg.exists()) {
                    return;
                }
                // The preview loads straight from the Uri before any copy, so the slot shows the
                // picture while it is still being uploaded.
                if (selectedImageIndex == 1) {
                    ((RequestBuilder) Glide.with(firstImageView.getContext()).load(uri).dontAnimate()).into(firstImageView);
                } else if (selectedImageIndex == 2) {
                    ((RequestBuilder) Glide.with(secondImageView.getContext()).load(uri).dontAnimate()).into(secondImageView);
                } else if (selectedImageIndex == 3) {
                    ((RequestBuilder) Glide.with(thirdImageView.getContext()).load(uri).dontAnimate()).into(thirdImageView);
                }

                PLDialogLoadTxt.show(context);
                // The picked content is copied into the app's own folder under a timestamped name,
                // and compression works from that copy.
                File destFile = new File(pickCopyDir, "pickpic_" + System.currentTimeMillis() + ".jpg");
                AppUtils.copyUriToFile(uri, destFile.getPath());
                Logger.logInfo("info", "选择的图片路径：" + uri.toString());
                Logger.logInfo("info", "拷贝至沙盒中的路径：" + destFile.getPath());
                String fpath = destFile.getPath();
                // Luban leaves files of 500 KB or less uncompressed (ignoreBy is in KB), and the
                // filter keeps empty paths and GIF names out of compression.
                Luban.with(getContext())
                        .load(fpath)
                        .setTargetDir(compressDir.getPath())
                        .ignoreBy(500)
                        .filter(path1 -> !(TextUtils.isEmpty(path1) || path1.toLowerCase().endsWith(".gif")))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Logger.logInfo("info", "---->开始压缩：" + fpath);
                            }

                            @Override
                            public void onSuccess(File file) {
                                Logger.logInfo("info", "---->压缩成功：" + file.getPath());
                                // selectedImageIndex is read now, when compression finishes, not
                                // when the picture was chosen.
                                uploadFile = file;
                                loadData(uploadTaskBase + selectedImageIndex); // 提交上传
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.logError("info", "---->压缩出错：" + e.getLocalizedMessage());
                                // Closes the dialog opened above. The slot keeps the preview but
                                // has no path, so tapping it opens the picker again.
                                PLDialogLoadTxt.dismiss(context);
                                PLToast.showAlert(context, "请重新选择图片");
                            }
                        })
                        .launch();
            }
        }
    }

    /**
     * After slot 1 fills, slot 2 appears as the next add button and slot 1 gets its delete button.
     */
    private void revealSecondSlot() {
        secondImageView.setVisibility(View.VISIBLE);
        firstDeleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * After slot 2 fills, slot 3 appears and slot 2 gets its delete button.
     */
    private void revealThirdSlot() {
        thirdImageView.setVisibility(View.VISIBLE);
        secondDeleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Slot 3 has no next slot, so only its delete button is revealed.
     */
    private void revealThirdDeleteButton() {
        thirdDeleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shown when an upload event carries no data. No path is stored, so the slot can be picked
     * again.
     */
    private void showUploadFailed() {
        Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
    }
}
