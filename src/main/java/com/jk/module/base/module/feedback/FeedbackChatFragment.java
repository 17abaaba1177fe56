/*
 * Shows one feedback thread as a chat list and lets the user add text or picture messages to it.
 * onViewCreated looks up the thread bean in CacheManager by the "cacheKey" argument and then loads
 * the history with ACTION_LOAD_LIST. A text send stores the trimmed text in pendingText, runs
 * ACTION_SEND_TEXT and appends the message locally. A picture runs from permission to picker to
 * onImagePicked to compressAndUpload: a sandbox copy is compressed with Luban, shown, and uploaded
 * with ACTION_UPLOAD_PIC, and a later bus event with code 1900 carries the URL that
 * ACTION_SEND_URL posts. doInBackground reads its inputs from the fields pendingText,
 * compressedFile and uploadedUrl, so each must be set before the matching loadData call.
 */
package com.jk.module.base.module.feedback;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.base.R;
import com.jk.module.base.module.feedback.adapter.AdapterChat;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.http.response.GetFeedbackListResponse;
import com.jk.module.library.model.BeanAppFeedback;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;

import app.util2.TimeUtils;
import app.util2.UriUtils;
import app.util2.CacheManager;
import app.util2.BusEvent;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.PermissionHelper;

import app.api.AppConfig;
import app.api.BaseApi;

import java.io.File;
import java.util.ArrayList;

import app.http.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Feedback thread screen. Each network call is tagged with one ACTION_* code, and doInBackground/onSuccess
 * dispatch on that code, so the four values must stay distinct.
 */
public class FeedbackChatFragment extends BaseFragment {
    public final int ACTION_LOAD_LIST = 18;
    public final int ACTION_SEND_TEXT = 19;
    public final int ACTION_SEND_URL = 20;
    public final int ACTION_UPLOAD_PIC = 280;

    public RecyclerView recyclerView;
    public AdapterChat chatAdapter;
    public AppCompatEditText inputEdit;
    public AppCompatButton sendButton;
    /**
     * Thread bean from CacheManager; its getId_ keys every API call, and getStatus_ == -1 marks a
     * closed thread.
     */
    public BeanAppFeedback feedback;

    public View replyLayout;
    public ActivityResultLauncher<String> pickImageLauncher;

    /**
     * Shared by text and URL sends so the automatic acknowledgement is appended at most once per
     * fragment instance.
     */
    public boolean hasReplied;

    /**
     * Input for ACTION_SEND_TEXT, read later by doInBackground rather than passed to loadData.
     */
    public String pendingText;
    /**
     * Both live under the app's external Pictures directory: pickCopy holds raw copies of picked
     * images, compress holds Luban output.
     */
    public File pickCopyDir, compressDir;
    public File compressedFile;
    /**
     * Set by the 1900 bus event just before ACTION_SEND_URL runs.
     */
    public String uploadedUrl;

    public FeedbackChatFragment() {
    }

    /**
     * Only the cache key travels in the arguments; the bean must already be stored under that key
     * when onViewCreated runs, since it is looked up there.
     */
    public static FeedbackChatFragment newInstance(String cacheKey) {
        FeedbackChatFragment fragment = new FeedbackChatFragment();
        Bundle args = new Bundle();
        args.putString("cacheKey", cacheKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the fragment is started.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> onImagePicked(uri));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_chat, container, false);
        replyLayout = view.findViewById(R.id.layout_reply);
        recyclerView = view.findViewById(R.id.rv_message);
        inputEdit = view.findViewById(R.id.edit_input);
        sendButton = view.findViewById(R.id.btn_send);
        view.findViewById(R.id.btn_send_pic).setOnClickListener(view1 -> {
            // 启动相册选择
            requestStoragePermission(view1);
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Registration happens in onResume and removal only here, so bus events still arrive while
        // the fragment is paused; the isRegistered checks stop a second onResume from registering
        // twice, which EventBus rejects.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPosting(BusEvent event) {
        Logger.logDebug("info", "[" + getClass().getSimpleName() + "][EventBUS]--->" + event.getCode());
        // POSTING runs this on the poster's thread, so the error toast is posted through
        // postIfAdded; a non-null payload is cast to String as the uploaded URL.
        if (event.getCode() == 1900) {
            PLDialogLoadTxt.dismiss(context); // 退出弹出框
            if (event.getData() == null) {
                postIfAdded(() -> showUploadError());
                return;
            }
            uploadedUrl = (String) event.getData();
            loadData(ACTION_SEND_URL); // 发送文件的URL
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            String cacheKey = getArguments().getString("cacheKey");
            feedback = (BeanAppFeedback) CacheManager.getInstance().get(cacheKey);
        }
        // mkdir creates one level only, which is enough because getExternalFilesDir already
        // creates the parent.
        File cacheDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pickCopyDir = new File(cacheDir, "pickCopy/");
        compressDir = new File(cacheDir, "compress/");
        if (!pickCopyDir.exists()) pickCopyDir.mkdir();
        if (!compressDir.exists()) compressDir.mkdir();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short thread pinned to the bottom, like a chat.
        layoutManager.setStackFromEnd(true);
        chatAdapter = new AdapterChat(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chatAdapter);
        // The opening feedback itself is the first row, ahead of the history that loadData
        // appends.
        chatAdapter.addMessage(feedback);
        // 获得输入焦点
        inputEdit.setFocusable(true);
        inputEdit.requestFocus();
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Tests the untrimmed text, so "  " lights the button, yet sendMessage trims it to
            // empty and shakes the field instead of sending.
            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = getInputEditText(FeedbackChatFragment.this).getText();
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    getSendButton(FeedbackChatFragment.this).setTextColor(getResources().getColor(R.color.white_to_press, null));
                    getSendButton(FeedbackChatFragment.this).setBackgroundResource(R.drawable.btn_r4_weixin);
                } else {
                    getSendButton(FeedbackChatFragment.this).setTextColor(getResources().getColor(R.color.colorGray, null));
                    getSendButton(FeedbackChatFragment.this).setBackgroundResource(R.drawable.btn_r4_grey);
                }
            }
        });
        sendButton.setOnClickListener(view1 -> sendMessage(view1));
        // Runs last so that feedback, the adapter and the input are all ready when the result
        // arrives.
        loadData(ACTION_LOAD_LIST);
    }

    private void sendMessage(View view1) {
        Editable editable = inputEdit.getText();
        if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
            AppUtils.shakeView(inputEdit);
            PLToast.show(context, "请输入再提交");
            return;
        }
        // Stored before loadData because doInBackground reads the field; for example "  hi " is
        // sent as "hi".
        pendingText = editable.toString().trim();
        loadData(ACTION_SEND_TEXT);
        inputEdit.setText("");
        // The message is shown at once without waiting for the server; the text constructor takes
        // (text, id), while the image one in compressAndUpload takes (id, path).
        chatAdapter.addMessage(new BeanAppFeedback(pendingText, feedback.getId_()));
        recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * The permission result goes to onPermissionResult, which ignores the request code.
     */
    private void requestStoragePermission(View view) {
        ((CommLayoutActivityBase) requireActivity()).requestPermissions(PermissionHelper.readStoragePermission, (requestCode, result) -> onPermissionResult(requestCode, result));
    }

    /**
     * A URI whose path cannot be resolved to an existing file is still uploaded. The upload
     * itself works from a copy made from the URI.
     */
    public final void onImagePicked(Uri uri) {
        if (uri == null) return;
        String path = UriUtils.getPath(context, uri);
        if (path == null || !new File(path).exists()) {
            Logger.logDebug("info", "选择的图片无文件路径：" + uri.toString());
        }
        compressAndUpload(uri);
    }

    public final void compressAndUpload(Uri uri) {
        PLDialogLoadTxt.show(context, "发送中...", false);
        // The millisecond timestamp gives each pick its own copy file so repeated picks do not
        // overwrite each other.
        File copyPic = new File(pickCopyDir, "pickpic_" + System.currentTimeMillis() + ".jpg");
        AppUtils.copyUriToFile(uri, copyPic.getPath());
        Logger.logDebug("info", "选择的图片路径：" + uri.toString());
        Logger.logDebug("info", "拷贝至沙盒中的路径：" + copyPic.getPath());
        // Luban leaves files under 500 KB uncompressed, and the filter skips empty paths and GIFs,
        // which are passed through as they are.
        String shaHe = copyPic.getPath();
        // 开始压缩
        Luban.with(getContext())
                .load(shaHe)
                .setTargetDir(compressDir.getPath())
                .ignoreBy(500)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        Logger.logDebug("info", "---->开始压缩：" + shaHe);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.logDebug("info", "---->压缩成功：" + file.getPath());
                        // Shows the compressed file as a local preview before the upload starts.
                        getChatAdapter(FeedbackChatFragment.this).addMessage(new BeanAppFeedback(getFeedback(FeedbackChatFragment.this).getId_(), file.getPath()));
                        getRecyclerView(FeedbackChatFragment.this).smoothScrollToPosition(getChatAdapter(FeedbackChatFragment.this).getItemCount() - 1);
                        // Must be set before loadData, since the ACTION_UPLOAD_PIC branch of
                        // doInBackground uploads this field.
                        setCompressedFile(FeedbackChatFragment.this, file);
                        loadData(ACTION_UPLOAD_PIC);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("info", "---->压缩出错：" + e.getLocalizedMessage());
                        // Closes the "sending" dialog opened at the start of compressAndUpload so
                        // the screen is not left blocked.
                        PLDialogLoadTxt.dismiss(getContextForDialog(FeedbackChatFragment.this));
                        PLToast.showAlert(getContextForToast(FeedbackChatFragment.this), "请重新选择图片");
                    }
                }).launch();
    }

    /**
     * These static accessors give the anonymous listeners above access to the fragment's fields
     * and context.
     */
    public static Context getContextForDialog(FeedbackChatFragment feedbackChatFragment) {
        return feedbackChatFragment.context;
    }

    public static Context getContextForToast(FeedbackChatFragment feedbackChatFragment) {
        return feedbackChatFragment.context;
    }

    public static void setCompressedFile(FeedbackChatFragment feedbackChatFragment, File file) {
        feedbackChatFragment.compressedFile = file;
    }

    public static RecyclerView getRecyclerView(FeedbackChatFragment feedbackChatFragment) {
        return feedbackChatFragment.recyclerView;
    }

    public static BeanAppFeedback getFeedback(FeedbackChatFragment feedbackChatFragment) {
        return feedbackChatFragment.feedback;
    }

    public static AdapterChat getChatAdapter(FeedbackChatFragment feedbackChatFragment) {
        return feedbackChatFragment.chatAdapter;
    }

    public static AppCompatEditText getInputEditText(FeedbackChatFragment feedbackChatFragment) {
        return feedbackChatFragment.inputEdit;
    }

    public static AppCompatButton getSendButton(FeedbackChatFragment feedbackChatFragment) {
        return feedbackChatFragment.sendButton;
    }

    /**
     * On grant, opens the system picker for any image MIME type; its result goes to onImagePicked.
     */
    public final void onPermissionResult(int requestCode, boolean result) {
        if (result) {
            // 启动相册选择
            pickImageLauncher.launch("image/*");
        } else {
            PLToast.showErr(context, "请提供存储权限哟");
        }
    }

    public final void showUploadError() {
        Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Object doInBackground(int action, String keyStr) throws ApiException {
        // Runs the network call for the given action. The result is passed to onSuccess, or to
        // onError on failure.
        if (action == ACTION_LOAD_LIST) {
            return BaseApi.getFeedback(feedback.getId_());
        } else if (action == ACTION_SEND_TEXT) {
            return BaseApi.addFeedback(feedback.getId_(), pendingText, "");
        } else if (action == ACTION_SEND_URL) {
            return BaseApi.addFeedback(feedback.getId_(), "", uploadedUrl);
        } else if (action == ACTION_UPLOAD_PIC) {
            // The object key is a per-month folder plus a day-to-second timestamp and four random
            // digits, so uploads in the same second differ. This branch returns no response of its
            // own and falls through to super; the URL that ACTION_SEND_URL sends comes from the
            // 1900 bus event instead.
            AppConfig.ossUploadOne(0, compressedFile,
                    "jk/feedback/" + TimeUtils.formatNow("yyyyMM") + "/", TimeUtils.formatNow("ddHHmmss") + "_" + AppUtils.randomDigits(4) + ".jpg");
        }
        return super.doInBackground(action, keyStr);
    }

    @Override
    public void onError(int action, int errorCode, Object keyStr) {
        // Load failures are swallowed without a message; every other action goes to the base
        // handler.
        if (action == ACTION_LOAD_LIST) {
            // 忽略列表加载错误
            return;
        }
        super.onError(action, errorCode, keyStr);
    }

    @Override
    public void onSuccess(int action, Object o) {
        if (action == ACTION_LOAD_LIST) {
            // Input is re-enabled once any response arrives, even when isSucc is false.
            inputEdit.setEnabled(true);
            GetFeedbackListResponse response = (GetFeedbackListResponse) o;
            if (response.isSucc()) {
                ArrayList<BeanAppFeedback> response1 = response.getData();
                // A closed thread hides the reply bar and appends a closing notice, creating the
                // list when null so the notice shows even with no history.
                if (feedback.getStatus_() == -1) {
                    replyLayout.setVisibility(View.GONE);
                    if (response1 == null) response1 = new ArrayList<>();
                    response1.add(new BeanAppFeedback("非常感谢您的反馈，本帖已关闭，如仍有疑问，可重新提交反馈，感谢您的支持！"));
                }
                // An empty history returns early.
                if (response1 == null || response1.isEmpty()) return;
                // Appended after the opening feedback row added in onViewCreated.
                chatAdapter.addMessages(response1);
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        } else if (action == ACTION_SEND_TEXT) {
            BaseResponse response = (BaseResponse) o;
            if (response.isSucc()) {
                // Only the first successful send, text or picture, adds the acknowledgement; later
                // sends just scroll to the last row.
                if (!hasReplied) {
                    chatAdapter.addMessage(new BeanAppFeedback("已收到，客服24小时内回复"));
                    hasReplied = true;
                }
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                PLToast.showAlert(context, "发送失败：" + response.getErrInfo());
            }
        } else if (action == ACTION_SEND_URL) {
            BaseResponse response = (BaseResponse) o;
            if (response.isSucc()) {
                if (!hasReplied) {
                    chatAdapter.addMessage(new BeanAppFeedback("已收到，客服24小时内回复"));
                    hasReplied = true;
                }
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                // Picture sends report a failure here, as text sends do above.
                PLToast.showAlert(context, "发送失败：" + response.getErrInfo());
            }
        }
        // The base class sees every action's result after this handling.
        super.onSuccess(action, o);
    }
}
